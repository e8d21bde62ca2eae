/*
 * Keeps one coupon in a static field shared by every instance and persists it as JSON under the
 * "Coupon" preference key. fillCoupon sets its fields, saveCoupon serializes and writes it, and
 * initCoupon replaces it with whatever the stored string parses to.
 */
package com.garbelix.elph.core.utils;

import com.garbelix.elph.core.models.ELPHCoupon;
import com.garbelix.helpers.ELPHProdHelper;

import java.util.ArrayList;

public class ELPHCouponManager {

	/**
	 * Static, so each new manager's constructor replaces the coupon that all other instances see.
	 */
	public static ELPHCoupon coupon;

	public ELPHCouponManager() {

		coupon = new ELPHCoupon();
		

	}

	/*
	 * Private methods for storing and reading the JSON string in the Preferences
	 */
	private void saveCouponString(String couponJson) {

		ELPHUtils.savePreference("Coupon", couponJson);

	}

	private String getCouponString() {

		return ELPHUtils.getValue("Coupon", "");

	}

	/*
	 * Public methods
	 */

	public void fillCoupon(ArrayList<ELPHProdHelper> listOfProducts,
			int cardId, int couponId, String createTime, String expTime) {

		coupon.setListOfProducts(listOfProducts);
		coupon.setCardId(cardId);
		coupon.setCouponId(couponId);
		coupon.setCreateTime(createTime);
		coupon.setExprationTime(expTime);

		this.getCouponString();
	}

	public void initCoupon() {

		// ELPHCartActivity stores the raw CreateCoupon reply under this key. If the stored text
		// cannot be parsed, getJSONObj returns null and coupon becomes null.
		coupon = (ELPHCoupon) ELPHUtils.getJSONObj(getCouponString(),
				ELPHCoupon.class);

	}

	public void saveCoupon() {

		saveCouponString(ELPHUtils.getJSONStr(coupon));

	}

}
