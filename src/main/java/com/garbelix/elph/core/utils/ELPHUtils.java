/*
 * Static helpers for the ELPH screens. They build service and image URLs through
 * StaticValues.server, convert objects to and from JSON with one lazily created Jackson mapper,
 * and read and write the settings preferences held by LMD. They also format card strings and round
 * prices.
 */
package com.garbelix.elph.core.utils;

import android.content.SharedPreferences;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garbelix.elph.LMD;
import com.garbelix.helpers.StaticValues;

public class ELPHUtils
{
	private static final String LOGTAG = ELPHUtils.class.getCanonicalName();

	public static final String APIBASEURL = "https://203.0.113.10/ELPH2/api/";

	/**
	 * Created on first use by getObjectMapper, then shared by getJSONStr and getJSONObj.
	 */
	private static ObjectMapper				jsonObjectMapper;
	
	private static String imageBaseUrl = "http://203.0.113.10/ELPH2/api/kiosk/pictures/";
	
	private static String imageSizeInUrl = "?Width=200&Height=200";
	
	private static String imageSizeInUrlLarge = "?Width=300&Height=300";

	/**
	 * Inserts catId into the path. For example, "7" gives the server base plus
	 * Kiosk/Category/7/Discounts/View with the TerminalID query appended.
	 */
	public static String getProductsService(String catId)
	{
		return StaticValues.server(APIBASEURL) + "Kiosk/Category/" + catId + "/Discounts/View?TerminalID=117";
	}

	public static String getProductDetailService(int prodId)
	{
		return StaticValues.server(APIBASEURL) + "Kiosk/Category/Discounts/" + prodId + "/View?TerminalId=117";
	}
	
	private static ObjectMapper getObjectMapper()
	{
		if (jsonObjectMapper == null)
		{
			jsonObjectMapper = new ObjectMapper();
		}
		// Applied on every call, not only at creation. It makes the parser accept raw control
		// characters inside JSON strings.
		jsonObjectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
		return jsonObjectMapper;
	}
	
	public static String getJSONStr(final Object jsonObj)
	{
		String result = null;
		// A String passes through unchanged, so callers can hand in text that is already JSON
		// without it being quoted again.
		if (jsonObj instanceof String)
		{
			result = (String) jsonObj;
		}
		else
		{
			ObjectMapper mapper = getObjectMapper();
			try
			{
				result = mapper.writeValueAsString(jsonObj);
			} catch (Exception e)
			{
				// Serialization errors are only logged, and the method returns null.
				Log.e(LOGTAG, "Unable to parse JSON object \n" + e.toString());
			}
		}
		return result;
	}

	public static boolean getValue(String key, boolean defaultValue)
	{
		// The overload is chosen by the default's type. The default comes back when the key is
		// absent.
		return LMD.instance().settingsPreference.getBoolean(key, defaultValue);
	}

	public static String getValue(String key, String defaultValue)
	{
		return LMD.instance().settingsPreference.getString(key, defaultValue);
	}

	public static int getValue(String key, int defaultValue)
	{
		return LMD.instance().settingsPreference.getInt(key, defaultValue);
	}

	public static void savePreference(String key, String value)
	{
		SharedPreferences.Editor genPreferenceEditor = LMD.instance().settingsPreference.edit();
		genPreferenceEditor.putString(key, value);
		// commit writes synchronously before returning, so a read right after sees the value.
		genPreferenceEditor.commit();
	}

	public static void savePreference(String key, int value)
	{
		SharedPreferences.Editor genPreferenceEditor = LMD.instance().settingsPreference.edit();
		genPreferenceEditor.putInt(key, value);
		genPreferenceEditor.commit();
	}
	
	/**
	 * Takes a raw Class, so callers must cast the result. Any parse failure is logged and yields
	 * null.
	 */
	public static Object getJSONObj(String jsonStr, Class clazz)
	{
		Object result = null;
		ObjectMapper mapper = getObjectMapper();
		try
		{
			result = mapper.readValue(jsonStr, clazz);
		} catch (Exception e)
		{
			result = null;
			Log.e(LOGTAG, "Unable to parse JSON map object \n" + e.toString());
		}
		return result;
	}

	public static String getImageFullPath(String imagePath) {
		
		// The small image URL appends a 200 by 200 size query. getImageFullPathLarge appends 300
		// by 300 instead.
		return StaticValues.server(imageBaseUrl) + imagePath + imageSizeInUrl;
	}
	
	public static String getImageFullPathLarge(String imagePath) {
		
		return StaticValues.server(imageBaseUrl) + imagePath + imageSizeInUrlLarge;
	}

	public static String getCardWithPref(String card) {
		
		return ELPHConstants.CardStrings.CARD_PREFIX + card + ELPHConstants.CardStrings.CARD_SUFIX;
	}
	
	public static String getCardWithPrefForCoupon(String card) {
		
		return ELPHConstants.CardStrings.CARD_PREFIX_FOR_COUPON + card + ELPHConstants.CardStrings.CARD_SUFIX;
	}

	/**
	 * Negative places throw. Otherwise the value is scaled by 10^places, rounded with Math.round
	 * and scaled back: 3.14159 at 2 places becomes 314.159, then 314, then 3.14.
	 */
	public static double round(double value, int places) {
	        if (places < 0) throw new IllegalArgumentException();

	        long factor = (long) Math.pow(10, places);
	        value = value * factor;
	        long tmp = Math.round(value);
	        return (double) tmp / factor;
	    }
}
