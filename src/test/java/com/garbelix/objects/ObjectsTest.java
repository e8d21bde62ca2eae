/*
 * Covers the pharmacy and express-clinic screens reached from the home tiles. @Before sets the
 * device's place and permissions. tapTile captures the intent the home screen starts once the
 * server has answered, and open builds the target activity from it. Tests then check the nearest
 * list, the map tab, the expandable list tab and the detail fragment in fragment_container.
 * Expected values are computed from the server's "pharmacies" rows through rows, names,
 * nearestNames and km rather than written out, so the screen and the expectation are both derived
 * from the same table. Map markers, routes and camera are read by reflection through field, and
 * tests that change the pharmacies table restore it in finally.
 */
package com.garbelix.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.garbelix.StubServerTest;
import com.garbelix.fragmentactivities.FragmentActivityExpressClinics;
import com.garbelix.fragmentactivities.FragmentActivityObjects;
import com.garbelix.fragments.FragmentExpressDetail;
import com.garbelix.fragments.FragmentObjectDetails;
import com.garbelix.helpers.ObjectListHelper;
import com.garbelix.helpers.RetrofitForXML.Region;
import com.garbelix.interfaces.ObjectListener;
import com.garbelix.main.MainActivity;
import com.garbelix.main.MapActivity;
import com.garbelix.main.R;
import com.garbelix.services.ObjectMainService;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

