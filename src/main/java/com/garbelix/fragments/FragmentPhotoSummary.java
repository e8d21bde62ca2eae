/*
 * Last photo-order step. It shows the name and e-mail kept in FragmentActivityPhotos' static
 * fields and, for non-contest orders, the chosen object's address, the order summary and a
 * processing time in days.
 */
package com.garbelix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbelix.fragmentactivities.FragmentActivityPhotos;
import com.garbelix.main.R;

public class FragmentPhotoSummary extends Fragment {

	private int which;
	FragmentActivityPhotos activity;

	public FragmentPhotoSummary(int which) {
		this.which = which;
	}

	public FragmentPhotoSummary() {
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivityPhotos) activity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_summary_step, container,
				false);
		// The argument takes precedence; the value from the constructor is only the fallback.
		which = getArguments().getInt("which", which);

		TextView resultName = (TextView) view.findViewById(R.id.resultName);
		TextView resultEmail = (TextView) view.findViewById(R.id.resultMail);
		TextView resultChooseApo = (TextView) view
				.findViewById(R.id.photoAdress);
		TextView takeDay = (TextView) view.findViewById(R.id.takeDay);
		TextView photoResult = (TextView) view.findViewById(R.id.photoSumResult);
		resultName.setText(FragmentActivityPhotos.name+" "+FragmentActivityPhotos.surname);
		resultEmail.setText(FragmentActivityPhotos.email);
		// contest entries have no pickup details
		if (which == 3) {
			view.findViewById(R.id.takeAwayDetails).setVisibility(View.GONE);
		}
		else {
			// The form only lets a non-contest order send once an object is chosen, so apo is set
			// on this path.
			resultChooseApo.setText(FragmentActivityPhotos.apo.getAddress()+", "+
					FragmentActivityPhotos.apo.getRegion());
			photoResult.setText(FragmentActivityPhotos.summary);
			// Gives 3 days when the object's region equals one fixed name and 5 days for every
			// other region, followed by the localized unit text.
			takeDay.setText((FragmentActivityPhotos.apo.getRegion().equals("თბილისი") ? "3" : "5") + " " + getString(R.string.photoProcessingDays));
		}

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared summary so that a later order does not show this one's summary.
		FragmentActivityPhotos.summary = null;
	}

}
