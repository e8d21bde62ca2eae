/*
 * Groups app-wide values: two mutable static settings, plus nested classes of fixed strings for
 * the API definition file, service names and card formatting.
 */
package com.garbelix.elph.core.utils;

public class ELPHConstants {

	/**
	 * ELPHCartActivity compares this with "0". While it holds "0", the coupon button opens the
	 * card screen instead of checking the card.
	 */
	public static String cardId = "0";

	public static int cartMaxCount = 5;

	public class Files {
		public static final String HTTP_API_DEF = "httpapi.xml";
	}

	public class APIStrings {

		public static final String USER_NAME = "apiuser";

		public static final String PASSWORD = "YOUR_PASSWORD";
		
		public static final String TERMINAL_ID = "117";

		public static final String AUTHORIZATION_SERVICE_NAME = "authorization";

		public static final String CHECK_COUPON = "CheckCoupon";

		public static final String CREATE_COUPON = "CreateCoupon";

		public static final String GET_PRODUSTS_SERVICE_NAME = "GetKioskBrandProducts";

		public static final String GET_PRODUST_DETAILS = "GetProductDetails";

		public static final String GET_CATEGORY_SERVICE_NAME = "GetKioskCategoryView";

		public static final String GET_CART_SETTINGS = "GetCartSettings";
	}

	public class CardStrings {

		/**
		 * ELPHUtils places a card number between a prefix and CARD_SUFIX. For example, card 123
		 * gives "MA;123?" from getCardWithPref and ";123?" from getCardWithPrefForCoupon.
		 */
		public static final String CARD_PREFIX = "MA;";
		
		public static final String CARD_PREFIX_FOR_COUPON = ";";

		public static final String CARD_SUFIX = "?";
	}
}
