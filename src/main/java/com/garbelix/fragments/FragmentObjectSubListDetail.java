/*
 * Shows one tab's objects in a list view through the shared ObjectListAdapter, reading the list,
 * clinics flag and user location from the arguments. Tapping a tagged view inside a row asks the
 * MapNavigator activity to navigate to that object, and tapping a row passes the object, the full
 * list and the location to FragmentActivityObjects.onDetail.
 */
package com.garbelix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.garbelix.customListObjects.ObjectListAdapter;
import com.garbelix.fragmentactivities.FragmentActivityObjects;
import com.garbelix.helpers.ObjectListHelper;
import com.garbelix.interfaces.MapNavigator;
import com.garbelix.main.R;

import java.util.ArrayList;

public class FragmentObjectSubListDetail extends Fragment implements AdapterView.OnItemClickListener
{
	private ArrayList<ObjectListHelper> list;
	private LatLng myLoc;
	private boolean isClinicsData;

	@Override
	public void setArguments(Bundle args) {

		super.setArguments(args);
	}

	public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
			android.os.Bundle savedInstanceState)
	{

		View view = inflater.inflate(R.layout.fragment_object_sublist_detail, null);

		// The list is kept in a field so row clicks and the adapter callbacks can look up items
		// later.
		list = (ArrayList<ObjectListHelper>) getArguments().getSerializable("ARG_OBJECT_LIST_ALL");
		isClinicsData = getArguments().getBoolean("isClinicsData");
		myLoc = getArguments().getParcelable("ARG_MY_LOCATION");

		ListView listViewMain = (ListView) view.findViewById(R.id.list);
		ObjectListAdapter adapter = new ObjectListAdapter(getActivity(), R.layout.row_map_detail, list, isClinicsData) {

			@Override
			public void onClick(View v) {
				// Navigates only when the tapped view carries an object as its tag and the
				// fragment is still attached.
				if (v.getTag() != null && getActivity() != null) {
					((MapNavigator) getActivity()).navigate((ObjectListHelper) v.getTag(),
							FragmentObjectSubListDetail.this.list);
				}
			}

			@Override
			protected LatLng getCurrentLocation() {
				return FragmentObjectSubListDetail.this.myLoc;
			}
		};

		listViewMain.setAdapter(adapter);

		listViewMain.setOnItemClickListener(this);

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index, long resID) {
		// The row index matches the list index, since the adapter is built from this same list.
		ObjectListHelper selectedObject = list.get(index);
		((FragmentActivityObjects) getActivity()).onDetail(selectedObject, list, myLoc);
	}
}
