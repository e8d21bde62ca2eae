/*
 * RecyclerView row that shows one Shesyidvebi purchase. The constructor has ButterKnife fill the
 * four TextView fields through PurchaseViewHolder_ViewBinding. setModel then writes the date part
 * of tar, then aft, med and raod, into those views.
 */
package com.garbelix.helpers.View.Holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garbelix.helpers.RetrofitForXML.Shesyidvebi;
import com.garbelix.main.R;

public class PurchaseViewHolder extends RecyclerView.ViewHolder {

    Context context;
    @BindView(R.id.dateTimePurchases) TextView dateTextView;
    @BindView(R.id.branchPurchases) TextView branchTextView;
    @BindView(R.id.productPurchases) TextView productTextView;
    @BindView(R.id.amountPurchases) TextView amountTextView;

    public PurchaseViewHolder(View itemView, Context context) {
        super(itemView);
        // Must run before setModel, because it assigns the @BindView fields that setModel writes
        // to.
        ButterKnife.bind(this,itemView);
        this.context = context;
    }

    public void setModel(Shesyidvebi purchase) {

        // split takes a regex and drops trailing empty strings, so tar needs a T followed by text:
        // "abcTxyz" gives date "abc", while "abc" or "abcT" leave one element and input[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] input = purchase.getTar().split("T");
        String date = input[0];
        String time = input[1];

        dateTextView.setText(date);
        branchTextView.setText(purchase.getAft());
        productTextView.setText(purchase.getMed());
        amountTextView.setText(purchase.getRaod());

    }
}
