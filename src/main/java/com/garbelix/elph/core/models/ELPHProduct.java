/*
 * Plain data record for one product, mostly public fields. Only CatId is private, and
 * ELPHCartManager reads it through getCatId for its per-category limit.
 */
package com.garbelix.elph.core.models;

public class ELPHProduct {

	public int Id;
	public String Name;
	public double PriceA;
	public double PriceD;
	public int SCount;
	public double Discount;
	public boolean InStock;
	public int OfferTypeId;
	public boolean IsBrandOffer;
	public String ImagePath;
	public boolean ShowPrice;
	private int CatId;

	public int getCatId() {
		return CatId;
	}

	public void setCatId(int catId) {
		CatId = catId;
	}

}
