package com.garbelix.partialActivities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the reminder screens. Each subclass sets its content and looks up its views before
 * calling super.onCreate; the base then lets it attach its listeners.
 */
public abstract class HeaderActivity2 extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		attachListeners();
	}

	/** Wires the listeners of the views the subclass has looked up. */
	public abstract void attachListeners();
}
