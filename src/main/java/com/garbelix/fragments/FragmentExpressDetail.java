/*
 * Detail screen for one object. It reads the selected object, the full object list and an optional
 * user location from its arguments, then fills in distance, header, address, weekday hours and
 * phone number. A tap on the location block goes to the host's MapNavigator. StartClinicService
 * runs ClinicServicesService with this fragment as listener, and setClinicServices or onError
 * receive the outcome; results are copied into an ExpressAdapter. The host activity is cast to
 * HeaderActivity and MapNavigator, so it must be both.
 */
package com.garbelix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.garbelix.customListObjects.ExpressAdapter;
import com.garbelix.helpers.ObjectListHelper;
import com.garbelix.helpers.StaticValues;
import com.garbelix.interfaces.ClinicServicesListener;
import com.garbelix.interfaces.MapNavigator;
import com.garbelix.main.R;
import com.garbelix.main.Utils;
import com.garbelix.partialActivities.HeaderActivity;
import com.garbelix.services.ClinicServicesService;

import java.util.ArrayList;

public class FragmentExpressDetail extends Fragment implements ClinicServicesListener, OnClickListener, MapNavigator {

	private static final String TAG = FragmentExpressDetail.class.getName();
	private TextView header;

	private TextView address;
	private TextView imeilDetail;

	private TextView objectDetailMobNumber;
	private TextView objectTelNumber;

	private TextView dayText;
	private TextView satudayText;
	private TextView sundayText;

	private LinearLayout detailMobLayout;
	private LinearLayout detailTelLayout;

	private LinearLayout imeiLayout;

	private LinearLayout dayLayout;
	private LinearLayout satudayLayout;
	private LinearLayout sundayLayout;
	private LinearLayout contactInfo;

	private TextView monFridayTitle;
	private TextView saturdayTitle;

	/**
	 * Copy of the last list delivered to setClinicServices.
	 */
	private ArrayList<String> services;
	private ObjectListHelper selectedObject;
	/**
	 * Never null once onCreateView has run, because a missing list is replaced by an empty one.
	 */
	private ArrayList<ObjectListHelper> all;

	private ProgressBar progressBarServices;

