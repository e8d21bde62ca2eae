/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Play services maps).
 * Written from the app's calls only.
 */
package com.google.android.gms.maps.model;

/**
 * A marker image, kept as the drawable resource it was made from.
 */
public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
