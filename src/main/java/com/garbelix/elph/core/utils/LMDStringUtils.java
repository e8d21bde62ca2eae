package com.garbelix.elph.core.utils;

public class LMDStringUtils {

	/**
	 * True when the string is null, empty or only white space.
	 */
	public static boolean IsNullOrBlank(String s) {
		return s == null || s.trim().length() == 0;
	}
}
