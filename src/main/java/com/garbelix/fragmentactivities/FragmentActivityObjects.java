/*
 * Turns the region list passed in the launch intent into ObjectListHelper items and shows them
 * through three tabs: nearest objects, map and list, switched by three header buttons. Location
 * comes from LocationManager once the location permissions are granted. Each accepted fix updates
 * myLoc, re-sorts `all` and refills `nearest`, and the nested fragments read these back through
 * getActivity(). Choosing an object either returns it to the caller as the activity result, when
 * the intent carried ARG_PICK_AN_OBJECT, or opens a details fragment; navigate opens MapActivity
 * instead. Location updates are registered in onResume and removed in onPause.
 */
package com.garbelix.fragmentactivities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.maps.model.LatLng;
import com.garbelix.comparators.ObjectListComparator;
import com.garbelix.enums.NewsEnums;
import com.garbelix.fragments.FragmentObjectDetails;
import com.garbelix.fragments.FragmentObjectList;
import com.garbelix.fragments.FragmentObjectSubList;
import com.garbelix.fragments.FragmentObjects;
import com.garbelix.fragments.FragmentObjectsMap;
import com.garbelix.helpers.ObjectListHelper;
import com.garbelix.helpers.RetrofitForXML.Region;
import com.garbelix.helpers.StaticValues;
import com.garbelix.interfaces.BaseObjectFragmentI;
import com.garbelix.interfaces.Constants;
import com.garbelix.interfaces.MapNavigator;
import com.garbelix.interfaces.ObjectListener;
import com.garbelix.interfaces.SelectedObjectHandler;
import com.garbelix.main.MapActivity;
import com.garbelix.main.R;
import com.garbelix.main.Utils;
import com.garbelix.services.ObjectMainService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the LocationListener for every registered provider, as the callback target for the
 * fragments (MapNavigator, SelectedObjectHandler) and for ObjectMainService (ObjectListener), and
 * as the click listener for the three tab buttons.
 */
