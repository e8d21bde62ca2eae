/*
 * Feeds a RecyclerView from the points history list. onCreateViewHolder inflates row_points and
 * wraps it in a PointsViewHolder, onBindViewHolder hands the entry at the position to setModel,
 * and getItemCount reads the size of the same list.
 */
package com.garbelix.customListObjects;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbelix.helpers.RetrofitForXML.ChemiQulebisIstoria;
import com.garbelix.helpers.View.Holders.PointsViewHolder;
import com.garbelix.main.R;

import java.util.List;

/**
 * Points history rows: one row_points per ChemiQulebisIstoria, filled by PointsViewHolder.
 */
public class PointsListAdapter extends RecyclerView.Adapter<PointsViewHolder> {

    private Context context;
    /**
     * Holds the caller's list itself, so changes the caller makes to it show only after a notify
     * call on this adapter.
     */
    private List<ChemiQulebisIstoria> pointsList;

    public PointsListAdapter(Context context, List<ChemiQulebisIstoria> pointsList) {
        this.context = context;
        this.pointsList = pointsList;
    }

    @Override
    public PointsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_points, parent, false);
        return new PointsViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(PointsViewHolder holder, int position) {
        holder.setModel(pointsList.get(position));
    }

    @Override
    public int getItemCount() {
        return pointsList.size();
    }
}
