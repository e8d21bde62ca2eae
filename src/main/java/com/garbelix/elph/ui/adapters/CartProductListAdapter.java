/*
 * Turns a list of ELPHProdHelper products into rows of the layout passed to the constructor.
 * getView inflates a row once and keeps its child views in a ViewHolder stored as the row's tag.
 * On every call it rebinds the name, count, rounded prices, discount percent and picture for the
 * given position. The add-to-cart icon and its parent are always hidden here, and brand offers
 * hide the price block.
 */
package com.garbelix.elph.ui.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbelix.elph.core.utils.ELPHUtils;
import com.garbelix.helpers.ELPHProdHelper;
import com.garbelix.main.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CartProductListAdapter extends BaseAdapter {
    private List<ELPHProdHelper> mItems;
    private LayoutInflater inflater;
    private int layoutResourceId;

    public CartProductListAdapter(Context context, List<ELPHProdHelper> listProducts, int layoutResourceId) {
        setItems(listProducts);
        inflater = LayoutInflater.from(context);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so getView is never asked for a row and its
        // direct mItems reads never meet a null list.
        return (getItems() != null && !getItems().isEmpty()) ? getItems().size() : 0;
    }

    @Override
    public ELPHProdHelper getItem(int position) {
        // Returns null only when there is no list; an out-of-range position still reaches List.get
        // and throws IndexOutOfBoundsException.
        return (getItems() != null && !getItems().isEmpty()) ? getItems().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (getItems() != null && !getItems().isEmpty()) ? getItems().get(position).getId() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = new ViewHolder();
        // Only a freshly inflated row looks up its children and gets the strike-through flag; a
        // recycled row already carries both through the ViewHolder in its tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            vh.productImage = (ImageView) convertView.findViewById(R.id.imgProductItem);
            vh.addToCartImage = (ImageView) convertView.findViewById(R.id.addToCartImage);
            vh.productName = (TextView) convertView.findViewById(R.id.txtProducName);
            vh.productLimit = (TextView) convertView.findViewById(R.id.txtProducLimitNum);
            vh.productPrice = (TextView) convertView.findViewById(R.id.txtProductPrice);
            vh.productRealPrice = (TextView) convertView.findViewById(R.id.txtProducRealPrice);
            // OR-ing keeps the TextView's existing paint flags while striking through the
            // pre-discount price.
            vh.productRealPrice.setPaintFlags(vh.productRealPrice.getPaintFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);
            vh.discount = (TextView) convertView.findViewById(R.id.txtDiscount);
            vh.priceLayout = (LinearLayout) convertView.findViewById(R.id.elph_products_list_item_price_layout);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        ELPHProdHelper product = mItems.get(position);

        vh.productName.setText(product.getName());
        vh.productLimit.setText(String.valueOf(product.getSCount()));
        vh.productPrice.setText(String.valueOf(ELPHUtils.round(product.getPriceD(), 2)));
        vh.productRealPrice.setText(String.valueOf(ELPHUtils.round(product.getPriceA(), 2)));
        // The discount fraction is scaled to a whole percent and truncated, so 0.257 becomes 25.7
        // and then 25.
        vh.discount.setText(String.valueOf((int) (product.getDiscount() * 100)));
        vh.addToCartImage.setVisibility(View.INVISIBLE);
        // the icon's placeholder word (elph_product_list_item.xml) goes with it
        ((View) vh.addToCartImage.getParent()).setVisibility(View.INVISIBLE);

        if (mItems.get(position).getImagePath() != null)
            ImageLoader.getInstance().displayImage(ELPHUtils.getImageFullPath(mItems.get(position).getImagePath()), vh.productImage);

        // INVISIBLE keeps the price block's space, so rows stay the same height; the VISIBLE
        // branch is needed because a recycled row may come from a brand offer.
        if (product.getIsBrandOffer()) {
            vh.priceLayout.setVisibility(View.INVISIBLE);
        } else {
            vh.priceLayout.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public List<ELPHProdHelper> getItems() {
        return mItems;
    }

    /**
     * Only the reference is swapped; the list view redraws once the adapter is notified of the
     * change.
     */
    public void setItems(List<ELPHProdHelper> mItems) {
        this.mItems = mItems;
    }

    class ViewHolder {
        ImageView productImage;
        ImageView addToCartImage;
        TextView productName;
        TextView productRealPrice;
        TextView discount;
        TextView productLimit;
        TextView productPrice;
        LinearLayout priceLayout;
    }
}
