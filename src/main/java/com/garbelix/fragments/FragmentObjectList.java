/*
 * Builds a two-level expandable list from the Region records passed in the fragment arguments,
 * then turns a tapped child into a list of detail objects for the host activity. onCreateView
 * inflates the layout and finds the list view, and onViewCreated reads the arguments and calls
 * fillRegionsData, which fills the shared groups and subGroups collections and attaches the inner
 * adapter. The Tbilisi group (ExpandableListDataPump.key1) holds the distinct districts of records
 * whose region is key1, and the key2 group holds the distinct names of all other regions.
 * onChildClick filters the same received records by the tapped name, and sendRequest converts the
 * matches into ObjectListHelper items for the SelectedObjectHandler activity.
 */
package com.garbelix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbelix.helpers.Data.ExpandableListDataPump;
import com.garbelix.helpers.ObjectListHelper;
import com.garbelix.helpers.RetrofitForXML.Region;
import com.garbelix.interfaces.SelectedObjectHandler;
import com.garbelix.main.BaseObjectFragment;
import com.garbelix.main.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class FragmentObjectList extends BaseObjectFragment implements ExpandableListView.OnChildClickListener {

	private static final String TAG = FragmentObjectList.class.getSimpleName();
	private ObjectListAdapter adapter;
	private LayoutInflater inflater;
	/**
	 * Two-level store of helpers: outer key, then a sorted inner key, then a list; filled only
	 * through getOrCreate and put.
	 */
	protected Map<String, Map<String, ArrayList<ObjectListHelper>>> objects;

	/**
	 * Group names shown by the adapter; after a fill these are key1 then key2.
	 */
	private List<String> groups;

	/**
	 * Child names per group name; the adapter reads this same map object, so clearing or refilling
	 * it changes what the list shows.
	 */
	private Map<String, ArrayList<String>> subGroups;

	/*
	 * Creating lists to store fetched regions data;
	 */
	ArrayList<String> uniqueRegionsList;
	List<String> fetchedRegionsList;

	Set<String> uniqueRegionsSet;

	/*
	 * List to store Tbilisi Districts
	 */
	List<String> fetchedTbilisiDistrictsList;
	List<String> uniqueTbilisiDistrictsList;
	Set<String> uniqueTbilisiDistrictsSet;

	/*
	 * List to store fetched all fetchedTbilisiDistrictsClinicsList data
	 * uniqueTbilisiDistrictsClinicsList
	 */

	List<String> fetchedTbilisiDistrictsClinicsList;
	List<String> uniqueTbilisiDistrictsClinicsList;
	Set<String> uniqueTbilisiDistrictsClinicSet;
	List<Region> fetchedClinicsData;
	/*
	 * List to store objects fetched
	 */
	List<Region> fetchedApothecasData;
	ExpandableListView listView;
	ArrayList<Region> lstApothecas;
	private String tbilisiGeo;
	/**
	 * Read from the arguments in onViewCreated.
	 */
	private boolean isClinicsData;

	/**
	 * Records deserialized from the "regions_list_data" argument; both the list build and the
	 * click filtering read them.
	 */
	private List<Region> receivedRegionsList;
	List<Region> fetchedRegionsData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Creates the collections that fillRegionsData and onChildClick add to, so they exist
		// before the view is created.
		lstApothecas = new ArrayList<Region>();
		objects = new HashMap<String, Map<String, ArrayList<ObjectListHelper>>>();
		groups = new ArrayList<String>();
		subGroups = new HashMap<String, ArrayList<String>>();
		/*
		 * Creating objects for data collections.
		 */
		fetchedRegionsList = new ArrayList<String>();
		uniqueRegionsSet = new HashSet<String>();
		fetchedTbilisiDistrictsList = new ArrayList<String>();
		uniqueTbilisiDistrictsSet = new HashSet<String>();
		uniqueTbilisiDistrictsList = new ArrayList<String>();
		fetchedTbilisiDistrictsClinicsList = new ArrayList<String>();
		uniqueTbilisiDistrictsClinicSet = new HashSet<String>();
		uniqueTbilisiDistrictsClinicsList = new ArrayList<String>();
		fetchedClinicsData = new ArrayList<Region>();
		fetchedApothecasData = new ArrayList<Region>();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Returns the inner map for key, creating and storing an empty TreeMap on first use so inner
	 * keys stay sorted.
	 */
	private Map<String, ArrayList<ObjectListHelper>> getOrCreate(String key) {
		Map<String, ArrayList<ObjectListHelper>> inner = objects.get(key);

		if (inner == null) {
			inner = new TreeMap<String, ArrayList<ObjectListHelper>>();
			objects.put(key, inner);
		}

		return inner;
	}

	/**
	 * Appends item to the list under key, creating the list the first time a key is seen, so
	 * duplicates of an item are kept.
	 */
	private void put(Map<String, ArrayList<ObjectListHelper>> map, String key, ObjectListHelper item) {
		ArrayList<ObjectListHelper> list = map.get(key);
		if (list == null) {
			list = new ArrayList<ObjectListHelper>();
			map.put(key, list);
		}

		list.add(item);
	}

	@Override
	public boolean onChildClick(final ExpandableListView endList, View view, int groupPosition, int childPosition,
			long id) {

		// The adapter returns the group and child name strings themselves, so itemName is the very
		// key1 or key2 object added to groups.
		String itemName = endList.getExpandableListAdapter().getGroup(groupPosition).toString();
		String childItem = endList.getExpandableListAdapter().getChild(groupPosition, childPosition).toString();

		String clickedGroup = groups.get(groupPosition);

		// Children of groups other than key1 are region names, so records are matched on
		// getRegion; key1 children are district names and are matched on getDistrict below.
		if (itemName != ExpandableListDataPump.key1) {

			// The shared result list is emptied first so a second click does not keep records from
			// the first.
			lstApothecas.clear();

			for (int i = 0; i < receivedRegionsList.size(); i++) {

				if (childItem.equals(receivedRegionsList.get(i).getRegion())) {

					receivedRegionsList.get(i).getAddress();

					lstApothecas.add(receivedRegionsList.get(i));

				}

			}

			sendRequest(childItem, lstApothecas);

			return true;
		} else if (itemName == ExpandableListDataPump.key1) {

			lstApothecas.clear();

			for (int i = 0; i < receivedRegionsList.size(); i++) {

				if (childItem.equals(receivedRegionsList.get(i).getDistrict())) {

					receivedRegionsList.get(i).getAddress();

					lstApothecas.add(receivedRegionsList.get(i));

				}

			}

			sendRequest(childItem, lstApothecas);
			return true;

		}
		// Every branch reports the click as handled.
		return true;
	}

	/**
	 * Copies each record into a new helper, filling fields the record lacks with fixed placeholder
	 * text, and passes the list with the tapped name to the host activity.
	 */
	private void sendRequest(String item, ArrayList<Region> lstApothecasPassed) {

		ArrayList<ObjectListHelper> objs = new ArrayList<ObjectListHelper>();

		for (Region currApotheca : lstApothecasPassed) {
			ObjectListHelper objHelper = new ObjectListHelper();

			objHelper.setExp_kl(currApotheca.getExp_kl());
			objHelper.setAddress(currApotheca.getAddress());
			// String concatenation turns a null region into the text "null" rather than null.
			objHelper.setCity("" + currApotheca.getRegion());
			objHelper.setRegion(currApotheca.getRegion());
			objHelper.setWork_range(currApotheca.getWork_range());
			objHelper.setTel_num(currApotheca.getTel_num());
			objHelper.setClinic(false);
			// The numeric saw value doubles as the item's code id, e.g. saw 12 gives "12".
			objHelper.setCodeId(String.valueOf(currApotheca.getSaw()));
			objHelper.setSaw(currApotheca.getSaw());
			objHelper.setDistrict(currApotheca.getDistrict());
			objHelper.setHomeNumber(currApotheca.getTel_num());
			objHelper.setHomeNumberClinic("Clinic Num: unknown");
			objHelper.setInfo("Info: unknown");
			// Coordinates are set only when coord is non-null. A "lat,lng" coord, e.g. "41.7,44.8",
			// gives lat 41.7 and lng 44.8; any other text, such as an empty string, gives -1.0, -1.0.
			if(currApotheca.getCoord() != null){
			String[] latlongSeparated = currApotheca.getCoord().matches(ObjectListHelper.COORD_FORMAT) ? currApotheca.getCoord().split(",") : new String[] {"-1.0",
					"-1.0" };
			double lat = Double.parseDouble(latlongSeparated[0]);
			double lng = Double.parseDouble(latlongSeparated[1]);

			objHelper.setLatitude(lat);

			objHelper.setLongitude(lng);
			}
			objHelper.setMobileNumber("Num mob: unknown");
			objHelper.setMobileNumberClinic("Clinic mob: unknown");
			objHelper.setName(currApotheca.getName());
			objHelper.setWorkHoursClinicMonFri(currApotheca.getWork_range());
			objHelper.setWorkHoursClinicSat("24/7");
			objHelper.setWorkHoursClinicSun("24/7");
			objHelper.setWorkHoursGPCMonFri(currApotheca.getWork_range());
			objHelper.setWorkHoursGPCSat("24/7");
			objHelper.setWorkHoursGPCSun("24/7");
			objs.add(objHelper);
		}

		((SelectedObjectHandler) getActivity()).handle(item, objs);

	}

	/**
	 * Rebuilds the list adapter. Once groups and subGroups are both non-empty (after a first
	 * fill), it only wraps the existing data in a new adapter; otherwise it rebuilds both from
	 * receivedRegionsList.
	 */
	protected void fillRegionsData() {
		if (groups != null && subGroups != null && groups.size() > 0 && subGroups.size() > 0) {
			adapter = new ObjectListAdapter(groups, subGroups, getActivity().getBaseContext());
			listView.setAdapter(adapter);
		} else {
			if (groups != null && groups.size() > 0) {
				groups.clear();
			}
			if (subGroups != null && subGroups.size() > 0) {
				subGroups.clear();
			}
			// Clearing these lists and re-adding the two fixed groups keeps repeated calls from
			// adding duplicate groups.
			fetchedApothecasData.clear();
			fetchedClinicsData.clear();
			
			groups.add(ExpandableListDataPump.key1);
			groups.add(ExpandableListDataPump.key2);

			tbilisiGeo = ExpandableListDataPump.key1;
			String regions = ExpandableListDataPump.key2;
			List<String> temp1 = null;
			List<String> temp2 = null;
			List<String> uniqueTbilisiDistrictsClinicsList = null;
			Set<String> uniqueTbilisiDistrictsClinicSet = new HashSet<String>();
			temp1 = new ArrayList<String>();
			temp2 = new ArrayList<String>();
			uniqueTbilisiDistrictsClinicsList = new ArrayList<String>();

			// The records are read only while no adapter exists, so later calls that reach this
			// branch leave the groups without children.
			if (adapter == null) {
				try {
					for (int i = 0; i < receivedRegionsList.size(); i++) {
						// Records with an empty region name are skipped.
						if (!receivedRegionsList.get(i).getRegion().isEmpty()) {
							/*
							 * Checking who is the region and then creating
							 * sub-list for it.
							 */
							if (receivedRegionsList.get(i).getRegion().equals(tbilisiGeo)) {

								// Districts are deduplicated by rebuilding a HashSet from every
								// district seen so far, so the child order is not the input order;
								// districts "A", "B", "A" give two children, A and B.
								if (receivedRegionsList.get(i).getDistrict() != null)
									fetchedTbilisiDistrictsList.add(receivedRegionsList.get(i).getDistrict());

								uniqueTbilisiDistrictsSet = new HashSet<String>(fetchedTbilisiDistrictsList);
								uniqueTbilisiDistrictsList = new ArrayList<String>(uniqueTbilisiDistrictsSet);
								subGroups.put(tbilisiGeo, (ArrayList<String>) uniqueTbilisiDistrictsList);
							} else {
								// Every non-Tbilisi region name is gathered and deduplicated the
								// same way.
								fetchedRegionsList.add(receivedRegionsList.get(i).getRegion());
								uniqueRegionsSet = new HashSet<String>(fetchedRegionsList);
								uniqueRegionsList = new ArrayList<String>(uniqueRegionsSet);

							}
							// This runs for each non-empty record, so the key2 entry can stay null
							// until the first non-Tbilisi region is seen; getChildrenCount then
							// reports zero children.
							subGroups.put(regions, uniqueRegionsList);
						}
					}
					// Moves the Tbilisi group ahead of any other group and leaves the relative
					// order of other groups unchanged.
					Collections.sort(groups, new Comparator<String>() {
						@Override
						public int compare(String o1, String o2) {
							return o2.equals(tbilisiGeo) ? 1 : o1.equals(tbilisiGeo) ? -1 : 0;
						}
					});
					adapter = new ObjectListAdapter(groups, subGroups, getActivity().getBaseContext());
					listView.setAdapter(adapter);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	protected void fill() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// select() comes from the base fragment and runs before the view is inflated.
		select();

		// Inflates with the lazily created activity inflater rather than the inflater parameter.
		View v = getInflater().inflate(R.layout.fragment_object_list, container, false);

		listView = (ExpandableListView) v.findViewById(R.id.list);

		LinearLayout searchLayout = (LinearLayout) v.findViewById(R.id.searchLayout);
		// Stretches the search bar to the full width and makes it only as tall as its content.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		searchLayout.setLayoutParams(params);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Clicks on children go to onChildClick; group clicks keep the default expand and collapse
		// behaviour.
		listView.setOnChildClickListener(this);

		listView.setTextFilterEnabled(true);
		listView.setFastScrollEnabled(true);
		// Requires arguments holding a serialized Region list under "regions_list_data"; the list
		// view must already exist from onCreateView before fillRegionsData uses it.
		Bundle args = getArguments();
		receivedRegionsList = (List<Region>) args.getSerializable("regions_list_data");
		isClinicsData = args.getBoolean("isClinicsData");

		fillRegionsData();

	}

	/**
	 * Presents the groups list and the children map it is given, reading them on each call instead
	 * of copying them.
	 */
	private class ObjectListAdapter extends BaseExpandableListAdapter {

		List<String> groups;
		Map<String, ArrayList<String>> children;

		public ObjectListAdapter() {
		}

		public ObjectListAdapter(List<String> groups, Map<String, ArrayList<String>> children, Context context) {
			this.groups = groups;
			this.children = children;
		}

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			String group = groups.get(groupPosition);

			// A group without an entry in children (no Tbilisi or no regional record) has none.
			ArrayList<String> list = children.get(group);
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Only asked for positions below getChildrenCount, so a group with no children entry
			// is never looked up here.
			String city = groups.get(groupPosition);
			return children.get(city).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Encodes both positions in one id, e.g. group 1, child 3 gives 103; ids are distinct
			// only while each group has fewer than 100 children.
			return groupPosition * 100 + childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View v = convertView;
			TextView label;

			// A new row stores its TextView as the tag, so recycled rows skip findViewById.
			if (v == null) {
				v = getInflater().inflate(R.layout.object_group, null);
				label = (TextView) v.findViewById(R.id.objectGroup);
				v.setTag(label);
			} else
				label = (TextView) v.getTag();

			String itemName = groups.get(groupPosition);

			label.setText(itemName);

			return v;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			View v = convertView;
			TextView label;
			if (v == null) {
				v = getInflater().inflate(R.layout.object_item, null);
				label = (TextView) v.findViewById(R.id.listHeader);
				v.setTag(label);
			} else
				label = (TextView) v.getTag();

			String groupName = groups.get(groupPosition);

			List<String> childData = children.get(groupName);

			String itemName = childData.get(childPosition);
			label.setText(itemName);

			return v;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	/**
	 * Creates the inflater from the current activity on first use and reuses it afterwards.
	 */
	public LayoutInflater getInflater() {
		if (inflater == null) {
			inflater = LayoutInflater.from(getActivity());
		}
		return inflater;
	}

	@Override
	public void refresh() {
		fillRegionsData();
	}
}
