/*
 * Stand-in for com.google.android.gms.maps.GoogleMap (Google Play services maps). It draws
 * nothing: it keeps the markers, lines and camera it is given, reports taps on its view as map
 * clicks, and reports the device location while the my-location layer is on. Written from the
 * app's calls only.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    /** The my-location layer asks each enabled provider for a fix at most this often. */
    private static final long MY_LOCATION_INTERVAL_MS = 1000;

    final List<Marker> markers = new ArrayList<Marker>();
    final List<Polyline> polylines = new ArrayList<Polyline>();
    CameraPosition camera = new CameraPosition(new LatLng(0, 0), WebMercator.MIN_ZOOM);
    boolean myLocationEnabled;
    Location myLocation;
    /** Size of the map's view in pixels; 0 until it is laid out. */
    int width;
    int height;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnMapClickListener mapClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMyLocationChangeListener myLocationChangeListener;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            showMyLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    GoogleMap(Context context) {
        this.context = context;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    /**
     * Removes every marker and line; the camera stays where it is.
     */
    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    /**
     * Turning the layer on listens to every enabled location provider, like the real layer it
     * needs a location permission (the LocationManager throws SecurityException without one). The
     * last known fix is shown first, once the caller has returned.
     */
    public void setMyLocationEnabled(boolean enabled) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || enabled == myLocationEnabled) {
            myLocationEnabled = enabled && manager != null;
            return;
        }
        if (enabled) {
            Location last = null;
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, MY_LOCATION_INTERVAL_MS, 0, locationListener);
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (last == null || fix.getTime() > last.getTime())) {
                    last = fix;
                }
            }
            myLocationEnabled = true;
            if (last != null) {
                final Location first = last;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showMyLocation(first);
                    }
                });
            }
        } else {
            stopMyLocation(manager);
        }
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, width, height);
        cameraChanged();
    }

    /**
     * The stand-in has no animation: the camera jumps to the new position at once.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * Called by SupportMapFragment on each layout of the map's view. The first layout of a view
     * reports the camera once, as the real map does after it first renders.
     */
    void onLayout(int width, int height, boolean first) {
        this.width = width;
        this.height = height;
        if (first) {
            cameraChanged();
        }
    }

    /**
     * Called by SupportMapFragment when its view is tapped at pixel (x, y).
     */
    void onTap(float x, float y) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(WebMercator.pointAt(camera.target, camera.zoom, width, height, x, y));
        }
    }

    /**
     * Called by SupportMapFragment when its view goes away: location updates stop.
     */
    void onViewDestroyed() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null && myLocationEnabled) {
            stopMyLocation(manager);
        }
        width = 0;
        height = 0;
    }

    private void stopMyLocation(LocationManager manager) {
        manager.removeUpdates(locationListener);
        handler.removeCallbacksAndMessages(null);
        myLocationEnabled = false;
    }

    private void showMyLocation(Location location) {
        if (!myLocationEnabled) {
            return;
        }
        myLocation = location;
        if (myLocationChangeListener != null) {
            myLocationChangeListener.onMyLocationChange(location);
        }
    }

    private void cameraChanged() {
        // The listener may replace or clear itself while it runs.
        OnCameraChangeListener listener = cameraChangeListener;
        if (listener != null) {
            listener.onCameraChange(camera);
        }
    }
}
