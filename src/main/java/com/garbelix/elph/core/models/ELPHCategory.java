/*
 * Mutable data holder for one category, with public fields mirrored by plain getters and setters.
 */
package com.garbelix.elph.core.models;

public class ELPHCategory {

	public int CatID;
	public String CatName;
	public String PicturePath;
	/**
	 * A Boolean wrapper, so getSpend returns null until something sets it. Discounted is a
	 * primitive and reads false by default.
	 */
	public Boolean Spend;
	public int MaxProdInCart;
	public boolean Discounted;

	public int getCatID() {
		return CatID;
	}

	public void setCatID(int catID) {
		CatID = catID;
	}

	public String getCatName() {
		return CatName;
	}

	public void setCatName(String catName) {
		CatName = catName;
	}

	public String getPicturePath() {
		return PicturePath;
	}

	public void setPicturePath(String picturePath) {
		PicturePath = picturePath;
	}

	public Boolean getSpend() {
		return Spend;
	}

	public void setSpend(Boolean spend) {
		Spend = spend;
	}

	public int getMaxProdInCart() {
		return MaxProdInCart;
	}

	public void setMaxProdInCart(int maxProdInCart) {
		MaxProdInCart = maxProdInCart;
	}

	public boolean isDiscounted() {
		return Discounted;
	}

	public void setDiscounted(boolean discounted) {
		Discounted = discounted;
	}
	
	

}