/** Pharmacies, express clinics, map and route, from MainActivity's tiles on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ObjectsTest extends StubServerTest {

    /** The device's place: a hundred metres from the Vake pharmacy. */
    private static final double LAT = 41.7095, LNG = 44.7590;
    /**
     * The region value that puts a row under the first list group, keyed by district; rows of any
     * other region are grouped by region instead.
     */
    private static final String TBILISI = "თბილისი";

    /**
     * Both fields are set again by device() before each test.
     */
    private Application app;
    private LocationManager locations;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
                fix(LocationManager.NETWORK_PROVIDER, LAT, LNG, 0));
    }

    // ---------------------------------------------------------------- the tasks, from the tiles

    @Test
    public void pharmaciesTileOpensNearestMapAndList() {
        // The nearest list holds five rows, the cap that nearestNames also applies. The hint stays
        // gone because a fix exists.
        FragmentActivityObjects a = open(FragmentActivityObjects.class, tapTile(R.id.objects));
        assertEquals("აფთიაქები", text(a.findViewById(android.R.id.content), R.id.newsTitle));
        assertEquals(5, ((ListView) a.findViewById(R.id.objectList)).getCount());
        assertEquals(View.GONE, a.findViewById(R.id.toSeeNearestObjectText).getVisibility());

        a.findViewById(R.id.seeMap).performClick();
        settle();
        GoogleMap map = ((SupportMapFragment) shown(a)).getMap();
        List<?> pins = (List<?>) field(map, "markers");
        // The map carries a marker for every pharmacy row, not just the five nearest.
        assertEquals(rows(false).size(), pins.size());
        assertEquals("აფთიაქი", field(field(pins.get(0), "options"), "title"));
        // the camera is fitted to the pins: it looks at Georgia, not at the world
        LatLng target = (LatLng) field(field(map, "camera"), "target");
        // Bounds of 41 to 43 latitude and 41 to 46 longitude, together with a zoom above 5, rule
        // out a camera left at its default world view.
        assertTrue(target.latitude > 41 && target.latitude < 43 && target.longitude > 41 && target.longitude < 46);
        assertTrue((Float) field(field(map, "camera"), "zoom") > 5);

        a.findViewById(R.id.seeList).performClick();
        settle();
        openChild(a, "საბურთალო");
        assertEquals("საბურთალო", text(shown(a).getView(), R.id.CategoryTree));
        // The district's sub-list must list exactly that district's rows, in table order.
        assertEquals(names(rows(false), "district", "საბურთალო"), names(subList(a)));
    }

    @Test
    public void rowOpensDetailsThatDialAfterThePermissionAndOpenTheRoute() {
        FragmentActivityObjects a = open(FragmentActivityObjects.class, tapTile(R.id.objects));
        ((ListView) a.findViewById(R.id.objectList)).performItemClick(null, 0, 0);
        settle();
        assertTrue(shown(a) instanceof FragmentObjectDetails);
        View details = shown(a).getView();
        assertEquals("თბილისი, ვაკე", text(details, R.id.header));
        assertEquals("ჭავჭავაძის გამზ. 10", text(details, R.id.address));
        assertEquals("032 2 111 111", text(details, R.id.objectTelNumber));
        assertEquals("032 2 111 111", text(details, R.id.objectDetailMobNumber));
        assertEquals("24 საათი", text(details, R.id.workingDays));
        assertEquals(View.GONE, details.findViewById(R.id.workingSaturdayLayout).getVisibility());

        details.findViewById(R.id.objectTelNumber).performClick();
        // The first tap, without CALL_PHONE, only requests the permission.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // only the permission dialog has opened, no call yet
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // The permission result is delivered by hand with the activity's request code, as the
        // system would after the user allowed it.
        a.onRequestPermissionsResult(124, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        details.findViewById(R.id.objectTelNumber).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number shown with spaces, "032 2 111 111", is dialled without them.
        assertEquals("tel:0322111111", call.getDataString());

        details.findViewById(R.id.location_block).performClick();
        Intent route = shadowOf(a).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), route.getComponent().getClassName());
        // The route screen gets the chosen object as a Parcelable under "ARG_SELECTED_OBJECT".
        assertEquals("ჭავჭავაძის გამზ. 10", ((ObjectListHelper) route.getParcelableExtra("ARG_SELECTED_OBJECT")).getAddress());
    }

    @Test
    public void routeIsDrawnToTheChosenPharmacyAndRedrawnOnABetterFix() {
        FragmentActivityObjects a = open(FragmentActivityObjects.class, tapTile(R.id.objects));
        ((ListView) a.findViewById(R.id.objectList)).performItemClick(null, 0, 0);
        settle();
        shown(a).getView().findViewById(R.id.location_block).performClick();
        MapActivity m = open(MapActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("რუკა", text(m.findViewById(android.R.id.content), R.id.newsTitle));
        GoogleMap map = ((SupportMapFragment) shown(m)).getMap();
        assertEquals(rows(false).size(), ((List<?>) field(map, "markers")).size());
        // The first route runs from the device's network fix to the chosen pharmacy at 41.7100,
        // 44.7600.
        assertRoute(map, LAT, LNG, 41.7100, 44.7600);

        // A GPS fix timed 60 seconds after the start one must replace the route's start while its
        // end stays. assertRoute also requires exactly one polyline, so the old line must be gone.
        shadowOf(locations).simulateLocation(fix(LocationManager.GPS_PROVIDER, 41.7000, 44.7800, 60_000));
        settle();
        assertRoute(map, 41.7000, 44.7800, 41.7100, 44.7600);
    }

    @Test
    public void expressTileKeepsTheExpressClinicsAndShowsTheirDetail() {
        Intent intent = tapTile(R.id.expressCardBtn);
        // The express tile hands over only rows whose exp_kl is "true", in table order, and flags
        // the data as clinics.
        assertEquals(FragmentActivityExpressClinics.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isClinicsData", false));
        List<String> sent = ((List<Region>) intent.getSerializableExtra("regions_list_data")).stream()
                .map(Region::getName).collect(Collectors.toList());
        assertEquals(names(rows(true)), sent);

        FragmentActivityExpressClinics a = open(FragmentActivityExpressClinics.class, intent);
        assertEquals("ექსპრეს კლინიკები", text(a.findViewById(android.R.id.content), R.id.newsTitle));
        ListView nearest = a.findViewById(R.id.objectList);
        // For clinics, the nearest list is the five express rows closest to the device.
        assertEquals(nearestNames(LAT, LNG, true), names(nearest));
        nearest.performItemClick(null, 0, 0);
        settle();
        assertTrue(shown(a) instanceof FragmentExpressDetail);
        View detail = shown(a).getView();
        assertEquals("თბილისი, ვაკე", text(detail, R.id.header));
        // dialling needs no CALL_PHONE here: without it the dialler opens with the number
        detail.findViewById(R.id.objectDetailMobNumber).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0322111111", dial.getDataString());
    }

    @Test
    public void pickModeReturnsTheTappedPharmacyFromNearestAndFromTheList() {
        Intent pick = tapTile(R.id.objects).putExtra("ARG_PICK_AN_OBJECT", "ARG_PICK_AN_OBJECT");
        // In pick mode, a tapped row finishes the screen with RESULT_OK and the object, instead of
        // opening details.
        FragmentActivityObjects a = open(FragmentActivityObjects.class, pick);
        ((ListView) a.findViewById(R.id.objectList)).performItemClick(null, 0, 0);
        assertPicked(a, "101", "ჭავჭავაძის გამზ. 10", TBILISI);

        // The first activity has finished, so a fresh one is built from the same intent to pick
        // through the list tab.
        a = open(FragmentActivityObjects.class, pick);
        a.findViewById(R.id.seeList).performClick();
        settle();
        openChild(a, "კახეთი");
        ((ListView) shown(a).getView().findViewById(R.id.realtabcontent).findViewById(R.id.list))
                .performItemClick(null, 0, 0);
        assertPicked(a, "401", "ერეკლე II-ის ქ. 7", "კახეთი");
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void nearestAreTheClosestFiveInOrderWithTheirDistanceAndFollowTheLocation() {
        FragmentActivityObjects a = open(FragmentActivityObjects.class, tapTile(R.id.objects));
        ListView nearest = a.findViewById(R.id.objectList);
        // Order is checked against distances computed here. Each row's distance text is km
        // formatted to two decimals plus " კმ", so 1234 m reads "1.23 კმ".
        assertEquals(nearestNames(LAT, LNG, false), names(nearest));
        for (int i = 0; i < nearest.getCount(); i++) {
            String name = ((ObjectListHelper) nearest.getItemAtPosition(i)).getName();
            // getView with a null convertView builds the row fresh from the adapter, independent
            // of which rows are laid out.
            View row = nearest.getAdapter().getView(i, null, nearest);
            assertEquals(name, text(row, R.id.header));
            assertEquals(kmText(km(row(name), LAT, LNG)) + " კმ", text(row, R.id.distance));
        }

        // a better fix in Kutaisi: the list is sorted again from there
        shadowOf(locations).simulateLocation(fix(LocationManager.GPS_PROVIDER, 42.2710, 42.7050, 60_000));
        settle();
        // After the newer fix the same list object is sorted again from the new place.
        assertEquals(nearestNames(42.2710, 42.7050, false), names(nearest));
        assertEquals("აფთიაქი ქუთაისი", names(nearest).get(0));
    }

    @Test
    public void listGroupsTbilisiDistrictsAndTheOtherRegions() {
        FragmentActivityObjects a = open(FragmentActivityObjects.class, tapTile(R.id.objects));
        a.findViewById(R.id.seeList).performClick();
        settle();
        ExpandableListAdapter groups = ((ExpandableListView) a.findViewById(R.id.list)).getExpandableListAdapter();
        // Exactly two groups: the Tbilisi group first, then the regions group.
        assertEquals(2, groups.getGroupCount());
        assertEquals(TBILISI, groups.getGroup(0));
        assertEquals("რეგიონები", groups.getGroup(1));
        Set<String> districts = new TreeSet<>(), regions = new TreeSet<>();
        for (Map<String, String> r : rows(false)) {
            // Tbilisi rows add their district, every other row adds its region; the sets drop
            // duplicates and sort, so only membership is compared, not order.
            if (r.get("region").equals(TBILISI)) districts.add(r.get("district"));
            else regions.add(r.get("region"));
        }
        assertEquals(districts, children(groups, 0));
        assertEquals(regions, children(groups, 1));

        openChild(a, "აჭარა");
        assertEquals("აჭარა", text(shown(a).getView(), R.id.CategoryTree));
        // A region child opens the rows of that whole region.
        assertEquals(names(rows(false), "region", "აჭარა"), names(subList(a)));
    }

    // ---------------------------------------------------------------- harmless mistakes and slips

    @Test
    public void gpsOffKeepsTheHintAndTheRouteButtonAsksForGps() {
        // With GPS off and no fresh fix, the nearest list stays empty and its hint shows.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        FragmentActivityObjects a = open(FragmentActivityObjects.class, tapTile(R.id.objects));
        assertEquals(0, ((ListView) a.findViewById(R.id.objectList)).getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.toSeeNearestObjectText).getVisibility());

        tapRouteInTheList(a, "ისანი");
        // The route button answers with the show_path_err toast and starts nothing.
        assertEquals(a.getString(R.string.show_path_err), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void deniedLocationPermissionShowsAToastAndTheRouteButtonStillAnswers() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        FragmentActivityObjects a = open(FragmentActivityObjects.class, tapTile(R.id.objects));
        // The permissions the screen asked for are reused, so names and results line up. The two
        // DENIED entries assume two permissions were asked.
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        a.onRequestPermissionsResult(124, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Some Permission is Denied", ShadowToast.getTextOfLatestToast());
        // After the denial the progress bar must not be left spinning.
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());

        tapRouteInTheList(a, "ისანი");
        assertEquals(a.getString(R.string.show_path_err), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theObjectsServiceAnswersWithTheLoadedListOrTheServersError() {
        FragmentActivityObjects a = open(FragmentActivityObjects.class, tapTile(R.id.objects));
        List<Object> answers = new ArrayList<>();
        ObjectListener listener = new ObjectListener() {
            @Override
            public void setObject(ArrayList<ObjectListHelper> items) {
                // A copy is stored, so later changes to the delivered list can't alter what was
                // received.
                answers.add(new ArrayList<>(items)); // as delivered
            }

            @Override
            public void onError(Exception e) {
                answers.add(e);
            }
        };
        ObjectMainService service = new ObjectMainService(a);
        service.setListener(listener);
        service.execute("0", "");
        settle();
        // The first answer is the full list, one entry per pharmacy row.
        assertEquals(rows(false).size(), ((List<?>) answers.get(0)).size());

        withoutTable("pharmacies", () -> { // the server fails
            ObjectMainService failing = new ObjectMainService(a);
            failing.setListener(listener);
            failing.execute("0", "YES");
            settle();
        });
        // With the table removed, the listener gets the failure through onError as an IOException
        // rather than a list.
        assertTrue(answers.get(1) instanceof IOException);
    }

    @Test
    public void cityPharmaciesOfADistrictHaveTheirOwnTab() {
        FragmentActivityObjects a = open(FragmentActivityObjects.class, tapTile(R.id.objects));
        // A plain and a city pharmacy are handed straight to handle() for one district, bypassing
        // the server.
        ObjectListHelper gpc = new ObjectListHelper(), city = new ObjectListHelper();
        gpc.setName("აფთიაქი");
        city.setName("ქალაქის აფთიაქი");
        city.setCityPharma(true);
        a.handle("ვაკე", new ArrayList<>(List.of(gpc, city)));
        settle();
        // The default tab lists only pharmacies not marked as city ones; the "pharma" tab lists
        // the city one.
        assertEquals(List.of("აფთიაქი"), names(subList(a)));
        ((TabHost) shown(a).getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag("pharma");
        settle();
        assertEquals(List.of("ქალაქის აფთიაქი"), names(subList(a)));
    }

    @Test
    public void aTurnedScreenComesBackWithItsTabs() {
        ActivityController<FragmentActivityObjects> c = Robolectric.buildActivity(FragmentActivityObjects.class,
                tapTile(R.id.objects)).setup();
        settle();
        c.get().findViewById(R.id.seeList).performClick();
        settle();
        // recreate() rebuilds the activity as on a turned screen. The new instance must still
        // switch to the map tab and show MyObjectsMapFragment.
        c.recreate();
        settle();
        c.get().findViewById(R.id.seeMap).performClick();
        settle();
        assertTrue(shown(c.get()) instanceof FragmentActivityObjects.MyObjectsMapFragment);
    }

    @Test
    public void gpsTurnedOnWithoutANetworkFixRedrawsTheMapTab() {
        // With no network fix and GPS off, the map tab opens with no place; turning GPS on
        // afterwards must still bring the markers for every row.
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        FragmentActivityObjects a = open(FragmentActivityObjects.class, tapTile(R.id.objects));
        a.findViewById(R.id.seeMap).performClick();
        settle();
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        settle();
        GoogleMap map = ((SupportMapFragment) shown(a)).getMap();
        assertEquals(rows(false).size(), ((List<?>) field(map, "markers")).size());
    }

    @Test
    public void aPharmacyWithAnUnreadableCoordinateStaysInItsDistrict() {
        List<Map<String, String>> data = server.tables.get("pharmacies");
        // Each row is copied into a new HashMap, so the original row maps stay untouched for
        // restoring. Row 103's coordinate loses its comma and longitude.
        server.tables.put("pharmacies", data.stream().map(HashMap::new)
                .peek(r -> { if (r.get("saw").equals("103")) r.put("coord", "41.7250"); }).collect(Collectors.toList()));
        try {
            FragmentActivityObjects a = open(FragmentActivityObjects.class, tapTile(R.id.objects));
            // The unreadable row must not break the nearest list, which still shows five rows.
            assertEquals(5, ((ListView) a.findViewById(R.id.objectList)).getCount());
            a.findViewById(R.id.seeMap).performClick();
            settle();
            a.findViewById(R.id.seeList).performClick();
            settle();
            openChild(a, "საბურთალო");
            // The district's sub-list must still match every row of that district in the altered
            // table, so the row with the broken coordinate keeps its place.
            assertEquals(names(rows(false), "district", "საბურთალო"), names(subList(a)));
        } finally {
            server.tables.put("pharmacies", data);
        }
    }

    @Test
    public void expressListWithoutRegionalClinicsHasAnEmptyRegionsGroup() {
        List<Map<String, String>> data = server.tables.get("pharmacies");
        // Only Tbilisi rows are kept, so no row feeds the regions group.
        server.tables.put("pharmacies", data.stream().filter(r -> r.get("region").equals(TBILISI))
                .collect(Collectors.toList()));
        try {
            FragmentActivityExpressClinics a = open(FragmentActivityExpressClinics.class, tapTile(R.id.expressCardBtn));
            a.findViewById(R.id.seeList).performClick();
            settle();
            ExpandableListView list = a.findViewById(R.id.list);
            list.expandGroup(1);
            settle();
            // The regions group expands with zero children, while a Tbilisi district still opens
            // its single pharmacy.
            assertEquals(0, list.getExpandableListAdapter().getChildrenCount(1));
            openChild(a, "ნაძალადევი");
            assertEquals(List.of("აფთიაქი ნაძალადევი"), names(subList(a)));
        } finally {
            server.tables.put("pharmacies", data);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Starts the home screen, taps the tile and returns what it starts once the server has answered. */
    private static Intent tapTile(int tile) {
        // Location is already granted by device(), so the home screen starts without asking.
        // getNextStartedActivity returns null if the tile started nothing.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(tile).performClick();
        settle();
        return shadowOf(main).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Builds the activity through setup(), calls settle() once, and returns the instance.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    private static Fragment shown(FragmentActivity a) {
        // The fragment currently in fragment_container, or null if none has been added.
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Location fix(String provider, double lat, double lng, long later) {
        // Accuracy is 10 metres and the time is now plus later milliseconds; the 60_000 offset
        // makes simulated fixes newer than the one device() sets.
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis() + later);
        return l;
    }

    /** Expands the list tab's group holding the child and taps the child. */
    private static void openChild(FragmentActivity a, String child) {
        // The first child equal to the name, across all groups, is used. The group is expanded
        // before the flat position is computed, since a collapsed group's children have no flat
        // position. A name in no group fails the test with an AssertionError.
        ExpandableListView list = a.findViewById(R.id.list);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        for (int g = 0; g < groups.getGroupCount(); g++) {
            for (int c = 0; c < groups.getChildrenCount(g); c++) {
                if (groups.getChild(g, c).equals(child)) {
                    list.expandGroup(g);
                    list.performItemClick(null, list.getFlatListPosition(
                            ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    settle();
                    return;
                }
            }
        }
        throw new AssertionError("no child " + child);
    }

    private static Set<String> children(ExpandableListAdapter groups, int g) {
        // A TreeSet, so children are compared sorted and duplicates count once.
        Set<String> names = new TreeSet<>();
        for (int c = 0; c < groups.getChildrenCount(g); c++) names.add((String) groups.getChild(g, c));
        return names;
    }

    private static ListView subList(FragmentActivity a) {
        // The search is scoped to realtabcontent inside the shown fragment, because the activity's
        // expandable list also carries the id R.id.list.
        return shown(a).getView().findViewById(R.id.realtabcontent).findViewById(R.id.list);
    }

    /** Opens the district's sub-list from the list tab and taps its first row's route button. */
    private static void tapRouteInTheList(FragmentActivity a, String district) {
        // Row 0's view is built from the adapter and its location_block clicked directly, without
        // going through the ListView's laid-out children.
        a.findViewById(R.id.seeList).performClick();
        settle();
        openChild(a, district);
        ListView rows = subList(a);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.location_block).performClick();
    }

    private static void assertPicked(Activity a, String saw, String address, String region) {
        // The screen must be finishing with RESULT_OK.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // the caller gets the result through a parcel, as between processes
        Parcel parcel = Parcel.obtain();
        // The intent is written to a parcel, rewound to position 0 and read back as a new Intent.
        shadowOf(a).getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent result = Intent.CREATOR.createFromParcel(parcel);
        // Without the class loader, the extras could not unmarshal the ObjectListHelper inside
        // them.
        result.setExtrasClassLoader(ObjectListHelper.class.getClassLoader());
        ObjectListHelper picked = result.getExtras().getParcelable("ARG_SELECTED_OBJECT");
        assertEquals(saw, picked.getSaw());
        assertEquals(address, picked.getAddress());
        assertEquals(region, picked.getRegion());
    }

    private static void assertRoute(GoogleMap map, double fromLat, double fromLng, double toLat, double toLng) {
        // Exactly one line must exist. Only its first and last points are checked, each within
        // 1e-6 degrees, so the points in between are free.
        List<?> lines = (List<?>) field(map, "polylines");
        assertEquals(1, lines.size());
        List<?> points = (List<?>) field(field(lines.get(0), "options"), "points");
        LatLng from = (LatLng) points.get(0), to = (LatLng) points.get(points.size() - 1);
        assertEquals(fromLat, from.latitude, 1e-6);
        assertEquals(fromLng, from.longitude, 1e-6);
        assertEquals(toLat, to.latitude, 1e-6);
        assertEquals(toLng, to.longitude, 1e-6);
    }

    /** The server's pharmacy rows, or only its express clinics. */
    private static List<Map<String, String>> rows(boolean expressOnly) {
        // Reads the current table each time, so changes a test makes to "pharmacies" affect the
        // expected values. Express rows are those whose exp_kl is the string "true".
        return server.tables.get("pharmacies").stream()
                .filter(r -> !expressOnly || r.get("exp_kl").equals("true")).collect(Collectors.toList());
    }

    private static Map<String, String> row(String name) {
        // The first row with that name; get() throws NoSuchElementException if no row has it.
        return rows(false).stream().filter(r -> r.get("name").equals(name)).findFirst().get();
    }

    private static List<String> names(List<Map<String, String>> rows) {
        return rows.stream().map(r -> r.get("name")).collect(Collectors.toList());
    }

    private static List<String> names(List<Map<String, String>> rows, String column, String value) {
        return names(rows.stream().filter(r -> r.get(column).equals(value)).collect(Collectors.toList()));
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) names.add(((ObjectListHelper) list.getItemAtPosition(i)).getName());
        return names;
    }

    /** The five rows nearest to the point, nearest first. */
    private static List<String> nearestNames(double lat, double lng, boolean expressOnly) {
        // Sorting is stable, so rows at equal distance keep their table order. limit(5) gives
        // fewer names when fewer rows exist.
        return names(rows(expressOnly).stream()
                .sorted(Comparator.comparingDouble(r -> km(r, lat, lng)))
                .limit(5).collect(Collectors.toList()));
    }

    /** The row's distance from the point in km. */
    private static double km(Map<String, String> row, double lat, double lng) {
        // "coord" holds "lat,lng". distanceBetween writes metres into results[0], so 1500 m
        // becomes 1.5 km.
        String[] coord = row.get("coord").split(",");
        float[] metres = new float[1];
        Location.distanceBetween(lat, lng, Double.parseDouble(coord[0]), Double.parseDouble(coord[1]), metres);
        return metres[0] / 1000.0;
    }

    /** A distance as the screens write it: two decimals. */
    private static String kmText(double km) {
        // Locale.US keeps the decimal point a "." whatever the default locale is; 0.1234 formats
        // as "0.12".
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(km);
    }

    /** A field of a Maps stand-in object (they keep what they are given but have no getters). */
    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the object's own class, not its superclasses. Any
            // reflection failure becomes an AssertionError, so the test fails with the cause
            // attached.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
