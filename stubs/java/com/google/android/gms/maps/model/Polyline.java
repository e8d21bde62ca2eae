/*
 * Stand-in for com.google.android.gms.maps.model.Polyline (Google Play services maps). Written
 * from the app's calls only.
 */
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A line drawn on a GoogleMap. remove() takes it off the map it was added to.
 */
public final class Polyline {

    final PolylineOptions options;
    private final List<Polyline> owner;

    /**
     * owner is the map's list of lines, which already holds or will hold this line.
     */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.options = options;
        this.owner = owner;
    }

    public void remove() {
        owner.remove(this);
    }
}
