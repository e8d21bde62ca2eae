/*
 * First photo-order step: each button records an order type from 0 to 3 and asks the host activity
 * to show FragmentPhotoChoose for it. The contest button exists only while contests are switched
 * on.
 */
package com.garbelix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbelix.fragmentactivities.FragmentActivityPhotos;
import com.garbelix.helpers.RetrofitForXML.Region;
import com.garbelix.helpers.StaticValues;
import com.garbelix.main.R;

import java.util.List;

public class FragmentPhotoSplash extends Fragment implements View.OnClickListener {

	private FragmentActivityPhotos activity;

	private int which;
	private List<Region> receivedRegionsList;
	private boolean isClinicsData;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.photo_splash_step, container,
				false);
		view.findViewById(R.id.CameraUplod).setOnClickListener(this);
		view.findViewById(R.id.DirectoryUpload).setOnClickListener(this);
		view.findViewById(R.id.FbUpload).setOnClickListener(this);
		// With contests off the button is hidden and has no listener, so type 3 cannot be chosen
		// from this step.
		if (StaticValues.isContestOn)
			view.findViewById(R.id.contestUpload).setOnClickListener(this);
		else
			view.findViewById(R.id.contestUpload).setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivityPhotos) activity;

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.CameraUplod) {
			which = 0;
		} else if (v.getId() == R.id.DirectoryUpload) {
			which = 1;
		} else if (v.getId() == R.id.FbUpload) {
			which = 2;
		} else if (v.getId() == R.id.contestUpload) {
			which = 3;
		}
		// A view id matching none of the four leaves which unchanged (0 on a fresh fragment).
		activity.performTransaction(FragmentPhotoChoose.newInstance(which));

	}

}
