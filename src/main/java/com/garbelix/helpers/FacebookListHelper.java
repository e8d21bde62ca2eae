/*
 * Carries one list row's name, count, drawable, profile flag and album id. The constructor sets
 * all of them, and plain getters return them unchanged, with no checks or conversion.
 */
package com.garbelix.helpers;

import android.graphics.drawable.Drawable;

/**
 * One list row. The fields are fixed after construction because there are no setters.
 */
public class FacebookListHelper {

	private String name;
	private int count;
	private Drawable imgDrawable;
	private boolean isProfileData;
	private String albumId;

	/**
	 * Stores the given references as they are, so a null name or drawable passes straight through
	 * to the getters.
	 */
	public FacebookListHelper(String name, int count, Drawable imgDrawable,
			boolean isProfileData, String albumId) {
		this.name = name;
		this.count = count;
		this.imgDrawable = imgDrawable;
		this.isProfileData = isProfileData;
		this.albumId = albumId;
	}
	
	public boolean isProfileData()
	{
		return isProfileData;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}
	
	public Drawable getImgDrawable()
	{
		return imgDrawable;
	}
	
	public String getAlbumId()
	{
		return albumId;
	}

}
