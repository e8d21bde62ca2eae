package com.garbelix.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import java.util.Locale;

/**
 * Small static helpers shared by the screens: dialogs, toast, dialling, package info and text
 * highlighting.
 */
public class Utils {

	/** Tells the user that there is no internet connection. */
	public static void showConnDialog(Context context) {
		showDialog(context, context.getString(R.string.attention), context.getString(R.string.CheckConn));
	}

	/** Simple dialog with a title, a message and an OK button. */
	public static void showDialog(Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	public static void say(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/** Info of the installed package (versionName, versionCode). */
	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// cannot happen for the running package; keep the callers going
			PackageInfo info = new PackageInfo();
			info.packageName = context.getPackageName();
			info.versionName = "";
			return info;
		}
	}

	/**
	 * Calls the number. Without the CALL_PHONE permission the dialer is opened with the number
	 * instead, so that the user starts the call.
	 */
	public static void callGpc(Context context, String tel) {
		String number = tel == null ? "" : tel.replaceAll("[^0-9+*#]", "");
		boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
				== PackageManager.PERMISSION_GRANTED;
		Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL,
				Uri.parse("tel:" + Uri.encode(number)));
		if (!(context instanceof android.app.Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** The text with every occurrence of token (case ignored) coloured. */
	public static CharSequence highlight(String text, String token) {
		if (text == null)
			return "";
		SpannableString result = new SpannableString(text);
		if (token == null || token.length() == 0)
			return result;
		String lowerText = text.toLowerCase(Locale.getDefault());
		String lowerToken = token.toLowerCase(Locale.getDefault());
		if (lowerText.length() != text.length())
			return result;
		int start = lowerText.indexOf(lowerToken);
		while (start >= 0) {
			int end = Math.min(start + lowerToken.length(), text.length());
			result.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			start = lowerText.indexOf(lowerToken, end);
		}
		return result;
	}
}
