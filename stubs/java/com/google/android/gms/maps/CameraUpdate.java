/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate (Google Play services maps). Written from
 * the app's calls only.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * A camera move made by CameraUpdateFactory. GoogleMap applies it to its current camera and its
 * view size in pixels (0 while the view is not laid out yet).
 */
public abstract class CameraUpdate {

    CameraUpdate() {
    }

    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
