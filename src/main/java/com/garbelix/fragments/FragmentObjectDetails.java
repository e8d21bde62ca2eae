/*
 * Shows the details of one selected place: a region header, the distance from the user, the
 * address, a logo, phone numbers and weekday hours, plus a location block that opens the map.
 * onCreateView reads from the arguments the selected object, the full object list, the
 * isClinicsData flag and an optional user location. It finds views through a local findViewById
 * that searches the inflated layout, then SetValues fills in the texts and phone click listeners.
 * Tapping a number calls it if CALL_PHONE is already granted, and otherwise requests that
 * permission. Tapping the location block forwards the object and the full list to the host
 * activity as a MapNavigator. The host is cast to FragmentActivityHeader, HeaderActivity and
 * MapNavigator at different points, so it must be all three.
 */
package com.garbelix.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.garbelix.customListObjects.NewsListAdapter;
import com.garbelix.fragmentactivities.FragmentActivityHeader;
import com.garbelix.helpers.NewsHelper;
import com.garbelix.helpers.ObjectListHelper;
import com.garbelix.helpers.StaticValues;
import com.garbelix.interfaces.MapNavigator;
import com.garbelix.main.R;
import com.garbelix.main.Utils;
import com.garbelix.partialActivities.HeaderActivity;

import java.util.ArrayList;
import java.util.List;

public class FragmentObjectDetails extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, MapNavigator {
    /**
     * Tag used when SetValues logs a failure.
     */
    private static final String TAG = FragmentObjectDetails.class.getName();

    private ImageView logo;
    private LinearLayout dayLayout;
    private LinearLayout satudayLayout;
    private LinearLayout sundayLayout;
    private TextView dayText;
    private TextView satudayText;
    private TextView sundayText;
    private TextView monFridayTitle;
    private TextView saturdayTitle;

    private FragmentActivityHeader holderActivity;

    private ProgressBar progressBarNews;

    private TextView address;
    private LinearLayout detailMobLayout;
    private LinearLayout detailTelLayout;
    private LinearLayout contactInfo;
    private LinearLayout imeiLayout;
    private TextView objectDetailMobNumber;
    private TextView objectTelNumber;
    private TextView imeilDetail;
    private ObjectListHelper selectedObject;
    private ArrayList<NewsHelper> news;
    private ArrayList<ObjectListHelper> all;
    private NewsListAdapter newsAdapter;
    /**
     * Root of the inflated layout; it must be assigned before the local findViewById is used,
     * which onCreateView does first.
     */
    private View view;
    private boolean isClinicsData;

    /**
     * Request code sent with the permission request to holderActivity, which receives the result.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    public FragmentObjectDetails() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_object_detail, container, false);
        news = new ArrayList<>();

        Bundle arg = getArguments();
        // The selected object is required, since it is dereferenced below without a null check.
        this.selectedObject = arg.getParcelable("ARG_SELECTED_OBJECT");
        this.all = arg.getParcelableArrayList("ARG_OBJECT_LIST_ALL");
        isClinicsData = arg.getBoolean("isClinicsData");
        // A missing list is replaced by an empty one, so navigate never passes null on to the
        // host.
        if (this.all == null) {
            this.all = new ArrayList<>(0);
        }
        // My Location information
        LatLng myLatLng = arg.getParcelable("ARG_MY_LOCATION");

        // This is the private helper below, which searches only this fragment's inflated layout.
        logo = (ImageView) findViewById(R.id.logo);
        dayLayout = (LinearLayout) findViewById(R.id.workingDaysLayout);
        satudayLayout = (LinearLayout) findViewById(R.id.workingSaturdayLayout);
        sundayLayout = (LinearLayout) findViewById(R.id.workingSundayLayout);
        detailMobLayout = (LinearLayout) findViewById(R.id.objectDetailMobNumberLayout);
        detailTelLayout = (LinearLayout) findViewById(R.id.objectTelNumberLayout);
        monFridayTitle = (TextView) findViewById(R.id.monFridayTitle);
        saturdayTitle = (TextView) findViewById(R.id.saturdayTitle);
        dayText = (TextView) findViewById(R.id.workingDays);
        satudayText = (TextView) findViewById(R.id.workingSaturday);
        sundayText = (TextView) findViewById(R.id.workingSunday);

        // map
        View mapLink = findViewById(R.id.location_block);

        // Locations Distance
        TextView distance = (TextView) findViewById(R.id.distance);
        // Distance is shown only when the caller supplied a location; otherwise the layout's own
        // text stays. The formatted value goes through the km_appended string, and a trailing
        // space is added.
        if (myLatLng != null) {
            distance.setText(
                    getString(R.string.km_appended, StaticValues.getFormattedString(selectedObject.getLength(myLatLng.latitude, myLatLng.longitude))) + " "
            );
        }
        TextView header = (TextView) findViewById(R.id.header);

        // The district is added only when the region equals the Tbilisi literal exactly; every
        // other region, including null, shows the city alone.
        if (!"თბილისი".equals(selectedObject.getRegion())) {
            header.setText(getString(R.string.cityonly,selectedObject.getRegion()));
        } else {
            header.setText(getString(R.string.cityanddistrict,selectedObject.getRegion(),selectedObject.getDistrict()));
        }

        address = (TextView) findViewById(R.id.address);
        objectDetailMobNumber = (TextView) findViewById(R.id.objectDetailMobNumber);
        objectTelNumber = (TextView) findViewById(R.id.objectTelNumber);
        contactInfo = (LinearLayout) findViewById(R.id.contactInfo);

        // This fragment handles the click, and onClick picks the action by view id.
        mapLink.setOnClickListener(this);

        // Must run after every view above has been found, because it writes into address, logo and
        // the hour and number fields.
        SetValues();

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a FragmentActivityHeader.
        holderActivity = (FragmentActivityHeader) activity;
    }

    /**
     * Returns null when the id is not in this layout.
     */
    private View findViewById(int id) {
        return view.findViewById(id);
    }

