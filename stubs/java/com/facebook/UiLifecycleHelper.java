/*
 * Stand-in for com.facebook.UiLifecycleHelper (Facebook SDK 3.x), which can't be had here: the SDK
 * and its login service are retired. Written from the app's calls only.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Ties an activity's StatusCallback to the active session while the activity is in front. The app
 * never calls onCreate, so the callback is hooked in the constructor and again in onResume;
 * hooking it does not fire it.
 */
public class UiLifecycleHelper {

    private final Activity activity;
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // As the SDK's onCreate would: there is always an active session, opened or not.
        if (Session.getActiveSession() == null) {
            Session.setActiveSession(new Session());
        }
        Session.addCallback(callback);
    }

    public void onResume() {
        Session.addCallback(callback);
    }

    public void onPause() {
        Session.removeCallback(callback);
    }

    public void onDestroy() {
        Session.removeCallback(callback);
    }

    public void onSaveInstanceState(Bundle outState) {
        // The stand-in session lives in process memory; there is nothing to save.
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Session.getActiveSession().onActivityResult(activity, requestCode, resultCode, data);
    }
}