public class FragmentActivityObjects extends FragmentActivityHeader implements LocationListener, MapNavigator, ObjectListener,
        SelectedObjectHandler, View.OnClickListener {

    private static final String TAG = FragmentActivityObjects.class.getSimpleName();

    /**
     * Holds only regions whose coordinate string is non-null. setCalculateNearest sorts this list
     * in place, and the fragments get this same list through getAll(), so the sort changes their
     * order too.
     */
    protected ArrayList<ObjectListHelper> all = new ArrayList<>();
    /**
     * Rebuilt by setCalculateNearest from the front of the sorted `all`, and only while the GPS
     * provider is enabled; otherwise it keeps its previous contents.
     */
    protected ArrayList<ObjectListHelper> nearest = new ArrayList<>();
    /**
     * Stays at Constants.FALLBACK_LOCATION until the last network fix or a better live fix
     * replaces it.
     */
    protected LatLng myLoc = Constants.FALLBACK_LOCATION;

    /**
     * The last BaseObjectFragmentI given to performTransaction. onClick checks its type so an
     * active tab is not rebuilt, and location changes and refreshes are forwarded to it.
     */
    BaseObjectFragmentI current;

    protected ImageButton btnObjects, btnMap, btnList;
    protected LocationManager locManager;
    GpsStatus.Listener GPSStatusListener;
    ProgressBar progresBar;
    TextView txtToSeeNearestObject;
    protected LinearLayout headerMapList;
    /**
     * Null until the first fix; StaticValues.isBetterLocation compares each new fix against it.
     */
    private Location bestLocation;
    private boolean callForPickup;
    /**
     * Read from the launch intent and forwarded to every fragment and to MapActivity.
     */
    private boolean isClinicsData;
    ProgressDialog progressDialog;

    /**
     * Set only in setUpLocationService; while it is null, turnUpdatesOn registers nothing.
     */
    private List<String> providers;
    /**
     * The raw list from the intent, kept because the list tab is given it as is rather than the
     * converted `all`.
     */
    private List<Region> receivedRegionsList;

    //for multiple requests Permission
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        headerMapList = (LinearLayout) findViewById(R.id.headerMapListObject);
        btnObjects = (ImageButton) findViewById(R.id.seeObject);
        btnMap = (ImageButton) findViewById(R.id.seeMap);
        btnList = (ImageButton) findViewById(R.id.seeList);

        btnMap.setOnClickListener(this);
        btnList.setOnClickListener(this);
        btnObjects.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progresBar = (ProgressBar) findViewById(R.id.progressBar);

        if (!StaticValues.isConnection(FragmentActivityObjects.this)){
            Utils.showConnDialog(this);
        }
        else {
            Intent i = getIntent();
            // The launching intent must carry regions_list_data and isClinicsData; both are read
            // without a null check.
            receivedRegionsList = (List<Region>) i.getSerializableExtra("regions_list_data");
            isClinicsData = i.getExtras().getBoolean("isClinicsData");
            // Regions without a coordinate string are skipped, so `all` can be shorter than the
            // received list.
            for (int k = 0; k < receivedRegionsList.size(); k++) {
                if (receivedRegionsList.get(k).getCoord() != null) {
                    ObjectListHelper item = new ObjectListHelper(receivedRegionsList.get(k).getRegion(), receivedRegionsList.get(k).getDistrict(),
                            receivedRegionsList.get(k).getName(), receivedRegionsList.get(k).getAddress(),
                            receivedRegionsList.get(k).getCoord(), receivedRegionsList.get(k).getTel_num(),
                            receivedRegionsList.get(k).getWork_range(), receivedRegionsList.get(k).getSaw(),
                            receivedRegionsList.get(k).getDr(), receivedRegionsList.get(k).getExp_kl());
                    double lat;
                    double lng;
                    if (receivedRegionsList.get(k).getCoord() != null) {
                        String[] coords;
                        // Coordinates are read as "lat,lng", so "41.7,44.8" gives lat 41.7 and lng
                        // 44.8. Any other text, such as an empty string, becomes (-1.0, -1.0)
                        // instead of failing the parse.
                        if (receivedRegionsList.get(k).getCoord().matches(ObjectListHelper.COORD_FORMAT)) {
                            coords = receivedRegionsList.get(k).getCoord().split(",");
                        } else {
                            coords = new String[]{"-1.0", "-1.0"};
                        }
                        lat = Double.parseDouble(coords[0]);
                        lng = Double.parseDouble(coords[1]);
                        item.setLatitude(lat);
                        item.setLongitude(lng);
                    }
                    all.add(item);
                }
            }

            // Only the presence of the key counts, not its value; onDetail later uses this flag to
            // return the chosen object instead of showing details.
            callForPickup = getIntent().hasExtra("ARG_PICK_AN_OBJECT");

            // Both branches open the same fragment; the flag matters only in onDetail.
            if (callForPickup) {
                System.out.println("slesh ocdaotxi");
                performTransaction(createMyObjectsFragment());
            } else {
                performTransaction(createMyObjectsFragment());
                System.out.println("sandro batoni");
            }
            // Progress stays up until setCalculateNearest, a location callback or a denied
            // permission stops it.
            startProgress();
            // Either shows the permission dialog, with the result arriving in
            // onRequestPermissionsResult, or, when both permissions are already held, sets up
            // location at once.
            permissionGranted();

            nearestClicked();
            // Replaces the fragment opened above. Because performTransaction clears the back
            // stack, only this one stays. It gets isClinicsData but not ARG_OBJECT_LIST_ALL,
            // unlike the tab-button path.
            MyObjectsFragment nearestObjects = new MyObjectsFragment();
            Bundle args = new Bundle();
            args.putBoolean("isClinicsData", isClinicsData);
            nearestObjects.setArguments(args);
            performTransaction(nearestObjects);


            FragmentObjectList myObjectListFragment = new MyObjectListFragment();
            if (myObjectListFragment.isVisible()) {
                performTransaction(myObjectListFragment);
                System.out.println("mand iqneba chasawerad parolebi");
            }
        }

    }

    /**
     * Runs only with fine location permission. It takes the last network fix as the starting myLoc
     * and calculates nearest at once, so the list is filled before any live update arrives.
     */
    void setUpLocationService() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locManager != null) {
                providers = locManager.getProviders(true);
                // GPS is added to the enabled providers so turnUpdatesOn also requests updates
                // from it. The registration itself happens in turnUpdatesOn, not here.
                providers.add(LocationManager.GPS_PROVIDER);
            }
            if (providers != null) {
            }
            assert locManager != null;
            Location location = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                myLoc = new LatLng(location.getLatitude(), location.getLongitude());
            }
            setCalculateNearest();
        }
    }

    private Fragment createMyListObjectsFragment() {
        return new MyObjectListFragment();
    }

    protected MyObjectsFragment createMyObjectsFragment() {
        return new MyObjectsFragment();
    }

    /**
     * Results come back through setObject or onError, and both stop the progress started here.
     */
    protected void StartObjectService() {
        startProgress();
        ObjectMainService service = new ObjectMainService(this);
        service.setListener(this);
        service.execute(NewsEnums.Whole.getValue(), "");
    }

    @Override
    public void performTransaction(Fragment frag) {
        if (frag instanceof BaseObjectFragmentI) {
            current = (BaseObjectFragmentI) frag;
            getSupportFragmentManager().popBackStack(null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            super.performTransaction(frag, false);
        } else {
            super.performTransaction(frag);
        }
    }

    @Override
    protected CharSequence getPageTitle() {
        return getString(R.string.objects);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_objects;
    }

    @Override
    public void onResume() {
        super.onResume();
        turnUpdatesOn();
    }

    @Override
    public void onPause() {
        super.onPause();
        turnUpdatesOff();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void turnUpdatesOff() {
        if (locManager != null && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locManager.removeUpdates(this);
        }
    }

    protected void turnUpdatesOn() {
        // Removing first means that repeated resumes never leave a second registration for the
        // same listener.
        turnUpdatesOff();
        if (locManager != null && providers != null && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            for (String provider : providers) {
                // The minimum time between updates is 3000 ms and the minimum distance is 30 m,
                // for each provider in the list.
                locManager.requestLocationUpdates(provider, 3000, 30, this);
            }
        }
    }

    /**
     * Synchronized because both the location callbacks and setObject call it. Nothing is
     * recalculated while GPS is disabled, but the dialog and progress are still dismissed at the
     * end.
     */
    protected synchronized void setCalculateNearest() {


        if (locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (txtToSeeNearestObject != null) {
                txtToSeeNearestObject.setVisibility(View.GONE);
            }

            // Sorting uses ObjectListComparator built for the current myLoc, so a new location
            // gives a new order.
            Collections.sort(all, new ObjectListComparator(myLoc));
            nearest.clear();
            double lat;
            double lng;

            int count = 0;
            for (ObjectListHelper itm : all) {
                // Coordinates are parsed again with the same "lat,lng" rule as onCreate; malformed
                // text becomes (-1.0, -1.0).
                if (itm.getCoord() != null) {
                    String[] coords;
                    if (itm.getCoord().matches(ObjectListHelper.COORD_FORMAT)) {
                        coords = itm.getCoord().split(",");
                    } else {
                        coords = new String[]{"-1.0", "-1.0"};
                    }
                    lat = Double.parseDouble(coords[0]);
                    lng = Double.parseDouble(coords[1]);
                    itm.setLatitude(lat);
                    itm.setLongitude(lng);

                    // The limit is checked before adding, so exactly getCountOfNearest() items are
                    // taken. With a limit of 5, items one to five are added and the sixth breaks
                    // the loop. Items without coordinates neither count nor appear.
                    if (count >= StaticValues.getCountOfNearest()) {
                        break;
                    }

                    nearest.add(itm);
                    count++;
                }
            }
        }
        progressDialog.dismiss();
        stopProgress();
    }

    @Override
    public void onLocationChanged(Location location) {

        // Fixes that are not better are dropped. When `all` is empty the fix is still stored, but
        // nothing is recalculated and progress keeps running.
        if (StaticValues.isBetterLocation(location, bestLocation)) {

            bestLocation = location;
            myLoc = new LatLng(location.getLatitude(), location.getLongitude());
            if (!all.isEmpty()) {
                setCalculateNearest();
                // current is set in onCreate before any updates are registered, so it is already
                // in place when fixes arrive.
                current.onLocationChanged(location);
                stopProgress();
            }
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    /**
     * Both fine and coarse location are checked. Any that are missing are requested together in
     * one dialog with code 124, and setUpLocationService runs here only when none is missing.
     */
    private void permissionGranted() {
        List<String> permissionsNeeded = new ArrayList<String>();

        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION))
            permissionsNeeded.add("Access fine location");
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_COARSE_LOCATION))
            permissionsNeeded.add("Access coarse location");

        if (permissionsList.size() > 0) {
            ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return;
        } else {
            setUpLocationService();
        }

    }


    /**
     * Adds the permission to the list whenever it is not granted. It returns false only when it is
     * not granted and no rationale should be shown; in every other case it returns true.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);

            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {

            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {

                // Both entries start as granted, so a permission missing from the result arrays
                // counts as granted. If the dialog returns only fine=granted, coarse keeps its
                // preset value and setup runs; setUpLocationService still rechecks fine permission
                // itself.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);

                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    setUpLocationService();
                } else {
                    Toast.makeText(this, "Some Permission is Denied", Toast.LENGTH_SHORT).show();
                    // No location comes: the progress started in onCreate ends here.
                    stopProgress();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onProviderEnabled(String provider) {
        // myLoc is not updated here, so the recalculation uses the previous location. The last
        // network fix may be null and is passed on as is; the map tab then redraws around myLoc.
        startProgress();
        // This dialog is dismissed again by setCalculateNearest two lines below, or by
        // onProviderDisabled.
        progressDialog.show();
        Location location = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        setCalculateNearest();
        current.onLocationChanged(location);
    }

    @Override
    public void onProviderDisabled(String s) {
        // Dismisses only a dialog that is showing; otherwise it does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void navigate(ObjectListHelper selectedObject, ArrayList<ObjectListHelper> objList) {

        // Opening the route on MapActivity needs GPS on; otherwise only a toast is shown. Without
        // the location permission locManager was never set, and the toast is shown too.
        if (locManager != null && locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Intent i = new Intent(FragmentActivityObjects.this, MapActivity.class);
            i.putExtra("isClinicsData", isClinicsData);
            i.putExtra("ARG_SELECTED_OBJECT", selectedObject);
            // Passes the list the caller supplied, which need not be `all`.
            i.putParcelableArrayListExtra("ARG_OBJECT_LIST_ALL", objList);
            startActivity(i);
        } else {
            Toast.makeText(getApplicationContext(), R.string.show_path_err, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == btnMap.getId()) {
            // Tapping the tab that is already active does nothing.
            if (!(current instanceof FragmentObjectsMap)) {
                mapClicked();
                MyObjectsMapFragment objectsMap = new MyObjectsMapFragment();
                double lat;
                double lng;
                // Each item's coordinates are parsed again so the map fragment gets numeric
                // latitude and longitude for every entry.
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).getCoord() != null) {
                        String[] coords;
                        if (all.get(i).getCoord().matches(ObjectListHelper.COORD_FORMAT)) {
                            coords = all.get(i).getCoord().split(",");
                        } else {
                            coords = new String[]{"-1.0", "-1.0"};
                        }
                        lat = Double.parseDouble(coords[0]);
                        lng = Double.parseDouble(coords[1]);
                        all.get(i).setLatitude(lat);
                        all.get(i).setLongitude(lng);
                    }
                }
                Bundle args = new Bundle();
                args.putParcelableArrayList("ARG_OBJECT_LIST_ALL", all);
                args.putBoolean("isClinicsData", isClinicsData);
                objectsMap.setArguments(args);
                performTransaction(objectsMap);
            }
        } else if (view.getId() == btnObjects.getId()) {
            if (!(current instanceof FragmentObjects)) {
                nearestClicked();
                MyObjectsFragment nearestObjects = new MyObjectsFragment();
                Bundle args = new Bundle();
                args.putParcelableArrayList("ARG_OBJECT_LIST_ALL", all);
                args.putBoolean("isClinicsData", isClinicsData);
                nearestObjects.setArguments(args);
                performTransaction(nearestObjects);
            }
        } else if (view.getId() == btnList.getId()) {
            if (!(current instanceof FragmentObjectList)) {
                listClicked();
                MyObjectListFragment myObjectListFragment = new MyObjectListFragment();
                Bundle args = new Bundle();
                // The list tab gets the raw region list from the intent, not the converted `all`.
                args.putSerializable("regions_list_data", (Serializable) receivedRegionsList);
                args.putBoolean("isClinicsData", isClinicsData);
                myObjectListFragment.setArguments(args);
                performTransaction(myObjectListFragment);
            }
        }

    }

    @Override
    public void setObject(ArrayList<ObjectListHelper> result) {

        // Recalculates from the current `all` and myLoc, then lets the visible fragment redraw.
        setCalculateNearest();
        current.refresh();
        stopProgress();
    }

    @Override
    public void handle(String selectedDistrict, ArrayList<ObjectListHelper> filterd) {

        // A chosen district opens a sub list with the filtered items, the district name and the
        // current myLoc.
        FragmentObjectSubList mySubObjectListFragment = new FragmentObjectSubList();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isClinicsData", isClinicsData);
        bundle.putSerializable("ARG_OBJECT_LIST_ALL", filterd);
        bundle.putSerializable("ARG_SELECTED_DISTRICT", selectedDistrict);
        bundle.putParcelable("ARG_MY_LOCATION", myLoc);
        mySubObjectListFragment.setArguments(bundle);
        performTransaction(mySubObjectListFragment);
    }

    /**
     * Each tab press sends the analytics hits queued locally through dispatchLocalHits.
     */
    protected void listClicked() {

        GoogleAnalytics.getInstance(this).dispatchLocalHits();

    }

    protected void mapClicked() {

        GoogleAnalytics.getInstance(this).dispatchLocalHits();

    }

    protected void nearestClicked() {

        GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }

    /**
     * Uses the activity's own full list and current location.
     */
    public void onDetail(ObjectListHelper selectedObject) {
        onDetail(selectedObject, all, myLoc);
    }

    public void onDetail(ObjectListHelper selectedObject, ArrayList<ObjectListHelper> objectListAll, LatLng location) {

        // In pickup mode the chosen object goes back as RESULT_OK under ARG_SELECTED_OBJECT and
        // the activity finishes. Otherwise details open with both the full and the nearest lists.
        if (callForPickup()) {
            Intent i = new Intent();
            i.putExtra("ARG_SELECTED_OBJECT", selectedObject);
            setResult(Activity.RESULT_OK, i);
            finish();
        } else {
            FragmentObjectDetails objectDetails = new FragmentObjectDetails();
            Bundle bundle = new Bundle();
            bundle.putParcelable("ARG_SELECTED_OBJECT", selectedObject);
            bundle.putBoolean("isClinicsData", isClinicsData);
            bundle.putSerializable("ARG_OBJECT_LIST_ALL", objectListAll);
            bundle.putSerializable("ARG_OBJECT_LIST_NEAREST", nearest);
            bundle.putParcelable("ARG_MY_LOCATION", myLoc);
            objectDetails.setArguments(bundle);
            performTransaction(objectDetails);
        }

    }

    /**
     * onDetail reads the flag through this method, so a subclass that overrides it changes pickup
     * behaviour.
     */
    protected boolean callForPickup() {
        return callForPickup;
    }

    @Override
    public void onError(Exception ex) {
        // Shows the exception message and ends the progress started by StartObjectService.
        Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        stopProgress();
    }

    /**
     * The fragment classes are static, as the support library requires, and read this activity's fields
     * and buttons through getActivity(). Each select() highlights only its own tab button.
     */
    @SuppressLint("ValidFragment")
    public static class MyObjectsMapFragment extends FragmentObjectsMap {
        @Override
        public void select() {
            ((FragmentActivityObjects) getActivity()).btnObjects.setBackgroundResource(R.drawable.object_dis);
            ((FragmentActivityObjects) getActivity()).btnMap.setBackgroundResource(R.drawable.object_map_enab);
            ((FragmentActivityObjects) getActivity()).btnList.setBackgroundResource(R.drawable.object_list_dis);
        }

        /**
         * Reads the activity's field at call time, so it reflects the latest accepted fix.
         */
        @Override
        protected LatLng getMyLoc() {
            return ((FragmentActivityObjects) getActivity()).myLoc;
        }
    }

    @SuppressLint("ValidFragment")
    public static class MyObjectListFragment extends FragmentObjectList {
        @Override
        public void select() {
            ((FragmentActivityObjects) getActivity()).btnObjects.setBackgroundResource(R.drawable.object_dis);
            ((FragmentActivityObjects) getActivity()).btnMap.setBackgroundResource(R.drawable.object_map_dis);
            ((FragmentActivityObjects) getActivity()).btnList.setBackgroundResource(R.drawable.object_list_enab);
        }

        @Override
        protected LatLng getMyLoc() {
            return ((FragmentActivityObjects) getActivity()).myLoc;
        }

        /**
         * The list fragment ignores pushed locations; it reads myLoc on demand through getMyLoc.
         */
        @Override
        public void onLocationChanged(Location location) {

        }

        @Override
        protected ArrayList<ObjectListHelper> getAll() {
            // Returns the activity's list itself, so the sorting and refilling in
            // setCalculateNearest show up here.
            return ((FragmentActivityObjects) getActivity()).all;
        }

        @Override
        protected ArrayList<ObjectListHelper> getNearest() {
            return ((FragmentActivityObjects) getActivity()).nearest;
        }

    }

    @SuppressLint("ValidFragment")
    public static class MyObjectsFragment extends FragmentObjects {
        @Override
        public void select() {
            ((FragmentActivityObjects) getActivity()).btnObjects.setBackgroundResource(R.drawable.object_enab);
            ((FragmentActivityObjects) getActivity()).btnMap.setBackgroundResource(R.drawable.object_map_dis);
            ((FragmentActivityObjects) getActivity()).btnList.setBackgroundResource(R.drawable.object_list_dis);
        }

        @Override
        protected LatLng getMyLoc() {
            return ((FragmentActivityObjects) getActivity()).myLoc;
        }

        @Override
        protected ArrayList<ObjectListHelper> getAll() {
            return ((FragmentActivityObjects) getActivity()).all;
        }

        @Override
        protected ArrayList<ObjectListHelper> getNearest() {
            return ((FragmentActivityObjects) getActivity()).nearest;
        }

    }

}
