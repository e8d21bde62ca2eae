/*
 * Stand-in for com.google.android.gms.maps.CameraUpdateFactory (Google Play services maps).
 * Written from the app's calls only.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * Centres the camera on the bounds and picks the largest zoom at which they fit inside the
     * view less padding pixels on each side. A view not laid out yet counts as one 256 px tile.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                double west = WebMercator.x(bounds.southwest.longitude);
                double east = WebMercator.x(bounds.northeast.longitude);
                double spanX = east - west;
                if (spanX < 0) {
                    // the bounds cross the 180th meridian
                    spanX += 1;
                }
                double north = WebMercator.y(bounds.northeast.latitude);
                double south = WebMercator.y(bounds.southwest.latitude);
                double spanY = Math.abs(south - north);

                double w = width > 0 ? width : WebMercator.TILE;
                double h = height > 0 ? height : WebMercator.TILE;
                double freeW = Math.max(1, w - 2 * padding);
                double freeH = Math.max(1, h - 2 * padding);

                double zoomX = spanX > 0 ? log2(freeW / (WebMercator.TILE * spanX)) : WebMercator.MAX_ZOOM;
                double zoomY = spanY > 0 ? log2(freeH / (WebMercator.TILE * spanY)) : WebMercator.MAX_ZOOM;

                LatLng centre = new LatLng(WebMercator.latitude((north + south) / 2),
                        WebMercator.longitude(west + spanX / 2));
                return new CameraPosition(centre, WebMercator.clampZoom(Math.min(zoomX, zoomY)));
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(latLng, WebMercator.clampZoom(zoom));
            }
        };
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
