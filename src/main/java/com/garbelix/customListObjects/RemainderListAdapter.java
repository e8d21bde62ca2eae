package com.garbelix.customListObjects;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.garbelix.helpers.RemainderHelper;
import com.garbelix.main.R;

import java.util.ArrayList;

/**
 * Adapter for the reminder list rows: the reminder name with an edit and a delete button. Both
 * buttons carry the reminder id as their tag; their clicks go to the activity's EditRemainder and
 * DeleteRemainder through android:onClick in the row layout.
 */
public class RemainderListAdapter extends ArrayAdapter<RemainderHelper> {

    private Context context;
    private int layoutResourceId;
    private ArrayList<RemainderHelper> remainders = null;

    public RemainderListAdapter(Context context, int textViewResourceId, ArrayList<RemainderHelper> objects) {
        // The list is handed to the super class as is, so clear() and the activity's own removals
        // change the same list the adapter shows.
        super(context, textViewResourceId, objects);

        this.context = context;
        this.layoutResourceId = textViewResourceId;
        this.remainders = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;

        DataHolder holder;

        if (row == null) {
            // Inflated with the activity's inflater, so the onClick methods resolve on it.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new DataHolder();

            holder.name = (TextView) row.findViewById(R.id.remainderRowName);
            holder.edit = (Button) row.findViewById(R.id.remainderRowEdit);
            holder.delete = (Button) row.findViewById(R.id.remainderRowDelete);

            row.setTag(holder);
        } else {
            holder = (DataHolder) row.getTag();
        }

        RemainderHelper mainData = remainders.get(position);

        holder.name.setText(mainData.getRemainderName());
        holder.edit.setTag(mainData.get_id());
        holder.delete.setTag(mainData.get_id());

        return row;
    }

    static class DataHolder {
        TextView name;
        Button edit;
        Button delete;
    }
}
