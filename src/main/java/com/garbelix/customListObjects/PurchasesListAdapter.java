/*
 * Feeds a RecyclerView from the purchases list. onCreateViewHolder inflates row_purchase and wraps
 * it in a PurchaseViewHolder, onBindViewHolder hands the entry at the position to setModel, and
 * getItemCount reads the size of the same list.
 */
package com.garbelix.customListObjects;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbelix.helpers.RetrofitForXML.Shesyidvebi;
import com.garbelix.helpers.View.Holders.PurchaseViewHolder;
import com.garbelix.main.R;

import java.util.List;

/**
 * Purchase rows: one row_purchase per Shesyidvebi, filled by PurchaseViewHolder.
 */
public class PurchasesListAdapter extends RecyclerView.Adapter<PurchaseViewHolder> {

    private Context context;
    /**
     * Holds the caller's list itself, so changes the caller makes to it show only after a notify
     * call on this adapter.
     */
    private List<Shesyidvebi> purchasesList;

    public PurchasesListAdapter(Context context, List<Shesyidvebi> purchasesList) {
        this.context = context;
        this.purchasesList = purchasesList;
    }

    @Override
    public PurchaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_purchase, parent, false);
        return new PurchaseViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(PurchaseViewHolder holder, int position) {
        holder.setModel(purchasesList.get(position));
    }

    @Override
    public int getItemCount() {
        return purchasesList.size();
    }
}
