package com.garbelix.customListObjects;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.garbelix.helpers.ObjectListHelper;
import com.garbelix.helpers.StaticValues;
import com.garbelix.main.R;

import java.util.ArrayList;

/**
 * Object rows: name, address, distance from getCurrentLocation() and a logo. Each row's
 * location_block carries its ObjectListHelper as tag and reports clicks to onClick, which the
 * subclass uses to open the route; a tap elsewhere on the row goes to the list's item listener.
 */
public abstract class ObjectListAdapter extends ArrayAdapter<ObjectListHelper> implements View.OnClickListener {

    private Context context;
    private int layoutResourceId;
    private boolean isClinicsData;

    public ObjectListAdapter(Context context, int resource, boolean isClinicsData) {
        super(context, resource);
        this.context = context;
        this.layoutResourceId = resource;
        this.isClinicsData = isClinicsData;
    }

    /**
     * objects is the adapter's backing list, so add and clear change it too.
     */
    public ObjectListAdapter(Context context, int resource, ArrayList<ObjectListHelper> objects, boolean isClinicsData) {
        super(context, resource, objects);
        this.context = context;
        this.layoutResourceId = resource;
        this.isClinicsData = isClinicsData;
    }

    /**
     * The point distances are measured from; null shows no distance.
     */
    protected abstract LatLng getCurrentLocation();

    @Override
    public abstract void onClick(View v);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;

        DataHolder holder;

        if (row == null) {
            row = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);

            holder = new DataHolder();
            holder.header = (TextView) row.findViewById(R.id.header);
            holder.address = (TextView) row.findViewById(R.id.address);
            holder.distance = (TextView) row.findViewById(R.id.distance);
            holder.logo = (ImageView) row.findViewById(R.id.logo);
            holder.locationBlock = row.findViewById(R.id.location_block);

            row.setTag(holder);
        } else {
            holder = (DataHolder) row.getTag();
        }

        ObjectListHelper item = getItem(position);

        // A nameless record shows its region instead.
        holder.header.setText(TextUtils.isEmpty(item.getName()) ? item.getRegion() : item.getName());
        holder.address.setText(item.getAddress());

        LatLng location = getCurrentLocation();
        if (location != null) {
            holder.distance.setText(context.getString(R.string.km_appended,
                    StaticValues.getFormattedString(item.getLength(location.latitude, location.longitude))));
            holder.distance.setVisibility(View.VISIBLE);
        } else {
            holder.distance.setVisibility(View.GONE);
        }

        holder.logo.setImageResource(isClinicsData ? R.drawable.express_clinic : R.drawable.gpc_big);

        holder.locationBlock.setTag(item);
        holder.locationBlock.setOnClickListener(this);

        return row;
    }

    static class DataHolder {
        TextView header;
        TextView address;
        TextView distance;
        ImageView logo;
        View locationBlock;
    }
}
