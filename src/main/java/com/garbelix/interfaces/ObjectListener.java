/*
 * Result callback delivering ObjectListHelper items, or the Exception raised while obtaining them.
 */
package com.garbelix.interfaces;

import com.garbelix.helpers.ObjectListHelper;

import java.util.ArrayList;

public interface ObjectListener {

    public void setObject(ArrayList<ObjectListHelper> items);
    public void onError(Exception e);

}
