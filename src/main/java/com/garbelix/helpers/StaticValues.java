package com.garbelix.helpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Application wide constants and small static helpers (connection check, loader dialog, date
 * checks of the reminders, Latin to Georgian keyboard conversion, photo prices and settings
 * fetched from the server).
 */
public class StaticValues {

	// ---------------------------------------------------------------- constants

	private static final String STATIC_FILE = "GarbelixStaticFile";
	private static final String DB_NAME = "garbelix.db";
	private static final int DATABASE_VERSION = 1;

	private static final int HTTP_TIME_OUT = 15000;
	private static final int HTTP_SOCKET_TIME_OUT = 30000;

	private static final String PRODUCTS_URL = "http://pharmacy-app.example/app/json.php?products";
	private static final String PRODUCT_DETAILS_URL = "http://pharmacy-app.example/app/json.php";

	/** Separator of the values joined into one database column (times, week days, drugs). */
	private static final String SPLIT_CHAR = ";";

	private static final String YES_VALUE = "YES";

	/** How many of the nearest objects are listed. */
	private static final int COUNT_OF_NEAREST = 5;

	/** Date format of the reminders: day and month without leading zeros, month 1-based. */
	private static final String DATE_FORMAT = "d/M/yyyy";
	private static final String DATE_TIME_FORMAT = "d/M/yyyy H:mm";

	private static final int TWO_MINUTES = 1000 * 60 * 2;

	/** Latin keys of the Georgian keyboard layout, in the order of the Georgian letters below. */
	private static final String LATIN_KEYS = "abgdevzTiklmnopJrstufqRySCcZwWxjh";
	private static final String GEORGIAN_LETTERS = "აბგდევზთიკლმნოპჟრსტუფქღყშჩცძწჭხჯჰ";

	public static final ThreadLocal<NumberFormat> AMOUNT_TO_STRING = new ThreadLocal<NumberFormat>() {
		@Override
		protected NumberFormat initialValue() {
			return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		}
	};

	// ---------------------------------------------------------------- settings (server values)

	public static String VERSION_NAME = "";
	public static int VERSION_CODE = 0;
	public static boolean isContestOn = false;

	private static String hotLineNumber = "+995322000000";
	private static String deliveryDayRegion = "";
	private static String deliveryDayTbilisi = "";

	private static double priceBig = .50;
	private static double priceSmall = .40;
	private static String priceBigText = "0.5";
	private static String priceSmallText = "0.4";

	// ---------------------------------------------------------------- state

	private static ProgressDialog loader;
	private static ArrayList<FbDrawableHelper> fbPhotos = new ArrayList<FbDrawableHelper>();
	private static String lastActivityName = "";
	private static boolean saveClicked = false;

	// ---------------------------------------------------------------- getters of constants

	/**
	 * A fixed server address, or, where the system property garbelix.server is set (for example
	 * http://127.0.0.1:8089/), the same path on that server instead of the address's own host.
	 */
	public static String server(String address) {
		String server = System.getProperty("garbelix.server");
		if (server == null) {
			return address;
		}
		return address.replaceFirst("^https?://[^/]+/", server.endsWith("/") ? server : server + "/");
	}

	public static String getStaticfile() {
		return STATIC_FILE;
	}

	public static String getDbname() {
		return DB_NAME;
	}

	public static int getDatabaseVersion() {
		return DATABASE_VERSION;
	}

	public static int getHttpTimeOut() {
		return HTTP_TIME_OUT;
	}

	public static int getHttpSocketTimeOut() {
		return HTTP_SOCKET_TIME_OUT;
	}

	public static String getProducts() {
		return PRODUCTS_URL;
	}

	public static String getIp() {
		return PRODUCT_DETAILS_URL;
	}

	public static String getSplitChar() {
		return SPLIT_CHAR;
	}

	public static String getYesValue() {
		return YES_VALUE;
	}

	public static int getCountOfNearest() {
		return COUNT_OF_NEAREST;
	}

	// ---------------------------------------------------------------- connection and loader

