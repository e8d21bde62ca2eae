/*
 * Binds drug records to an expandable list view. The view sizes itself through getGroupCount and
 * getChildrenCount, then asks getGroupView and getChildView for each visible row. Both view
 * methods reuse a recycled row through the holder stored in its tag, so every bind must reset each
 * field, including visibility, or a row keeps values from the drug it showed before.
 */
package com.garbelix.customListObjects;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbelix.helpers.DrugCategoryListHelper;
import com.garbelix.helpers.DrugDetailItemsHelper;
import com.garbelix.main.R;

import java.util.ArrayList;

/**
 * Expandable list of drugs: a group per drug (name and country) with one child holding its
 * details (amount, dose, description, picture) and the edit and delete buttons. The two lists are
 * parallel, index i of both describes the same drug. They are kept by reference, so removals made
 * by the activity show after notifyDataSetChanged.
 */
public class DrugListAdapter extends BaseExpandableListAdapter {

	/**
	 * Used to inflate rows and to format the amount and dose label strings.
	 */
	private Activity context;
	private ArrayList<DrugCategoryListHelper> categoryElements;
	private ArrayList<DrugDetailItemsHelper> detailElements;

	public DrugListAdapter(Activity context, ArrayList<DrugCategoryListHelper> categoryElements,
			ArrayList<DrugDetailItemsHelper> detailElements) {
		this.context = context;
		this.categoryElements = categoryElements;
		this.detailElements = detailElements;
	}

	@Override
	public int getGroupCount() {
		return categoryElements.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group has its one child only when the details list reaches that index. For example,
		// with three categories and two details, group 2 has no child, so getChildView is never
		// asked for a detail that is not there.
		return groupPosition < detailElements.size() ? 1 : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return categoryElements.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// childPosition is ignored because a group has at most one child, which is the detail at
		// the group's own index.
		return detailElements.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are list positions, not database ids, so after a removal the same id can name a
		// different drug; hasStableIds therefore reports false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View row = convertView;
		GroupHolder holder;
		// The findViewById lookups run only when a row is first inflated; a recycled row already
		// carries its GroupHolder.
		if (row == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			row = inflater.inflate(R.layout.row_drug_group, parent, false);
			holder = new GroupHolder();
			holder.name = (TextView) row.findViewById(R.id.drugGroupName);
			holder.country = (TextView) row.findViewById(R.id.drugGroupCountry);
			row.setTag(holder);
		} else {
			holder = (GroupHolder) row.getTag();
		}

		DrugCategoryListHelper cat = categoryElements.get(groupPosition);
		holder.name.setText(cat.getName());
		// The country view is hidden in one branch and shown again in the other, because a
		// recycled row may come from a drug whose country was empty.
		if (TextUtils.isEmpty(cat.getCountryOrigin())) {
			holder.country.setVisibility(View.GONE);
		} else {
			holder.country.setText(cat.getCountryOrigin());
			holder.country.setVisibility(View.VISIBLE);
		}
		return row;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View row = convertView;
		ChildHolder holder;
		if (row == null) {
			// The activity's inflater, so the buttons' android:onClick (EditDrug / DeleteDrug)
			// resolve on the activity.
			LayoutInflater inflater = context.getLayoutInflater();
			row = inflater.inflate(R.layout.row_drug_child, parent, false);
			holder = new ChildHolder();
			holder.amount = (TextView) row.findViewById(R.id.drugChildAmount);
			holder.dose = (TextView) row.findViewById(R.id.drugChildDose);
			holder.desc = (TextView) row.findViewById(R.id.drugChildDesc);
			holder.image = (ImageView) row.findViewById(R.id.drugChildImage);
			holder.edit = (Button) row.findViewById(R.id.drugChildEdit);
			holder.delete = (Button) row.findViewById(R.id.drugChildDelete);
			row.setTag(holder);
		} else {
			holder = (ChildHolder) row.getTag();
		}

		DrugDetailItemsHelper item = detailElements.get(groupPosition);

		// "-1" is the stored marker for "no amount".
		String amount = item.getNumberOf();
		// matches compares the whole string against the pattern, so only exactly "-1" hides the
		// amount; "-10" is still shown.
		if (amount == null || amount.matches("-1")) {
			holder.amount.setVisibility(View.GONE);
		} else {
			// The amount is passed as the format argument of the drugAmountLabel string.
			holder.amount.setText(context.getString(R.string.drugAmountLabel, amount));
			holder.amount.setVisibility(View.VISIBLE);
		}
		holder.dose.setText(context.getString(R.string.drugDoseLabel, item.getDose()));
		holder.desc.setText(item.getDesc());

		Bitmap bitmap = null;
		if (item.getPictString() != null) {
			// An empty string decodes to no bytes and leaves bitmap null, and decodeByteArray also
			// gives null when the bytes are not an image.
			byte[] bytes = Base64.decode(item.getPictString(), Base64.DEFAULT);
			if (bytes.length > 0)
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		if (bitmap != null) {
			holder.image.setImageBitmap(bitmap);
			holder.image.setVisibility(View.VISIBLE);
		} else {
			// The old picture is cleared as well as hidden, so a recycled row never holds another
			// drug's bitmap.
			holder.image.setImageDrawable(null);
			holder.image.setVisibility(View.GONE);
		}

		// The activity reads the drug's database id back from the tag.
		holder.edit.setTag(item.getId());
		holder.delete.setTag(item.getId());
		return row;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// In reminder mode a child click picks the drug.
		return true;
	}

	static class GroupHolder {
		TextView name;
		TextView country;
	}

	static class ChildHolder {
		TextView amount;
		TextView dose;
		TextView desc;
		ImageView image;
		Button edit;
		Button delete;
	}
}
