/*
 * Binds a list of RemainderTodayHelper items to rows inflated from a layout resource. getView
 * reuses a recycled row when it gets one and takes its child views from a DataHolder stored in the
 * row's tag, so the views are only looked up when a row is first inflated. Each row shows the
 * item's name and time. Its status button gets a background chosen by the item's status and
 * carries the item's rem id and cancel id.
 */
package com.garbelix.customListObjects;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garbelix.enums.RemainderStatus;
import com.garbelix.helpers.RemainderTodayHelper;
import com.garbelix.main.R;

import java.util.ArrayList;

public class RemainderTodayListAdapter extends ArrayAdapter<RemainderTodayHelper> {

    private Context context;
    private int layoutResourceId;
    /**
     * This is the same list handed to the superclass, so getView reads the items the adapter
     * counts and reports.
     */
    private ArrayList<RemainderTodayHelper> remainderObject = null;

    public RemainderTodayListAdapter(Context context, int textViewResourceId, ArrayList<RemainderTodayHelper> objects) {
        super(context, textViewResourceId, objects);

        this.context = context;
        this.layoutResourceId = textViewResourceId;
        this.remainderObject = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;

        DataHolder holder;

        if (row == null) {
            // The context is cast to Activity to get its inflater, so building this adapter with
            // any other kind of Context fails here with a ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new DataHolder();

            holder.name = (TextView) row.findViewById(R.id.remaiderTodayText);
            holder.timeToday = (TextView) row.findViewById(R.id.timeToday);
            holder.status = (ImageButton) row.findViewById(R.id.remainderStatusBtn);

            // The holder is stored in the row's tag so that a recycled row skips the three
            // findViewById calls in the else branch.
            row.setTag(holder);
        } else {
            holder = (DataHolder) row.getTag();
        }

        RemainderTodayHelper mainData = remainderObject.get(position);

            holder.name.setText(mainData.getName());
            holder.timeToday.setText(mainData.getTimeString());
            // A status equal to RemainderStatus.Active's value shows the gray image, and any other
            // status shows the green one.
            if(mainData.getStatus() == RemainderStatus.Active.getValue()) {
                holder.status.setBackgroundResource(R.drawable.ptichka_gray);
            } else {
                holder.status.setBackgroundResource(R.drawable.ptichka_green);
            }

            // Both ids are set on every bind, not only at inflation, because a recycled row would
            // otherwise keep the ids of the item it showed before.
            holder.status.setContentDescription(mainData.getRemId());
            holder.status.setTag(mainData.getCancellId());

        return row;
    }

    /**
     * The holder is static, so it keeps no reference to the adapter and holds only the three child
     * views of one row.
     */
    static class DataHolder {
        TextView name;
        TextView timeToday;
        ImageButton status;
    }
}