	public static boolean isConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Shows the one shared loader dialog (a previous one is dismissed first).
	 */
	public static void ShowLoading(Context context, boolean cancelable, String message) {
		ShowLoading(true);
		final Context appContext = context.getApplicationContext();
		loader = new ProgressDialog(context);
		loader.setMessage(message);
		loader.setCancelable(cancelable);
		loader.setCanceledOnTouchOutside(false);
		// A cancelled loader stops the running search task (FragmentHedgehogSearch listens).
		loader.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("STOP_SEARCH"));
			}
		});
		loader.show();
	}

	/**
	 * true dismisses the shared loader; false leaves everything as it is (the loader is only
	 * shown through the other overload).
	 */
	public static void ShowLoading(boolean dismiss) {
		if (dismiss && loader != null) {
			try {
				if (loader.isShowing())
					loader.dismiss();
			} catch (Exception e) {
				// the window of the loader is already gone
			}
			loader = null;
		}
	}

	public static void makeLoaderCancelabe() {
		if (loader != null)
			loader.setCancelable(true);
	}

	// ---------------------------------------------------------------- dates of the reminders

	private static Date parseDate(String date) {
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
		format.setLenient(false);
		try {
			return format.parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	private static Calendar today() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	private static String formatDate(Calendar c) {
		return c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
	}

	/**
	 * Every date from start to end (both included) whose day of week (Calendar.SUNDAY = 1 ...
	 * Calendar.SATURDAY = 7) is in days, as "d/M/yyyy".
	 */
	public static ArrayList<String> DayConverter(String start, String end, ArrayList<Integer> days) {
		ArrayList<String> result = new ArrayList<String>();
		Date startDate = parseDate(start);
		Date endDate = parseDate(end);
		if (startDate == null || endDate == null || days == null)
			return result;

		Calendar c = Calendar.getInstance();
		c.setTime(startDate);
		Calendar last = Calendar.getInstance();
		last.setTime(endDate);
		while (!c.after(last)) {
			if (days.contains(c.get(Calendar.DAY_OF_WEEK)))
				result.add(formatDate(c));
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return result;
	}

	/** true when the date ("d/M/yyyy") is today or later. */
	public static boolean IsDateNotPast(String date) {
		Date d = parseDate(date);
		return d != null && !d.before(today().getTime());
	}

	/** true when end ("d/M/yyyy") is the same day as start or later. */
	public static boolean isEndMoreThanStart(String start, String end) {
		Date s = parseDate(start);
		Date e = parseDate(end);
		return s != null && e != null && !e.before(s);
	}

	/** true when the minute given by time ("H:mm") and date ("d/M/yyyy") is now or later. */
	public static boolean isNotPastMinute(String time, String date) {
		SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US);
		format.setLenient(false);
		Date d;
		try {
			d = format.parse(date + " " + time);
		} catch (ParseException e) {
			return false;
		}
		Calendar now = Calendar.getInstance();
		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MILLISECOND, 0);
		return !d.before(now.getTime());
	}

	/** "d/M/yyyy" text of the date (day, month and year split by "/"). */
	public static String dateToStringParser(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return formatDate(c);
	}

	// ---------------------------------------------------------------- text

	/** Replaces the Latin keys of the Georgian keyboard by their Georgian letters; keeps the length. */
	public static String toUTF8(String text) {
		if (text == null)
			return null;
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			int index = LATIN_KEYS.indexOf(ch);
			sb.append(index >= 0 ? GEORGIAN_LETTERS.charAt(index) : ch);
		}
		return sb.toString();
	}

	/** Georgian mobile number: 5XXXXXXXX, optionally preceded by 995 or +995. */
	public static boolean IsMobileValid(EditText field) {
		if (field == null || field.getText() == null)
			return false;
		String number = field.getText().toString().replaceAll("[\\s-]", "");
		return number.matches("(\\+?995)?5\\d{8}");
	}

	public static String getFormattedString(double value) {
		return AMOUNT_TO_STRING.get().format(value);
	}

	// ---------------------------------------------------------------- location

	/**
	 * Whether location is a better fix than currentBestLocation: newer by more than two minutes,
	 * or more accurate, or as accurate and newer, or newer and not much less accurate from the
	 * same provider.
	 */
	public static boolean isBetterLocation(Location location, Location currentBestLocation) {
		if (location == null)
			return false;
		if (currentBestLocation == null)
			return true;

		long timeDelta = location.getTime() - currentBestLocation.getTime();
		boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
		boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
		boolean isNewer = timeDelta > 0;

		if (isSignificantlyNewer)
			return true;
		if (isSignificantlyOlder)
			return false;

		int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;

		boolean isFromSameProvider = location.getProvider() == null
				? currentBestLocation.getProvider() == null
				: location.getProvider().equals(currentBestLocation.getProvider());

		if (isMoreAccurate)
			return true;
		if (isNewer && !isLessAccurate)
			return true;
		return isNewer && !isSignificantlyLessAccurate && isFromSameProvider;
	}

	/**
	 * Distance between two points in thousands of kilometres (metres / 1e6), so that
	 * value * 1000 is kilometres.
	 */
	public static Double getLength(double lat1, double lng1, double lat2, double lng2) {
		float[] results = new float[1];
		Location.distanceBetween(lat1, lng1, lat2, lng2, results);
		return results[0] / 1e6;
	}

	// ---------------------------------------------------------------- photos

	public static ArrayList<FbDrawableHelper> getFbPhotos() {
		return fbPhotos;
	}

	public static void setFbPhotos(ArrayList<FbDrawableHelper> photos) {
		fbPhotos = photos == null ? new ArrayList<FbDrawableHelper>() : photos;
	}

	public static double getPriceBig() {
		return priceBig;
	}

	public static void setPriceBig(double price) {
		priceBig = price;
	}

	public static double getPriceSmall() {
		return priceSmall;
	}

	public static void setPriceSmall(double price) {
		priceSmall = price;
	}

	public static String getPriceBigText() {
		return priceBigText;
	}

	public static void setPriceBigText(String text) {
		priceBigText = text;
	}

	public static String getPriceSmallText() {
		return priceSmallText;
	}

	public static void setPriceSmallText(String text) {
		priceSmallText = text;
	}

	/** Copies times the price of the chosen size (big or small); nothing while no size is chosen. */
	public static BigDecimal getTotalPrice(PhotoListHelper item) {
		double price;
		if (item.isFourtTetri())
			price = priceBig;
		else if (item.isThirtyTetri())
			price = priceSmall;
		else
			price = 0;
		return BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(item.getCountImg()));
	}

	// ---------------------------------------------------------------- settings

	public static String getHotLineNumber() {
		return hotLineNumber;
	}

	public static void setHotLineNumber(String number) {
		hotLineNumber = number;
	}

	public static void setDeliveryDayRegion(String value) {
		deliveryDayRegion = value;
	}

	public static void setDeliveryDayTbilisi(String value) {
		deliveryDayTbilisi = value;
	}

	// ---------------------------------------------------------------- reminders navigation

	public static String getLastActivityName() {
		return lastActivityName;
	}

	public static void setLastActivityName(String name) {
		lastActivityName = name == null ? "" : name;
	}

	public static boolean getSaveClicked() {
		return saveClicked;
	}

	public static void setSaveClicked(boolean clicked) {
		saveClicked = clicked;
	}
}
