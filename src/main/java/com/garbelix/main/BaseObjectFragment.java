/*
 * Abstract fragment base that, alongside BaseObjectFragmentI, makes each subclass supply two
 * ObjectListHelper lists (getAll, getNearest) and a LatLng location.
 */
package com.garbelix.main;

import android.support.v4.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.garbelix.helpers.ObjectListHelper;
import com.garbelix.interfaces.BaseObjectFragmentI;

import java.util.ArrayList;

public abstract class BaseObjectFragment extends Fragment implements BaseObjectFragmentI{
    protected abstract ArrayList<ObjectListHelper> getAll();
    protected abstract ArrayList<ObjectListHelper> getNearest();
    protected abstract LatLng getMyLoc();
}
