/*
 * Stand-in for com.google.android.gms.maps.model.LatLngBounds (Google Play services maps).
 * Written from the app's calls only.
 */
package com.google.android.gms.maps.model;

/**
 * The rectangle between two corners; CameraUpdateFactory reads the corners to fit the camera.
 */
public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
