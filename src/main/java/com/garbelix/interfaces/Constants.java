/*
 * Shared constants: interface fields are implicitly public static final, so implementers and users
 * read one copy. The argument keys hold strings equal to their own names, except PATH, whose value
 * is "ROOT". FALLBACK_LOCATION is a single LatLng created at class initialisation and shared by
 * every reader.
 */
package com.garbelix.interfaces;

import com.google.android.gms.maps.model.LatLng;

public interface Constants {
    int LOCATION_CHANGES_TIME_INTERVAL = 3000;
    int LOCATION_CHANGES_DISTANCE_INTERVAL = 30;

    String ARG_OBJECT_LIST_ALL = "ARG_OBJECT_LIST_ALL";
    String ARG_OBJECT_LIST_NEAREST = "ARG_OBJECT_LIST_NEAREST";
    String ARG_SELECTED_OBJECT = "ARG_SELECTED_OBJECT";
    String ARG_SELECTED_DISTRICT = "ARG_SELECTED_DISTRICT";
    String ARG_SELECTED_NEWS = "ARG_SELECTED_NEWS";
    String ARG_MY_LOCATION = "ARG_MY_LOCATION";
    String ARG_PHOTO_SELECTED_SOURCE = "ARG_PHOTO_SELECTED_SOURCE";

    LatLng FALLBACK_LOCATION = new LatLng(41.693416, 44.801452);
    int PICK_AN_OBJECT = 99;
    String ARG_PICK_AN_OBJECT = "ARG_PICK_AN_OBJECT";
    String ARG_PICK_AN_ITEM = "ARG_PICK_AN_ITEM";
    String ARG_SEARCH_TOKEN= "ARG_SEARCH_TOKEN";
    String PARENT_CATEG = "PARENT_CATEG";
    String SUB_CATEG = "SUB_CATEG";
    String PATH = "ROOT";
    String IS_SEARCH = "IS_SEARCH";
    String IS_FROM_ADD_DRUGS = "IS_FROM_ADD_DRUGS";
    String IS_EDIT = "IS_EDIT";
    String IS_REMINDER = "IS_REMINDER";
    String PARENT_ID = "PARENT_ID";

    String IS_ACTIVE = "IS_ACTIVE";
    String IS_ACTIVE_BTN = "IS_ACTIVE_BTN";
}
