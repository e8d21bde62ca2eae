/*
 * Shows a list of ELPHProduct rows, each of which can add its product to the cart. The hosting
 * context is cast to ElphActivity, which answers whether a product is already in the cart and
 * receives the product to save when the cart icon is tapped. Rows are inflated once and their
 * views kept in a ViewHolder tag. Every getView call rebinds the texts, the icon state, the
 * picture and price visibility for the current position.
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

import com.garbelix.elph.core.models.ELPHProduct;
import com.garbelix.elph.core.utils.ELPHUtils;
import com.garbelix.elph.ui.activities.ElphActivity;
import com.garbelix.main.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {
    private Context context;
    private List<ELPHProduct> mItems;
    private LayoutInflater inflater;
    private int layoutResourceId;

    public ProductListAdapter(Context context, List<ELPHProduct> listProducts, int layoutResourceId) {
        this.context = context;
        setItems(listProducts);
        inflater = LayoutInflater.from(context);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public int getCount() {
        return (getItems() != null && !getItems().isEmpty()) ? getItems().size() : 0;
    }

    @Override
    public ELPHProduct getItem(int position) {
        // A null or empty list yields null; otherwise List.get throws for an out-of-range
        // position.
        return (getItems() != null && !getItems().isEmpty()) ? getItems().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (getItems() != null && !getItems().isEmpty()) ? getItems().get(position).Id : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = new ViewHolder();
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            vh.productImage = (ImageView) convertView.findViewById(R.id.imgProductItem);
            vh.addToCartImage = (ImageView) convertView.findViewById(R.id.addToCartImage);
            vh.productName = (TextView) convertView.findViewById(R.id.txtProducName);
            vh.productLimit = (TextView) convertView.findViewById(R.id.txtProducLimitNum);
            vh.productPrice = (TextView) convertView.findViewById(R.id.txtProductPrice);
            vh.productRealPrice = (TextView) convertView.findViewById(R.id.txtProducRealPrice);
            vh.productRealPrice.setPaintFlags(vh.productRealPrice.getPaintFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);
            vh.discount = (TextView) convertView.findViewById(R.id.txtDiscount);
            vh.priceLayout = (LinearLayout) convertView.findViewById(R.id.elph_products_list_item_price_layout);
            // One listener is attached per inflated row, not per bind; it finds its product
            // through the position tag set on each bind, so a recycled row saves whatever product
            // it shows now.
            vh.addToCartImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((ElphActivity) context).saveProduct(getItem((Integer) v.getTag()));
                }
            });
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        ELPHProduct product = mItems.get(position);
        // Refreshed on every bind; without it a recycled row's icon would save the product it
        // showed before.
        vh.addToCartImage.setTag(position);
        vh.productName.setText(product.Name);
        vh.productLimit.setText(String.valueOf(product.SCount));
        vh.productPrice.setText(String.valueOf(ELPHUtils.round(product.PriceD, 2)));
        vh.productRealPrice.setText(String.valueOf(ELPHUtils.round(product.PriceA, 2)));
        // Truncates to a whole percent: a Discount of 0.257 shows as 25.
        vh.discount.setText(String.valueOf((int) (product.Discount * 100)));

        // A product already in the cart shows the checked icon and is disabled, so it cannot be
        // saved again from this row; the else branch re-enables icons on recycled rows.
        if (((ElphActivity) context).isProductInCart(product.Id)) {
            vh.addToCartImage.setImageResource(R.drawable.elph_checked);
            vh.addToCartImage.setEnabled(false);
        } else {
            vh.addToCartImage.setImageResource(R.drawable.elph_unchecked);
            vh.addToCartImage.setEnabled(true);
        }
        // An image load starts only when a path is present; without one, the loader's empty-uri
        // case clears the recycled row's picture and cancels its pending load.
        if (product.ImagePath != null)
            ImageLoader.getInstance().displayImage(ELPHUtils.getImageFullPath(product.ImagePath), vh.productImage);
        else
            ImageLoader.getInstance().displayImage(null, vh.productImage);

        // INVISIBLE rather than GONE keeps the row's height for brand offers.
        if (product.IsBrandOffer) {
            vh.priceLayout.setVisibility(View.INVISIBLE);
        } else {
            vh.priceLayout.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public List<ELPHProduct> getItems() {
        return mItems;
    }

    /**
     * Only the reference is swapped; the list view redraws once the adapter is notified of the
     * change.
     */
    public void setItems(List<ELPHProduct> mItems) {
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
