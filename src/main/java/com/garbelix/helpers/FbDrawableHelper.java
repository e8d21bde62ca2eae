/*
 * Pairs an id and an image Uri with a Drawable, and can cross a Parcel. Only id and img are
 * written, so an object rebuilt through CREATOR has a null drawable. getBitmap then hands that
 * null to FbAlbumPhotoService.drawableToBitmap.
 */
package com.garbelix.helpers;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.garbelix.services.FbAlbumPhotoService;

public class FbDrawableHelper implements Parcelable {


	private String id;
	private Uri img;
	private Drawable baseImage;



	public FbDrawableHelper(String id, Uri img, Drawable imageDrawable)
	{
		this.id = id;
		this.img = img;
		this.baseImage = imageDrawable;
	}

	/**
	 * Converts again on each call; no bitmap is kept.
	 */
	public Bitmap getBitmap()
	{
		return FbAlbumPhotoService.drawableToBitmap(baseImage);
	}


	public FbDrawableHelper(Parcel in)
	{
		readFromParcel(in);
	}

	public Drawable getDrawable() {
		return baseImage;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Uri getImg() {
		return img;
	}

	public void setImg(Uri img) {
		this.img = img;
	}



	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		// readFromParcel must read in this same order: the string first, then the Uri.
		dest.writeParcelable(img, flags);
	}

	public static final Parcelable.Creator<FbDrawableHelper> CREATOR = new Parcelable.Creator<FbDrawableHelper>()
	{
		@Override
		public FbDrawableHelper createFromParcel(Parcel in)
		{
			return new FbDrawableHelper(in);
		}

		@Override
		public FbDrawableHelper[] newArray(int size)
		{
			return new FbDrawableHelper[size];
		}

	};

	public void readFromParcel(Parcel in)
	{

		id = in.readString();


		// The class loader lets the Parcel find the creator for the stored Uri's class.
		img = in.readParcelable(getClass().getClassLoader());
	}
}
