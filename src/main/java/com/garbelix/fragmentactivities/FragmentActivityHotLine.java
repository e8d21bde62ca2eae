/*
 * Shows the hot line number and calls it when either the number or the call button is tapped. Both
 * views share one listener that goes through callHotLine. Without CALL_PHONE that method only asks
 * for the permission, and onRequestPermissionsResult places the call once it is granted, so a
 * refused request places no call.
 */
package com.garbelix.fragmentactivities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.garbelix.helpers.StaticValues;
import com.garbelix.main.R;
import com.garbelix.main.Utils;

/**
 * Hot line screen: shows the hot line number and calls it. Calling needs the CALL_PHONE
 * permission; it is asked for first and the call goes out once it is granted.
 */
public class FragmentActivityHotLine extends FragmentActivityHeader {

	/**
	 * Marks the permission request so onRequestPermissionsResult can tell its answer apart from
	 * other results this activity receives.
	 */
	private static final int REQUEST_CODE_CALL_PHONE = 124;

	private TextView number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		number = (TextView) findViewById(R.id.hotLineNumber);
		number.setText(StaticValues.getHotLineNumber());

		View.OnClickListener call = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callHotLine();
				// Sends the queued analytics hits at once, also when the tap only led to a
				// permission request.
				GoogleAnalytics.getInstance(FragmentActivityHotLine.this).dispatchLocalHits();
			}
		};
		number.setOnClickListener(call);
		findViewById(R.id.hotLineCall).setOnClickListener(call);
	}

	private void callHotLine() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
					REQUEST_CODE_CALL_PHONE);
			return;
		}
		Utils.callGpc(this, StaticValues.getHotLineNumber());
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty grantResults array, as when the request is interrupted, places no call.
		if (requestCode == REQUEST_CODE_CALL_PHONE && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			Utils.callGpc(this, StaticValues.getHotLineNumber());
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_hot_line;
	}

	@Override
	protected CharSequence getPageTitle() {
		return getText(R.string.hot_line_title);
	}
}
