/*
 * Callback that receives PolylineOptions for drawing a route on a Google Maps map.
 */
package com.garbelix.interfaces;

import com.google.android.gms.maps.model.PolylineOptions;

public interface MapListener {

    public void mapRunnable(PolylineOptions polylineOptions);
}
