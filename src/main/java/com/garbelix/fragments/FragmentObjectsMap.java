/*
 * Abstract map fragment that shows a list of objects as pins and fits the camera around them and
 * the current location. onCreateView reads the selected object, the full list and the clinics flag
 * from the arguments and registers the map listeners. onResume turns on the my-location layer when
 * fine-location permission is granted, redraws through refresh(LatLng), and installs a one-shot
 * camera listener. That listener moves the camera to the bounds refresh computed, which also lets
 * the first my-location fix animate to the user. When an object is selected, MapSync works out a
 * route and hands it back through mapRunnable, which keeps only the newest polyline on the map.
 */
package com.garbelix.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.garbelix.helpers.ObjectListHelper;
import com.garbelix.helpers.StaticValues;
import com.garbelix.interfaces.BaseObjectFragmentI;
import com.garbelix.interfaces.MapListener;
import com.garbelix.main.R;
import com.garbelix.services.MapSync;

import java.util.ArrayList;

public abstract class FragmentObjectsMap extends SupportMapFragment implements MapListener, GoogleMap.OnMapClickListener, BaseObjectFragmentI {

    /**
     * Points the camera must fit: the current location first, then either the selected object or
     * every listed object.
     */
    private ArrayList<LatLng> listLangZoom = new ArrayList<LatLng>();
    /**
     * Both bounds corners are written by fitZoomAndPositionToMapByMarkers and read by setZoom.
     */
    private LatLng northEastLatLon;
    private LatLng southWestLatLon;
    LatLng MyCurrentloc;
    /**
     * Most recent route line, removed before the next one is drawn so only one route shows.
     */
    Polyline last;
    /**
     * Together with zoomToMyLoc this lets the camera animate to the user at most once, and only
     * after setZoom has run.
     */
    Boolean firstLocation = true;
    Boolean zoomToMyLoc = false;
    private GoogleMap mMap;
    private ArrayList<ObjectListHelper> list;
    private ObjectListHelper chosenObject;
    private boolean isClinicsData;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        select();

        View view = super.onCreateView(inflater, container, savedInstanceState);

        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        // A null selection means no route is requested and the bounds cover every object.
        chosenObject = args.getParcelable("ARG_SELECTED_OBJECT");
        list = args.getParcelableArrayList("ARG_OBJECT_LIST_ALL");
        isClinicsData = args.getBoolean("isClinicsData");

        if (list == null) {
            list = new ArrayList<>();
        }

        // Without a map (getMap gives null when none is available) the fragment stays an empty panel.
        mMap = getMap();

