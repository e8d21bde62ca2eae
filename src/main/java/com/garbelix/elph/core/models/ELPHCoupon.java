/*
 * Carries one coupon's id, card id, product list, and creation and expiry times, all as plain
 * values. ELPHCouponManager fills it field by field and turns it to and from JSON through Jackson.
 * The JSON property names follow these getters and setters.
 */
package com.garbelix.elph.core.models;

import com.garbelix.helpers.ELPHProdHelper;

import java.util.List;

public class ELPHCoupon {

	private int couponId;

	/**
	 * Kept as an unparsed string. Its JSON key follows the getter name getExprationTime, so
	 * renaming the accessor changes the stored key.
	 */
	private String exprationTime;

	private String createTime;

	private List<ELPHProdHelper> listOfProducts;

	private int cardId;

	public int getCouponId() {
		return couponId;
	}

	public void setCouponId(int couponId) {
		this.couponId = couponId;
	}

	public int getCardId() {
		return cardId;
	}

	public void setCardId(int cardId) {
		this.cardId = cardId;
	}

	public List<ELPHProdHelper> getListOfProducts() {
		return listOfProducts;
	}

	/**
	 * Keeps the caller's list reference as given.
	 */
	public void setListOfProducts(List<ELPHProdHelper> listOfProducts) {
		this.listOfProducts = listOfProducts;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getExprationTime() {
		return exprationTime;
	}

	public void setExprationTime(String exprationTime) {
		this.exprationTime = exprationTime;
	}
}