	private ExpressAdapter adapter;
	/**
	 * Root view used by the private findViewById; it must be set before any lookup.
	 */
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_express_detail, null);
		Bundle args = getArguments();
		// getArguments is not null-checked, so the fragment must be created with arguments.
		selectedObject = args.getParcelable("ARG_SELECTED_OBJECT");
		all = args.getParcelableArrayList("ARG_OBJECT_LIST_ALL");
		if (all == null) {
			all = new ArrayList<ObjectListHelper>(0);
		}

		// May be absent; in that case the distance text is left as the layout has it.
		LatLng myLatLng = args.getParcelable("ARG_MY_LOCATION");

		dayLayout = (LinearLayout) findViewById(R.id.workingDaysLayout);
		satudayLayout = (LinearLayout) findViewById(R.id.workingSaturdayLayout);
		sundayLayout = (LinearLayout) findViewById(R.id.workingSundayLayout);

		detailMobLayout = (LinearLayout) findViewById(R.id.objectDetailMobNumberLayout);
		detailTelLayout = (LinearLayout) findViewById(R.id.objectTelNumberLayout);
		imeiLayout = (LinearLayout) findViewById(R.id.imeilDetailLayout);

		monFridayTitle = (TextView) findViewById(R.id.monFridayTitle);
		saturdayTitle = (TextView) findViewById(R.id.saturdayTitle);

		dayText = (TextView) findViewById(R.id.workingDays);
		satudayText = (TextView) findViewById(R.id.workingSaturday);
		sundayText = (TextView) findViewById(R.id.workingSunday);

		View mapLink = findViewById(R.id.location_block);
		TextView distance = (TextView) findViewById(R.id.distance);
		
		if (myLatLng != null) {
			// Formats the object's distance from the given latitude and longitude into the
			// km_appended string.
			distance.setText(getString(R.string.km_appended,
					StaticValues.getFormattedString(selectedObject.getLength(myLatLng.latitude, myLatLng.longitude))));
		}

		progressBarServices = (ProgressBar) findViewById(R.id.progressBar);

		header = (TextView) findViewById(R.id.header);
		address = (TextView) findViewById(R.id.address);
		objectDetailMobNumber = (TextView) findViewById(R.id.objectDetailMobNumber);
		contactInfo = (LinearLayout) findViewById(R.id.contactInfo);

		mapLink.setOnClickListener(this);

		// Created before any service result arrives, because setClinicServicesImpl fills it.
		adapter = new ExpressAdapter(getActivity(), R.layout.row_clinicss);

		SetValues();
		return view;
	}

	/**
	 * Looks up views inside the fragment's own inflated layout, not the activity's.
	 */
	private View findViewById(int id) {
		return view.findViewById(id);
	}

	/**
	 * With a connection, shows the host's progress indicator and runs the service with param;
	 * without one, only a connection dialog appears.
	 */
	private void StartClinicService(String param) {
		if (StaticValues.isConnection(getActivity())) {
			((HeaderActivity) getActivity()).startProgress();
			ClinicServicesService service = new ClinicServicesService();
			service.setListener(FragmentExpressDetail.this);
			service.execute(param);
		} else {
			Utils.showConnDialog(getActivity());
		}
	}

	@Override
	public void onError(Exception ex) {
		// Calls ShowLoading(true), then shows the exception message under the attention title.
		StaticValues.ShowLoading(true);
		Utils.showDialog(getActivity(), getText(R.string.attention).toString(), ex.getMessage());

	}

	/**
	 * Replaces the adapter's contents, refreshes it and hides the services progress bar.
	 */
	public void setClinicServicesImpl(ArrayList<String> result) {
		adapter.clear();
		for (String s : result) {
			adapter.add(s);
		}
		adapter.notifyDataSetChanged();
		progressBarServices.setVisibility(View.GONE);
	}

	private void SetValues() {
		try {

			// Any region other than this fixed name uses the city-only header; that name also
			// shows the district.
			if (!selectedObject.getRegion().equals("თბილისი")) {
				header.setText(getString(R.string.cityonly, selectedObject.getRegion()));
			} else {
				header.setText(getString(R.string.cityanddistrict, selectedObject.getRegion(),
						selectedObject.getDistrict()));
			}

			address.setText(selectedObject.getAddress());

			String hoursWeekDays = selectedObject.getWork_range();
			String mobile = selectedObject.getTel_num();
			String tel = selectedObject.getTel_num();

			dayText.setText(hoursWeekDays);

			// Only the weekday range is shown; the Saturday and Sunday rows are always hidden
			// here.
			satudayLayout.setVisibility(View.GONE);
			sundayLayout.setVisibility(View.GONE);

			objectDetailMobNumber.setText(mobile);
			objectDetailMobNumber.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Dials whatever text is shown in the tapped view.
					Utils.callGpc(getActivity(), ((TextView) view).getText().toString());
				}
			});
		} catch (Exception e) {
			Log.w(TAG, e.getMessage(), e);
		}
		return;
	}

	@Override
	public void onClick(View v) {
		// Only the location block is handled; other clicks are ignored.
		if (v.getId() == R.id.location_block) {
			navigate(selectedObject, all);
		}
	}

	/**
	 * Forwards to the host activity, which must implement MapNavigator or the cast throws.
	 */
	@Override
	public void navigate(ObjectListHelper selectedObject, ArrayList<ObjectListHelper> all) {
		((MapNavigator) getActivity()).navigate(selectedObject, all);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The null check covers a fragment that is already detached.
		HeaderActivity activity = (HeaderActivity) getActivity();
		if (activity != null) {
			activity.stopProgress();
		}
	}

	@Override
	public void setClinicServices(ArrayList<String> result) {
		HeaderActivity activity = (HeaderActivity) getActivity();
		// A result that arrives after the fragment has detached is dropped without stopping
		// progress or touching the adapter.
		if (activity != null) {
			activity.stopProgress();
			services = new ArrayList<String>(result);
			setClinicServicesImpl(services);
		}
	}
}
