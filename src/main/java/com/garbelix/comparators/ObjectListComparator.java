package com.garbelix.comparators;

import com.google.android.gms.maps.model.LatLng;
import com.garbelix.helpers.ObjectListHelper;

import java.util.Comparator;

/**
 * Orders objects by their distance from the given location, nearest first. The objects must
 * already have their latitude and longitude set.
 */
public class ObjectListComparator implements Comparator<ObjectListHelper> {

    private final LatLng location;

    public ObjectListComparator(LatLng location) {
        this.location = location;
    }

    @Override
    public int compare(ObjectListHelper o1, ObjectListHelper o2) {
        return Double.compare(o1.getLength(location.latitude, location.longitude),
                o2.getLength(location.latitude, location.longitude));
    }
}
