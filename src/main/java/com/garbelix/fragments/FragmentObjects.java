/*
 * Abstract list fragment that shows the objects returned by the inherited getNearest() in an
 * ObjectListAdapter. onCreateView inflates the layout, reads the isClinicsData flag from the
 * arguments, builds the adapter and fills it straight away. fillAdapter turns each item's
 * "lat,lng" text into numeric coordinates before adding the item, and runs again on refresh() and
 * on every location change. Tapping a row's body opens the item's details through
 * FragmentActivityObjects, while the adapter's own click sends it, with getAll(), to the activity
 * as a MapNavigator.
 */
package com.garbelix.fragments;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.garbelix.customListObjects.ObjectListAdapter;
import com.garbelix.fragmentactivities.FragmentActivityObjects;
import com.garbelix.helpers.ObjectListHelper;
import com.garbelix.interfaces.MapNavigator;
import com.garbelix.main.BaseObjectFragment;
import com.garbelix.main.R;

public abstract class FragmentObjects extends BaseObjectFragment implements AdapterView.OnItemClickListener {

    protected ListView listView;
    protected ObjectListAdapter adapter;

    /**
     * Inflated view, kept so the private findViewById can look up child views later, including
     * from fillAdapter.
     */
    private View root;
    private ProgressBar progressBar;
    /**
     * Read from the arguments in onCreateView; a missing key gives false, and the value is handed
     * to the adapter.
     */
    private boolean isClinicsData;

    /**
     * Subclasses can override this to change the header text shown above the list.
     */
    protected CharSequence getPageSubTitle() {
        return getString(R.string.nearestObjects);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void refresh() {
        fillAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        select();

        root = inflater.inflate(R.layout.fragment_objects, container, false);

        // This findViewById is the private helper on root, so it only works after the inflate
        // above.
        TextView nearestObjects = (TextView) findViewById(R.id.nearestObjects);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        nearestObjects.setText(getPageSubTitle());

        listView = (ListView) findViewById(R.id.objectList);
        listView.setOnItemClickListener(this);

        // Missing arguments become an empty Bundle, so getBoolean falls back to false.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        isClinicsData = args.getBoolean("isClinicsData");
        // The row click casts the host activity to MapNavigator and the clicked view's tag to
        // ObjectListHelper, so the activity must implement that interface and rows must carry
        // their item as the tag.
        adapter = new ObjectListAdapter(getActivity(), R.layout.row_map_detail, isClinicsData) {
            @Override
            public void onClick(View v) {
                ((MapNavigator) getActivity()).navigate((ObjectListHelper) v.getTag(), getAll());
            }

            @Override
            protected LatLng getCurrentLocation() {
                return getMyLoc();
            }
        };

        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);

        progressBar.setVisibility(View.VISIBLE);
        // fillAdapter needs adapter, root and progressBar set, so refresh() and onLocationChanged
        // only work after this method has run.
        fillAdapter();

        return root;
    }

    private View findViewById(int resId) {
        return root.findViewById(resId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The host activity must be a FragmentActivityObjects, or this cast fails.
        ObjectListHelper item = adapter.getItem(position);

        ((FragmentActivityObjects) getActivity()).onDetail(item);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Rebuilds the list from scratch: items whose coordinate text is null are skipped, and the
     * rest get parsed coordinates before being added.
     */
    public void fillAdapter() {
        adapter.clear();
        for (ObjectListHelper item : getNearest()) {
            if (item.getCoord() != null) {
                // Coordinates come as "lat,lng"; an empty value falls back to -1.0, -1.0
                String[] coord;
                if (item.getCoord().length() > 0) {
                    coord = item.getCoord().split(",");
                } else {
                    coord = new String[]{"-1.0", "-1.0"};
                }

                // For "41.7,44.8" this gives lat 41.7 and lng 44.8; both parts must be valid
                // doubles.
                double lat = Double.parseDouble(coord[0]);
                double lng = Double.parseDouble(coord[1]);

                item.setLatitude(lat);
                item.setLongitude(lng);

                adapter.add(item);
            }
        }
        // The hint text is hidden once at least one row exists.
        if (adapter.getCount() > 0)
            findViewById(R.id.toSeeNearestObjectText).setVisibility(View.GONE);

        adapter.notifyDataSetChanged();
        // INVISIBLE hides the spinner but keeps its space in the layout.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLocationChanged(Location location) {
        fillAdapter();
    }
}
