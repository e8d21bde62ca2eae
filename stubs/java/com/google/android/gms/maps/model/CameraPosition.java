/*
 * Stand-in for com.google.android.gms.maps.model.CameraPosition (Google Play services maps).
 * Written from the app's calls only.
 */
package com.google.android.gms.maps.model;

/**
 * Where the camera looks and how close: zoom 0 shows the whole world in 256 px, each step doubles.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