        if (mMap != null) {
            mMap.setOnMapClickListener(this);
            mMap.setOnMyLocationChangeListener(myLocationChangeListener);
            System.out.println("zarmacebidan gamosuli 1");
        } else
            System.out.println("zarmacebidan gamosuli 2");

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the fragment with id map from the activity's fragment manager when this view is
        // destroyed.
        Fragment mapFragment = (getActivity().getSupportFragmentManager().findFragmentById(R.id.map));
        if (mapFragment != null)
            getActivity().getSupportFragmentManager().beginTransaction().remove(mapFragment).commit();
    }

    /**
     * Fallback location used by onResume, refresh() and a null location fix.
     */
    protected abstract LatLng getMyLoc();

    /**
     * Synchronized on the fragment because resume, location updates and refresh() all redraw
     * through here; clearing first removes old markers and any route line.
     */
    protected synchronized void refresh(LatLng loc) {
        if (mMap == null) return;
        mMap.clear();
        listLangZoom.clear();
        listLangZoom.add(loc);
        for (ObjectListHelper helper : list) {
            LatLng current = new LatLng(helper.getLatCoordinat(), helper.getLongCoordinat());

            BitmapDescriptor pin;
            String title;

            // Pin choice order: a city-pharmacy object wins, then the clinics flag, otherwise the
            // default pin and title.
            if (helper.getIsCityPharma()) {
                pin = BitmapDescriptorFactory.fromResource(R.drawable.pin_farma);
                title = getString(R.string.cityFarma);
            } else if (isClinicsData) {
                pin = BitmapDescriptorFactory.fromResource(R.drawable.pin_clinic);
                title = getString(R.string.expressclinic);
            } else {
                pin = BitmapDescriptorFactory.fromResource(R.drawable.gpc_pin);
                title = getString(R.string.gpc);
            }
            // The snippet formats the address with the distance from loc to the object.
            mMap.addMarker(new MarkerOptions()
                    .position(current)
                    .title(title)
                    .snippet(
                            getString(
                                    R.string.distancetoobject,
                                    helper.getAddress(),
                                    StaticValues.getFormattedString(
                                            helper.getLength(loc.latitude, loc.longitude)
                                    )
                            )
                    )
                    .icon(pin));
        }

        if (chosenObject != null) {
            LatLng selectedCoordinate = new LatLng(chosenObject.getLatCoordinat(), chosenObject.getLongCoordinat());

            listLangZoom.add(selectedCoordinate);

            // Route from the current location to the selected object is drawn via mapRunnable
            MapSync mapSyn = new MapSync();
            mapSyn.setListsner(this);
            // The route arrives later through mapRunnable, after the bounds below have already
            // been computed.
            mapSyn.execute(loc, selectedCoordinate);
        } else {
            for (ObjectListHelper helper : list) {
                listLangZoom.add(new LatLng(helper.getLatCoordinat(), helper.getLongCoordinat()));
            }
        }

        // Only computes the bounds; the camera moves in setZoom.
        fitZoomAndPositionToMapByMarkers();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMap == null) return;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            mMap.setMyLocationEnabled(true);

        refresh(getMyLoc());
        // Called after refresh so the bounds already exist when the first camera change fires.
        setInitialZoom();
    }

    /**
     * Finds the smallest box around listLangZoom in whole micro-degrees; with only one point both
     * corners are that point.
     */
    public void fitZoomAndPositionToMapByMarkers() {
        int minLat = Integer.MAX_VALUE;
        int maxLat = Integer.MIN_VALUE;
        int minLon = Integer.MAX_VALUE;
        int maxLon = Integer.MIN_VALUE;

        for (LatLng item : listLangZoom) {

            // The cast truncates past six decimals, for example 44.8271234 becomes 44827123, so
            // corners can shift by under one micro-degree.
            int lat = (int) (item.latitude * 1E6);
            int lon = (int) (item.longitude * 1E6);

            maxLat = Math.max(lat, maxLat);
            minLat = Math.min(lat, minLat);
            maxLon = Math.max(lon, maxLon);
            minLon = Math.min(lon, minLon);
        }

        southWestLatLon = new LatLng(minLat / 1E6, minLon / 1E6);
        northEastLatLon = new LatLng(maxLat / 1E6, maxLon / 1E6);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMap != null && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            mMap.setMyLocationEnabled(false);
    }

    private void setZoom() {
        // Bounds with 50 pixels of padding need the map to have been laid out, which is why this
        // waits for a camera change or a map click.
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(southWestLatLon, northEastLatLon), 50));
        zoomToMyLoc = true;
    }

    private void setInitialZoom() {
        // The listener removes itself on its first call, so the bounds zoom runs once per resume,
        // and then registers the map click listener again.
        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                mMap.setOnCameraChangeListener(null);
                setZoom();
                mMap.setOnMapClickListener(FragmentObjectsMap.this);
            }
        });
    }

    @Override
    public void mapRunnable(PolylineOptions options) {
        if (last != null)
            last.remove();
        // mMap is not null-checked here; routes are only requested from refresh, which returns
        // early when there is no map.
        last = mMap.addPolyline(options);
    }

    private GoogleMap.OnMyLocationChangeListener myLocationChangeListener = new GoogleMap.OnMyLocationChangeListener() {
        @Override
        public void onMyLocationChange(Location location) {

            // Skips fixes until setZoom has set zoomToMyLoc, then acts on only the first one after
            // that.
            if (firstLocation && zoomToMyLoc) {
                firstLocation = false;

                MyCurrentloc = new LatLng(location.getLatitude(), location.getLongitude());

                if (mMap != null) {
                    // Animates to the user at a fixed zoom level of 13.
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(MyCurrentloc, 13));
                }
            }

        }
    };


    @Override
    public void onLocationChanged(Location location) {
        // A null fix (FragmentActivityObjects.onProviderEnabled without a network fix) keeps myLoc.
        refresh(location == null ? getMyLoc() : new LatLng(location.getLatitude(), location.getLongitude()));
    }

    @Override
    public void onMapClick(LatLng point) {
        // A map tap brings back the last computed bounds, undoing any pan or zoom.
        setZoom();
    }

    @Override
    public void refresh() {
        refresh(getMyLoc());
    }
}