    @Override
    public void onPause() {
        super.onPause();
        HeaderActivity activity = (HeaderActivity) getActivity();
        // the activity may already be detached
        if (activity != null) activity.stopProgress();
    }

    private void SetValues() {
        // Any exception while filling the views is logged as a warning; views after the failing
        // step are left as the layout defines them.
        try {
            address.setText(selectedObject.getAddress());
            // The clinic logo is set as the background, while the other logo is set as the image
            // source.
            if (isClinicsData) {
                logo.setBackgroundResource(R.drawable.express_clinic);
            } else {
                logo.setImageResource(R.drawable.gpc_big);
            }

            objectTelNumber.setText(selectedObject.getTel_num());
            objectTelNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is read from the tapped view at click time, so the call uses
                    // whatever text is shown then.
                    String number = ((TextView) v).getText().toString();
                    permissionGranted(number);
                }
            });

            // MON-FRI
            selectedObject.getWorkHoursGPCMonFri();
            // The weekday hours shown come from getWork_range.
            String hoursWeekDays = selectedObject.getWork_range();

            dayText.setText(hoursWeekDays);

            String email = selectedObject.getEmail();
            // The mobile field is filled from getTel_num as well, so both number views show the
            // same value.
            String mobile = selectedObject.getTel_num();

            // Saturday and Sunday rows are hidden in every case, leaving only the weekday hours
            // visible.
            satudayLayout.setVisibility(View.GONE);
            sundayLayout.setVisibility(View.GONE);

            objectDetailMobNumber.setText(mobile);
            objectDetailMobNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String number = ((TextView) v).getText().toString();
                    permissionGranted(number);
                }
            });
        } catch (Exception ex) {

            Log.w(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Left empty; the method exists to meet the OnItemClickListener contract.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        // Only the location block is handled; clicks from other views do nothing.
        switch (v.getId()) {
            case R.id.location_block: {
                navigate(selectedObject, all);
                break;
            }

        }
    }

    /**
     * Throws ClassCastException if the host activity does not implement MapNavigator.
     */
    @Override
    public void navigate(ObjectListHelper selectedObject, ArrayList<ObjectListHelper> all) {
        ((MapNavigator) getActivity()).navigate(selectedObject, all);
    }


    /**
     * Calls only when CALL_PHONE is already granted; otherwise it asks for the permission and
     * returns without calling.
     */
    private void permissionGranted(String tel) {
        List<String> permissionsNeeded = new ArrayList<String>();

        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.CALL_PHONE))
            permissionsNeeded.add("Call phone");

        // A non-empty list means the permission is not granted yet.
        if (permissionsList.size() > 0) {
            ActivityCompat.requestPermissions(holderActivity, permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return;
        }
        Utils.callGpc(holderActivity, tel);
    }


    /**
     * Adds the permission to the list when it is not granted. It returns false only when the
     * permission is missing and no rationale should be shown, as before the first request, and
     * true otherwise. The caller acts only on the list contents.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) getContext(), permission))
                return false;
        }
        return true;
    }

}
