/*
 * Holds one photo entry: a count, an image Uri, four boolean flags, a Facebook flag with its
 * bitmap, and a second bitmap supplied later through setBitmap. After construction, only the
 * count, the four flags and that second bitmap can change.
 */
package com.garbelix.helpers;

import android.graphics.Bitmap;
import android.net.Uri;

public class PhotoListHelper {

	/**
	 * The only constructor replaces this starting value with its argument.
	 */
	private int countImg = 1; // იწყება 1-დან
	private Uri imgPath;
	private boolean isGloovi;
	private boolean isFourtTetri;
	private boolean isPriala;
	private boolean isThirtyTetri;
	private boolean isFbPhoto = false;
	private Bitmap fbPhotos;
	/**
	 * The constructor does not set this; it stays null until setBitmap.
	 */
	private Bitmap bitmap;

	/**
	 * The flags come in the order isGloovi, isPriala, isFourtTetri, isThirty, which differs from
	 * the field order, so callers must follow the parameter list.
	 */
	public PhotoListHelper(int countImg, Uri imgPath, boolean isGloovi,
			boolean isPriala, boolean isFourtTetri, boolean isThirty,
			boolean fbPhoto, Bitmap fbBitmap) {
		this.countImg = countImg;
		this.imgPath = imgPath;
		this.isGloovi = isGloovi;
		this.isFourtTetri = isFourtTetri;
		this.isPriala = isPriala;
		this.isThirtyTetri = isThirty;
		this.isFbPhoto = fbPhoto;
		this.fbPhotos = fbBitmap;
	}

	public int getCountImg() {
		return countImg;
	}

	public void setCountImg(int count) {
		countImg = count;
	}

	public Uri getImgPath() {
		return imgPath;
	}

	public boolean isGloovi() {
		return isGloovi;
	}

	public boolean isFourtTetri() {
		return isFourtTetri;
	}

	public boolean isPriala() {
		return isPriala;
	}

	public boolean isThirtyTetri() {
		return isThirtyTetri;
	}

	public void setIsGloovi(boolean isGluvi) {
		this.isGloovi = isGluvi;
	}

	public void setIsFourtTetri(boolean isFourty) {
		this.isFourtTetri = isFourty;
	}

	public void setIsPriala(boolean isPril) {
		this.isPriala = isPril;
	}

	public void setIsThirtyTetri(boolean isThirty) {
		this.isThirtyTetri = isThirty;
	}

	public boolean isFbPhoto() {
		return isFbPhoto;
	}

	public Bitmap getFbPhotos() {
		return fbPhotos;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
