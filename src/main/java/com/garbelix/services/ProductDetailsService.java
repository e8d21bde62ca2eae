/*
 * Narrows ProductService to one code: the request URL gets the code as a URL-encoded ProductID
 * parameter, and the results are cached under the code itself.
 */
package com.garbelix.services;

import com.garbelix.helpers.StaticValues;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ProductDetailsService extends ProductService {

	public static String PRODUCT_ID = "?ProductID=";

	private String code;

	public ProductDetailsService(String code) {
		this.code = code;
	}

	@Override
	protected String getURL() {
		String url = StaticValues.getIp();
		try {
			// Encoding turns, for example, "A B" into "A+B"; UTF-8 is always supported, so the
			// rethrow is not expected to happen.
			url += PRODUCT_ID + URLEncoder.encode(code, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return url;
	}

	@Override
	protected String getCacheKey() {
		return code;
	}
}
