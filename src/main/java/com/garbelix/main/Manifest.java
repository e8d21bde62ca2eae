/*
 * Holds the app's own permission name strings for C2D messages and maps receiving as constants.
 */
package com.garbelix.main;

public final class Manifest
{
	public static final class permission
	{
	    public static final String C2D_MESSAGE = "com.garbelix.main.permission.C2D_MESSAGE";
	    public static final String MAPS_RECEIVE = "com.garbelix.main.permission.MAPS_RECEIVE";
	}
}
