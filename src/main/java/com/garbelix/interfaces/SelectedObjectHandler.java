/*
 * Handles a selection given by id, with a list of ObjectListHelper branches passed alongside.
 */
package com.garbelix.interfaces;

import com.garbelix.helpers.ObjectListHelper;

import java.util.ArrayList;

public interface SelectedObjectHandler {
    void handle(String id, ArrayList<ObjectListHelper> branches);
}
