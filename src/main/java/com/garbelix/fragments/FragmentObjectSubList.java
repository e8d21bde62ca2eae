/*
 * Shows the list of objects for a selected district in a tab host whose tabs each hold a
 * FragmentObjectSubListDetail. Under the express clinics activity it builds a single "all" tab
 * with the whole list; otherwise it splits the list by getIsCityPharma into a "gpc" tab and, when
 * any match, a "pharma" tab. Each tab receives its own bundle with the clinics flag, the user
 * location and its sublist. A tab change listener moves the visible selected marker between tab
 * indicator views, with prevTab holding the last selected tab id.
 */
package com.garbelix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.garbelix.fragmentactivities.FragmentActivityExpressClinics;
import com.garbelix.helpers.ObjectListHelper;
import com.garbelix.main.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentObjectSubList extends Fragment 
{
	private FragmentTabHost mTabHost;
	/**
	 * Maps a tab id to its indicator view so the tab change listener can toggle the selected
	 * marker in each.
	 */
	private Map<String, View> mTabs = new HashMap<String, View>();
	private TextView categoryTree;
	/**
	 * Id of the tab whose marker is shown; it starts as "gpc", the first tab added.
	 */
	String prevTab = null;
	public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) 
	{
		
		View view; 
		 // The express layout returns early with a single tab and no tab change listener.
		 if(isExpress()){
			 view = onCreateViewExpress(inflater, container);
		 }
		 else{
		view = inflater.inflate(R.layout.fragment_object_sublist, container, false);

		// Reads the full object list, clinics flag, district label and user location from the
		// fragment arguments.
		ArrayList<ObjectListHelper> list = (ArrayList<ObjectListHelper>) getArguments().getSerializable("ARG_OBJECT_LIST_ALL");
		boolean isClinicsData = getArguments().getBoolean("isClinicsData");
		String district = getArguments().getString("ARG_SELECTED_DISTRICT");
		LatLng myLoc = getArguments().getParcelable("ARG_MY_LOCATION");
		mTabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
		// The tab host needs the child fragment manager and the content container before any tab
		// can be added.
		mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
		
		
		
		Bundle bundleAll = new Bundle();
		bundleAll.putBoolean("isClinicsData", isClinicsData);
		bundleAll.putSerializable("ARG_OBJECT_LIST_ALL", list);
		bundleAll.putParcelable("ARG_MY_LOCATION", myLoc); 
		TabHost.TabSpec gpcTab = mTabHost.newTabSpec("gpc");
		
		Bundle bundlePharma = new Bundle();
		bundlePharma.putBoolean("isClinicsData", isClinicsData);
		bundlePharma.putSerializable("ARG_OBJECT_LIST_ALL", getPharma(list));
		bundlePharma.putParcelable("ARG_MY_LOCATION", myLoc);

		Bundle bundleGpc = new Bundle();
		bundleGpc.putBoolean("isClinicsData", isClinicsData);
		bundleGpc.putSerializable("ARG_OBJECT_LIST_ALL", getGpc(list));
		bundleGpc.putParcelable("ARG_MY_LOCATION", myLoc);

		
		
			View gpcIndicator = inflater.inflate(R.layout.fragment_object_sublist_indicator_gpc, null);
		
		gpcTab.setIndicator(gpcIndicator);

		// The gpc tab is added first, so it is the one selected when the view is first shown.
		mTabHost.addTab(gpcTab, FragmentObjectSubListDetail.class, bundleGpc);
		mTabs.put("gpc", gpcIndicator);
		prevTab = "gpc";
		
		// A "pharma" tab lists the entries flagged as city pharmacies, where there are any.
		View pharmaIndicator = inflater.inflate(R.layout.fragment_object_sublist_indicator_pharma, null);
		if (!((ArrayList<ObjectListHelper>) getPharma(list)).isEmpty()) {
			mTabHost.addTab(mTabHost.newTabSpec("pharma").setIndicator(pharmaIndicator), FragmentObjectSubListDetail.class, bundlePharma);
		}
		// The pharma indicator is stored even when its tab is not added, so a lookup for "pharma"
		// still finds a view.
		mTabs.put("pharma", pharmaIndicator);
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Hides the marker on the previously selected tab before showing it on the new
				// one, so only one tab shows the marker.
				mTabs.get(prevTab)
						.findViewById(R.id.selectedTab).setVisibility(View.GONE);

				View view = mTabs.get(tabId);

				view.findViewById(R.id.selectedTab).setVisibility(View.VISIBLE);
				prevTab = tabId;
			}
 
		});
		
		categoryTree = (TextView)view.findViewById(R.id.CategoryTree);
		// With no district argument the category label is hidden instead of left empty.
		if(district == null){
			categoryTree.setVisibility(View.GONE);
		}
		else{
			categoryTree.setText(district);
		}
		
		}
		return view;
	}

	/**
	 * Keeps the entries not flagged as city pharmacies; together with getPharma this puts each
	 * entry in exactly one of the two tabs.
	 */
	private Serializable getGpc(
			ArrayList<ObjectListHelper> list) {
		ArrayList<ObjectListHelper> sublist = new ArrayList<ObjectListHelper>();
		for(ObjectListHelper h : list){
			if(!h.getIsCityPharma())
				sublist.add(h);
		}
		return sublist;
	}

	private Serializable getPharma(
			ArrayList<ObjectListHelper> list) {
		ArrayList<ObjectListHelper> subList = new ArrayList<ObjectListHelper>();
		for(ObjectListHelper h : list){
			if(h.getIsCityPharma())
				subList.add(h);
		}
		return subList;
	}

	/**
	 * Express mode depends only on the type of the host activity.
	 */
	protected boolean isExpress() {
		return getActivity() instanceof FragmentActivityExpressClinics;
	}

	public View onCreateViewExpress(LayoutInflater inflater,
			ViewGroup container) {
		View view;
		view = inflater.inflate(R.layout.fragment_object_sublist, container, false);

		ArrayList<ObjectListHelper> list = (ArrayList<ObjectListHelper>) getArguments().getSerializable("ARG_OBJECT_LIST_ALL");
		boolean isClinicsData = getArguments().getBoolean("isClinicsData");
		String district = getArguments().getString("ARG_SELECTED_DISTRICT");
		LatLng myLoc = getArguments().getParcelable("ARG_MY_LOCATION");
		mTabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
		mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
		 
		
		
		Bundle bundleAll = new Bundle();
		bundleAll.putBoolean("isClinicsData", isClinicsData);
		bundleAll.putSerializable("ARG_OBJECT_LIST_ALL", list);
		bundleAll.putParcelable("ARG_MY_LOCATION", myLoc); 
		TabHost.TabSpec allTab = mTabHost.newTabSpec("all");

		
		

		
		
			// The single tab uses an empty indicator layout, since there is nothing to switch
			// between.
			View allIndicator = inflater.inflate(R.layout.empty, null);
		
		allTab.setIndicator(allIndicator);

		mTabHost.addTab(allTab, FragmentObjectSubListDetail.class, bundleAll);
		
		categoryTree = (TextView)view.findViewById(R.id.CategoryTree);
		if(district == null){
			categoryTree.setVisibility(View.GONE);
		}
		else{
			categoryTree.setText(district);
		}
		
		return view;
		
	}
}
