/*
 * Part of the stand-in for Google Play services maps: the spherical Mercator arithmetic the
 * stand-in's camera uses. Not a class of the real library.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * World coordinates in [0, 1): x grows eastward from longitude -180, y grows southward from the
 * top of the map (latitude about 85.05). At zoom z the world is TILE * 2^z pixels wide.
 */
final class WebMercator {

    static final double TILE = 256;
    static final float MIN_ZOOM = 2;
    static final float MAX_ZOOM = 21;
    private static final double MAX_LAT = 85.05112878;

    private WebMercator() {
    }

    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    static double y(double latitude) {
        double lat = Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, latitude)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
    }

    static double longitude(double x) {
        double wrapped = x - Math.floor(x);
        return wrapped * 360 - 180;
    }

    static double latitude(double y) {
        double n = Math.PI * (1 - 2 * y);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    static double worldSize(float zoom) {
        return TILE * Math.pow(2, zoom);
    }

    static float clampZoom(double zoom) {
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /**
     * The point under pixel (px, py) of a width x height view centred on target at zoom.
     */
    static LatLng pointAt(LatLng target, float zoom, int width, int height, float px, float py) {
        double size = worldSize(zoom);
        double wx = x(target.longitude) + (px - width / 2.0) / size;
        double wy = y(target.latitude) + (py - height / 2.0) / size;
        wy = Math.max(0, Math.min(1, wy));
        return new LatLng(latitude(wy), longitude(wx));
    }
}
