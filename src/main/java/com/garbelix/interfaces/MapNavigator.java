/*
 * Navigation callback given the selected ObjectListHelper together with the full list of objects.
 */
package com.garbelix.interfaces;

import com.garbelix.helpers.ObjectListHelper;

import java.util.ArrayList;

public interface MapNavigator {
    void navigate(ObjectListHelper selectedObject, ArrayList<ObjectListHelper> allObjects);
}
