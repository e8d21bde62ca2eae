/*
 * Stand-in for com.google.android.gms.maps.model.PolylineOptions (Google Play services maps).
 * Written from the app's calls only.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builder for a line through the given points, in the order they were added.
 */
public final class PolylineOptions {

    final List<LatLng> points = new ArrayList<LatLng>();

    public PolylineOptions() {
    }

    public PolylineOptions add(LatLng... points) {
        this.points.addAll(Arrays.asList(points));
        return this;
    }
}
