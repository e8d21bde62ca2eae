/*
 * Binds a list of ELPHCategory entries to rows of a caller-chosen layout with a name, a picture
 * and two separator lines. Rows are inflated once and reused through a ViewHolder kept as the
 * row's tag. Each getView call resets the text, separator visibility and picture for its position.
 * getItemMaxCount reads a category's cart limit by list position.
 */
package com.garbelix.elph.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbelix.elph.core.models.ELPHCategory;
import com.garbelix.elph.core.utils.ELPHUtils;
import com.garbelix.main.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter {
    private List<ELPHCategory> mItems;
    private LayoutInflater inflater;
    private int layoutResourceId;

    public CategoryListAdapter(Context context, List<ELPHCategory> listCategory, int layoutResourceId) {
        setItems(listCategory);
        inflater = LayoutInflater.from(context);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public int getCount() {
        return (getItems() != null && !getItems().isEmpty()) ? getItems().size() : 0;
    }

    @Override
    public ELPHCategory getItem(int position) {
        return (getItems() != null && !getItems().isEmpty()) ? getItems().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the category's CatID, or 0 when there is no list.
        return (getItems() != null && !getItems().isEmpty()) ? getItems().get(position).CatID : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = new ViewHolder();

        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            vh.categoryText = (TextView) convertView.findViewById(R.id.txtCategoryItem);
            vh.separator = convertView.findViewById(R.id.category_item_right_line);
            vh.separatorBottom = convertView.findViewById(R.id.category_item_right_line_bottom);
            vh.categoryImage = (ImageView) convertView.findViewById(R.id.imgCategoryItem);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.categoryText.setText(mItems.get(position).CatName);
        // The right-hand separator shows at even positions (0, 2, 4) and is hidden at odd ones (1,
        // 3); both branches run so recycled rows drop stale settings.
        if (position % 2 == 1)
            vh.separator.setVisibility(View.GONE);
        else
            vh.separator.setVisibility(View.VISIBLE);
        // Only the last row drops its bottom line: with five categories that is position 4.
        if (position == getCount() - 1)
            vh.separatorBottom.setVisibility(View.GONE);
        else
            vh.separatorBottom.setVisibility(View.VISIBLE);

        // No load is started for a category without a picture path.
        if (mItems.get(position).PicturePath != null) {
            ImageLoader.getInstance().displayImage(ELPHUtils.getImageFullPath(mItems.get(position).PicturePath), vh.categoryImage);
        }
        return convertView;
    }

    public List<ELPHCategory> getItems() {
        return mItems;
    }

    public void setItems(List<ELPHCategory> mItems) {
        this.mItems = mItems;
    }

    class ViewHolder {
        TextView categoryText;
        ImageView categoryImage;
        View separator;
        View separatorBottom;
    }

    /**
     * Looks the limit up by position, not by id; a null or empty list gives 0, and an out-of-range
     * position throws from List.get.
     */
    public int getItemMaxCount(int position) {
        return (getItems() != null && !getItems().isEmpty()) ? getItems().get(position).MaxProdInCart
                : 0;
    }
}
