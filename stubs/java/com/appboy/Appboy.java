// Stand-in for com.appboy.Appboy (Appboy/Braze SDK), which cannot be had for this build. Only the
// members the app calls are present.
package com.appboy;

import android.app.Activity;
import android.content.Context;

/**
 * One instance per application. configure keeps the API key; a session is opened by the first
 * activity that calls openSession and closed when that activity calls closeSession.
 */
public class Appboy {

	private static Appboy instance;
	private static String apiKey;

	private Activity sessionActivity;
	private long sessionStart;

	private Appboy() {
	}

	public static synchronized Appboy getInstance(Context context) {
		if (instance == null)
			instance = new Appboy();
		return instance;
	}

	/** Stores the API key to use; false when it is empty. */
	public static synchronized boolean configure(Context context, String key) {
		if (key == null || key.length() == 0)
			return false;
		apiKey = key;
		return true;
	}

	/** Opens a session for the activity; false when one is already open. */
	public synchronized boolean openSession(Activity activity) {
		if (sessionActivity != null)
			return false;
		sessionActivity = activity;
		sessionStart = System.currentTimeMillis();
		return true;
	}

	/** Closes the session that the activity opened; false for any other activity. */
	public synchronized boolean closeSession(Activity activity) {
		if (sessionActivity == null || sessionActivity != activity)
			return false;
		sessionActivity = null;
		sessionStart = 0;
		return true;
	}
}
