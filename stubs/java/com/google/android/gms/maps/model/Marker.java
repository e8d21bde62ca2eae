/*
 * Stand-in for com.google.android.gms.maps.model.Marker (Google Play services maps). Written from
 * the app's calls only.
 */
package com.google.android.gms.maps.model;

/**
 * A pin placed on a GoogleMap, holding the options it was added with.
 */
public final class Marker {

    final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }
}
