package com.garbelix.services;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.garbelix.interfaces.MapListener;

/**
 * Builds the route line from params[0] (the user's location) to params[1] (the chosen object) and
 * hands it to the listener on the main thread. The app has no directions service, so the route is
 * the straight line between the two points.
 */
public class MapSync extends AsyncTask<LatLng, Void, PolylineOptions> {

	private MapListener listener;

	public MapSync() {

	}

	@Override
	protected PolylineOptions doInBackground(LatLng... params) {
		LatLng from = params[0];
		LatLng to = params[1];
		if (from == null || to == null) {
			return null;
		}
		return new PolylineOptions().add(from, to);
	}

	@Override
	protected void onPostExecute(PolylineOptions result) {
		super.onPostExecute(result);
		if (listener != null && result != null) {
			listener.mapRunnable(result);
		}
	}

	public void setListsner(MapListener listener) {
		this.listener = listener;
	}

}
