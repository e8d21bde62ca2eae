/*
 * Hosts the photo flow. On creation it resumes at FragmentPhotoChoose for the stored `which` when
 * the static CACHE holds photos, and starts at the splash fragment otherwise. showSummary ends the
 * flow by emptying CACHE and the back stack and then showing the summary. The public static fields
 * keep form and selection data for the life of the process, across activity instances.
 */
package com.garbelix.fragmentactivities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.garbelix.fragments.FragmentPhotoChoose;
import com.garbelix.fragments.FragmentPhotoSplash;
import com.garbelix.fragments.FragmentPhotoSummary;
import com.garbelix.fragments.FragmentUtils;
import com.garbelix.helpers.ObjectListHelper;
import com.garbelix.helpers.PhotoListHelper;
import com.garbelix.helpers.RetrofitForXML.Region;
import com.garbelix.main.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentActivityPhotos extends FragmentActivityHeader {
    private boolean isClinicsData;
    private List<Region> receivedRegionsList;
    /**
     * Static so it outlives the activity; onCreate uses whether it is empty to decide where the
     * flow restarts.
     */
    public static final ArrayList<PhotoListHelper> CACHE = new ArrayList<>();
    public static int SELECTED_SIZE = 913;
    public static String email;
    public static String name;
    public static String surname;
    public static String number;
    public static String summary;
    public static ObjectListHelper apo;

    /**
     * Passed to FragmentPhotoChoose when the flow resumes from CACHE.
     */
    public static int which;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        stopProgress();
        if (!CACHE.isEmpty())
            performTransaction(FragmentPhotoChoose.newInstance(which), false);
        else {
            performTransaction(new FragmentPhotoSplash(), false);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_photos2;
    }

    @Override
    protected CharSequence getPageTitle() {
        return getString(R.string.fotoGeo);
    }

    @Override
    public void onActivityResult(int requestcode, int resultCode, Intent data) {
        // The support FragmentActivity puts the index of the requesting fragment in the upper 16
        // bits of the request code. Codes from the activity itself have 0 there and are dropped;
        // only fragment requests are passed on for routing.
        int fragmentIndex = requestcode >> 16;
        if (fragmentIndex != 0) {
            super.onActivityResult(requestcode, resultCode, data);
        }
    }

    public void clearBackStack() {
        // Animations are turned off while everything is popped, so the cleared fragments don't
        // animate out, and are turned back on afterwards.
        FragmentUtils.sDisableFragmentAnimations = true;
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentUtils.sDisableFragmentAnimations = false;
    }

    public void showSummary(int which) {
        // Emptying CACHE first means a later onCreate starts again at the splash fragment.
        CACHE.clear();
        clearBackStack();
        FragmentPhotoSummary summaryFragment = new FragmentPhotoSummary(which);
        Bundle args = new Bundle();
        args.putInt("which", which);
        summaryFragment.setArguments(args);

        performTransaction(summaryFragment, false);
    }
}
