/*
 * Fetches the shop settings with a plain GET, copies prices, texts, hotline, delivery days,
 * version and contest flag into shared StaticValues fields, then on the UI thread compares the
 * fetched version code with the installed one. onPostExecute reads VERSION_CODE back from
 * StaticValues, so after a failed fetch it compares against whatever value was there before.
 */
package com.garbelix.services;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garbelix.helpers.StaticValues;
import com.garbelix.main.R;
import com.garbelix.main.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Background task that loads the shop settings into StaticValues, then shows the update dialog on
 * the UI thread when the server's version is newer than the installed one.
 */
public class SettingsService extends AsyncTask<Void, Void, Void> {
	private Activity activity;
	public SettingsService(Activity activity) {
		this.activity = activity;
	}
	@Override
	protected Void doInBackground(Void... params) {
		// Every failure ends in the catch and the task still finishes normally: when the client
		// gets no response it returns an empty string, which JSONObject rejects, and a missing key
		// or an empty Settings array throws as well.
		try {
			WebServiceClient webClient = new WebServiceClient();
			String url = StaticValues.server("https://shop.example/app/json.php?settings");
			String bufferString = webClient.executeService(url, null);
			JSONObject jsonParentObject = new JSONObject(bufferString);
			JSONArray settingsArray = jsonParentObject.getJSONArray("Settings");
			JSONObject jSettings = settingsArray.getJSONObject(0);
			// These seven values are all read before any setter runs, so a bad field among them
			// leaves StaticValues untouched; the version and contest fields below are read after
			// the setters, so a failure there keeps the new prices but not the new version.
			String hotLine = jSettings.getString("Hotline");
			double priceBig = jSettings.getDouble("PriceBig");
			double priceSmall = jSettings.getDouble("PriceSmall");
			String priceBigText = jSettings.getString("TextBig");
			String priceSmallText = jSettings.getString("TextSmall");
	 		String deliveryDayRegion = jSettings.getString("DeliveryDayRegion");
			String deliveryDayTbilisi = jSettings.getString("DeliveryDayTbilisi");
			StaticValues.setHotLineNumber(hotLine);
			StaticValues.setPriceBig(priceBig);
			StaticValues.setPriceSmall(priceSmall);
			StaticValues.setPriceBigText(priceBigText);
			StaticValues.setPriceSmallText(priceSmallText);
			StaticValues.setDeliveryDayRegion(deliveryDayRegion);
			StaticValues.setDeliveryDayTbilisi(deliveryDayTbilisi);
			StaticValues.VERSION_NAME = jSettings.getString("versionName");
			StaticValues.VERSION_CODE = jSettings.getInt("versionCode");
			// Only the integer 1 turns the contest on; any other number turns it off.
			StaticValues.isContestOn = jSettings.getInt("photoContest") == 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Runs on the UI thread after doInBackground, including when the fetch failed.
	 */
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		PackageInfo pInfo = Utils.getPackageInfo(activity); 
		final String curVersion = activity.getString(R.string.current_version, pInfo.versionName);
		final String update = activity.getString(R.string.update_available, StaticValues.VERSION_NAME);
		// Only a newer version than the installed one is offered, and only on a screen still open.
		if(StaticValues.VERSION_CODE <= pInfo.versionCode || activity.isFinishing()) {
			return;
		}
		// With installed versionCode 12, a server code of 13 reaches this point while 12 returns
		// above.
		final Dialog dialog = new Dialog(activity);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		// The no-title feature must be requested before setContentView, because Android refuses
		// feature requests once content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.update_notification);
		// The back key cannot close it, so the two buttons below are the only way out.
		dialog.setCancelable(false);
		((TextView)dialog.findViewById(R.id.currentVer)).setText(curVersion);
		((TextView)dialog.findViewById(R.id.newVer)).setText(update);
		Button btn_ok = (Button) dialog.findViewById(R.id.updateNow);
		Button btn_cancel = (Button) dialog.findViewById(R.id.skipUpdate);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();

			}});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the app's store page through a handler of ACTION_VIEW, then closes the
				// dialog.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garbelix.main"));
				activity.startActivity(intent);
				dialog.cancel();
			}
		});
		dialog.show();
	}
}
