package com.garbelix.partialActivities;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the home screen: a plain support FragmentActivity; the screen sets its own content.
 */
public class MyFragmentActivity extends FragmentActivity {
}
