package com.garbelix.helpers;

import android.graphics.drawable.Drawable;

/**
 * One list row. The fields are fixed after construction because there are no setters. imgUrl holds
 * the Drawable that getImgDrawable returns.
 */
public class FacebookListHelper {

	private String getName;
	private int getCount;
	private Drawable imgUrl;
	private boolean isProfileData;
	private String albumId;

	public FacebookListHelper(String getName, int cnt, Drawable img,
			boolean isPrifileData, String albumId) {
		this.getName = getName;
		this.getCount = cnt;
		this.imgUrl = img;
		this.isProfileData = isPrifileData;
		this.albumId = albumId;
	}
	
	public boolean isProfileData()
	{
		return isProfileData;
	}

	public String getGetName() {
		return getName;
	}

	public int getGetCount() {
		return getCount;
	}
	
	public Drawable getImgDrawable()
	{
		return imgUrl;
	}
	
	public String getAlbumId()
	{
		return albumId;
	}

}
