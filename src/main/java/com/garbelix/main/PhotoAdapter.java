/*
 * Builds the rows of a photo list, one per PhotoListHelper item, reusing inflated rows through a
 * DataHolder kept in each row's tag. Every clickable view in a row is tagged with its item, so the
 * single onClick handler can find the item and pass it on to the PhotoActionListener as a
 * small-price choice, a large-price choice or a delete. The listener field must be set before any
 * row is clicked. When whichSource is 3, the price and amount section of the row is hidden instead
 * of filled.
 */
package com.garbelix.main;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbelix.customViews.CustomPhotoTextView;
import com.garbelix.helpers.PhotoListHelper;
import com.garbelix.helpers.StaticValues;
import com.garbelix.interfaces.PhotoActionListener;

public class PhotoAdapter extends ArrayAdapter<PhotoListHelper> implements View.OnClickListener {

	/**
	 * Receives the price choices and deletes from onClick, and is also passed to each row's photo
	 * count view. It is public and assigned from outside after construction.
	 */
	public PhotoActionListener listener;
	/**
	 * Chosen at construction. Only the value 3 is tested, in getView, where it hides the price
	 * block.
	 */
	private int whichSource;

	public PhotoAdapter(Context context, int resource, int whichSource) {
		super(context, resource);
		this.whichSource= whichSource;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		// The item is read before the row is built, because both a fresh row and a recycled row
		// are filled from it below.
		PhotoListHelper item = getItem(position);
		DataHolder holder;

		// A null convertView means no row can be recycled. The layout is inflated once and its
		// child views are looked up once, then stored in the tag so that later reuse skips
		// findViewById.
		if (row == null) {

			// Casting the context to Activity means this adapter must be built with an Activity
			// context, not an application context.
			LayoutInflater inflater = ((Activity) getContext())
					.getLayoutInflater();
			row = inflater.inflate(R.layout.row_photov2, parent, false);

			holder = new DataHolder();
			holder.nineToThirteen = (Button) row
					.findViewById(R.id.nineToThirteen);
			holder.tenToFifteen = (Button) row.findViewById(R.id.tenToFifteen);
			
			holder.photoCount = (CustomPhotoTextView) row.findViewById(R.id.photoCount);
			holder.deleteImage = (ImageButton) row.findViewById(R.id.deleteImage);
			holder.photoFace = (ImageView) row.findViewById(R.id.photoFace);
			holder.summaryPrice = (TextView)row.findViewById(R.id.summaryPrice);
			holder.priceAndAmount = (LinearLayout) row.findViewById(R.id.priceAndAmount);
			row.setTag(holder);
		} else {
			holder = (DataHolder) row.getTag();

		}
	
		if(whichSource!= 3)
		{
			// Highlights whichever price button matches the item's flags before the buttons get
			// their labels and click handling.
			setTetrebiIndividual(item.isFourtTetri(), item.isThirtyTetri(),holder.tenToFifteen,holder.nineToThirteen);
	
			holder.photoCount.setText(String.valueOf(item.getCountImg()));
			// Each button carries the item as its tag, so onClick can recover it without knowing
			// the position.
			holder.nineToThirteen.setTag(item);
			holder.nineToThirteen.setText(StaticValues.getPriceSmallText());
			holder.tenToFifteen.setTag(item);
			holder.tenToFifteen.setText(StaticValues.getPriceBigText());
			
			
			// Rows are recycled, so the listener and tag are set again on every bind so that they
			// always point at the current item.
			holder.photoCount.setListener(listener);
			holder.photoCount.setTag(item);
			
			holder.nineToThirteen.setOnClickListener(this);
			holder.tenToFifteen.setOnClickListener(this);
			holder.summaryPrice.setText(getContext().getString(R.string.singlePhotoSummary,StaticValues.AMOUNT_TO_STRING.get().format(StaticValues.getTotalPrice(item))));
		
		}
		else
		{
			// For source 3 the whole price and amount block is taken out of the layout.
			holder.priceAndAmount.setVisibility(View.GONE);
		}
		
		// The delete button and the image are bound for every source, including 3.
		holder.deleteImage.setTag(item);
		holder.deleteImage.setOnClickListener(this);
		holder.photoFace.setImageBitmap(item.getBitmap());
		
		return row;
	}

	private void setLargeImage(PhotoListHelper item) {
		listener.setLargeImage(item);
	}

	private void setSmallImage(PhotoListHelper item) {
		listener.setSmallImage(item);
	}

	/**
	 * The first flag takes precedence: if both are true, the large button gets the enabled look
	 * and the small one the disabled look. If both are false, neither branch runs and the buttons
	 * keep whatever background and colour they already had.
	 */
	private void setTetrebiIndividual(boolean isFourtyEnable,
			boolean isThirtyEnable, Button tenToFifteen,
			Button nineToThirteen) {
		if (isFourtyEnable) {
			tenToFifteen.setBackgroundResource(R.drawable.photo_en_background);
			nineToThirteen
					.setBackgroundResource(R.drawable.photo_dis_background);

			tenToFifteen.setTextColor(getContext().getResources().getColor(
					R.color.price_enabled));
			nineToThirteen.setTextColor(getContext().getResources().getColor(
					R.color.price_disabled));
		} else if (isThirtyEnable) {
			tenToFifteen
					.setBackgroundResource(R.drawable.photo_dis_background);
			nineToThirteen.setBackgroundResource(R.drawable.photo_en_background);

			tenToFifteen.setTextColor(getContext().getResources().getColor(
					R.color.price_disabled));
			nineToThirteen.setTextColor(getContext().getResources().getColor(
					R.color.price_enabled));
		}

	}

	@Override
	public void onClick(View v) {
		
		// One handler serves all three kinds of view. The view id picks the action, and the tag
		// set in getView supplies the item.
		if (v.getId() == R.id.nineToThirteen) {
			// 9-13
			PhotoListHelper item = (PhotoListHelper) v.getTag();
			setSmallImage(item);
		} 
		else if (v.getId() == R.id.tenToFifteen) {
			// 10-15
			PhotoListHelper item = (PhotoListHelper) v.getTag();
			setLargeImage(item);
		}
		else if (v.getId() == R.id.deleteImage) {
			// Deletes are forwarded with -1 as the second argument.
			listener.delete((PhotoListHelper) v.getTag(),-1);
		}
		
		

	}

	/**
	 * Caches a row's child views so a recycled row can be filled without looking them up again.
	 */
	class DataHolder {
		public Button nineToThirteen;
		public Button tenToFifteen;
		public CustomPhotoTextView photoCount;
		public ImageButton deleteImage;
		public ImageView photoFace;
		public TextView summaryPrice;
		public LinearLayout priceAndAmount;
	}
}
