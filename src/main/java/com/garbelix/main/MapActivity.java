/*
 * Hosts a map fragment and feeds it the device position. onCreate lists the enabled providers
 * except the passive one and, if a location permission is granted, seeds myLoc from the last known
 * network fix and attaches a MapFragment, which reads myLoc back through getMyLoc. Updates are
 * requested in onResume and removed in onPause. Each incoming fix that
 * StaticValues.isBetterLocation prefers over bestLocation replaces myLoc and is passed on to the
 * fragment.
 */
package com.garbelix.main;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.garbelix.fragmentactivities.FragmentActivityHeader;
import com.garbelix.fragments.FragmentObjectsMap;
import com.garbelix.helpers.ObjectListHelper;
import com.garbelix.helpers.StaticValues;
import com.garbelix.interfaces.Constants;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends FragmentActivityHeader implements LocationListener {
    // the map
    private static FragmentObjectsMap map;
    /**
     * When this is null, providers stays null too, so turnUpdatesOn requests nothing.
     */
    protected LocationManager locManager;
    private List<String> providers;
    protected ArrayList<ObjectListHelper> all = new ArrayList<>(0);
    /**
     * Holds the fallback until a fix arrives. onCreate replaces it with the last known network
     * location, and onLocationChanged with better fixes.
     */
    protected LatLng myLoc = Constants.FALLBACK_LOCATION;
    /**
     * The last fix accepted by onLocationChanged; onCreate does not set it, so it starts as null.
     */
    private Location bestLocation;

    public void onResume() {
        super.onResume();

        turnUpdatesOn();
    }

    public void onPause() {
        super.onPause();

        turnUpdatesOff();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void turnUpdatesOff() {
        if (locManager != null)
            locManager.removeUpdates(this);
    }

    @SuppressWarnings("MissingPermission")
    protected void turnUpdatesOn() {
        // Removing first keeps repeated resumes from registering this listener twice.
        turnUpdatesOff();

        if (providers != null) {
            for (String provider : providers) {
                // If neither fine nor coarse location is granted, the method ends, so no provider
                // is registered.
                if ((ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                        && (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                    return; //TODO Consider calling ActivityCompat#requestPermissions here to request the missing permissions, and then overriding
                    //public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
                    //to handle the case where the user grants the permission. See the documentation for ActivityCompat#requestPermissions for more details.
                }
                // Each provider reports at most every 3000 ms, and only after a move of at least
                // 30 metres.
                locManager.requestLocationUpdates(provider, 3000, 30, this);
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        locManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        if (locManager != null) {
            providers = locManager.getProviders(true);
        }
        if (providers != null) {
            // The passive provider is dropped, so only providers that produce fixes themselves are
            // requested.
            providers.remove(LocationManager.PASSIVE_PROVIDER);
        }

        // Without either location permission, onCreate stops here: myLoc keeps the fallback and no
        // map fragment is attached.
        if ((ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return; //TODO Consider calling ActivityCompat#requestPermissions here to request the missing permissions, and then overriding
            //public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
            //to handle the case where the user grants the permission. See the documentation for ActivityCompat#requestPermissions for more details.
        }
        Location location = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location != null)
            myLoc = new LatLng(location.getLatitude(), location.getLongitude());

        map = new MapFragment();
        // The fragment gets the activity's launching extras as its arguments.
        map.setArguments(getIntent().getExtras());
        Log.d("mapArguments==",map.getArguments().toString());
        performTransaction(map, false);
    }

    /**
     * Reads the position from the hosting activity at call time, so refresh always uses the newest
     * myLoc; the cast needs a MapActivity host. select does nothing.
     */
    public static class MapFragment extends FragmentObjectsMap {
            @Override
            protected LatLng getMyLoc() {
                return ((MapActivity) getActivity()).myLoc;
            }

            @Override
            public void refresh() {
                refresh(getMyLoc());
            }

            @Override
            public void select() {
            }

        }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_map;
    }

    @Override
    protected CharSequence getPageTitle() {
        return getText(R.string.map);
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

    @Override
    public void onLocationChanged(Location location) {
        // Fixes that isBetterLocation rejects are dropped. An accepted fix updates bestLocation
        // and myLoc before the fragment is told.
        if (StaticValues.isBetterLocation(location, bestLocation)) {
            bestLocation = location;
            myLoc = new LatLng(location.getLatitude(), location.getLongitude());
            map.onLocationChanged(location);
        }
    }
}
