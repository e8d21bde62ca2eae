/*
 * Callbacks a fragment offers for selection, refreshing its content and receiving a new Location.
 */
package com.garbelix.interfaces;

import android.location.Location;

public interface BaseObjectFragmentI {
    void select();

    void refresh();

    void onLocationChanged(Location location);
}
