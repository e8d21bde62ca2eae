/*
 * Stand-in for com.facebook.model.GraphUser (Facebook SDK 3.x), which can't be had here: the SDK
 * is retired. Written from the app's calls only.
 */
package com.facebook.model;

/**
 * The "me" user as the Graph API returns it.
 */
public interface GraphUser {

    String getName();

    String getUsername();
}
