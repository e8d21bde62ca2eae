// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Play services Analytics),
// which cannot be had for this build. Only the members the app calls are present.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance per application. Hits recorded locally wait in a queue until dispatchLocalHits
 * sends them; this stand-in has no network backend, so sending means handing them to the log.
 */
public class GoogleAnalytics {

	private static final String TAG = "GoogleAnalytics";
	private static GoogleAnalytics instance;

	private final Context appContext;
	private final List<String> localHits = new ArrayList<String>();

	private GoogleAnalytics(Context appContext) {
		this.appContext = appContext;
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			Context app = context.getApplicationContext();
			instance = new GoogleAnalytics(app != null ? app : context);
		}
		return instance;
	}

	/** Sends the hits queued locally (the app records none, so usually nothing is sent). */
	public synchronized void dispatchLocalHits() {
		for (String hit : localHits)
			Log.d(TAG, appContext.getPackageName() + " hit: " + hit);
		localHits.clear();
	}
}
