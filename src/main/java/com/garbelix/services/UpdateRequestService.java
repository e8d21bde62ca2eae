/*
 * Loads the shop settings in the background into shared StaticValues fields and, back on the UI
 * thread, offers an update dialog built from the update_notification_new layout when the server
 * reports a higher version code than the installed package. The settings are applied only as far
 * as parsing succeeds, and the version check reads the value stored by this run or, after a
 * failure, the earlier one.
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

public class UpdateRequestService extends AsyncTask<Void, Void, Void> {
	/**
	 * The Activity supplies string resources, package info and the context for the dialog; it is
	 * held for the task's lifetime.
	 */
	private Activity activity;
	public UpdateRequestService(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		// A missing response yields an empty string from the client, which fails JSON parsing;
		// that failure, like a missing key or an empty Settings array, is only printed.
		try {
			WebServiceClient webClient = new WebServiceClient();
			String url = StaticValues.server("https://shop.example/app/json.php?settings");
			String bufferString = webClient.executeService(url, null);
			JSONObject jsonParentObject = new JSONObject(bufferString);
			JSONArray settingsArray = jsonParentObject.getJSONArray("Settings");
			// Only the first element of the Settings array is used; any further entries are
			// ignored.
			JSONObject jSettings = settingsArray.getJSONObject(0);
			String hotLine = jSettings.getString("Hotline");
			double priceBig = jSettings.getDouble("PriceBig");
			double priceSmall = jSettings.getDouble("PriceSmall");
			String priceBigText = jSettings.getString("TextBig");
			String priceSmallText = jSettings.getString("TextSmall");
	 		String deliveryDayRegion = jSettings.getString("DeliveryDayRegion");
			String deliveryDayTbilisi = jSettings.getString("DeliveryDayTbilisi");
			// The values read above are applied only after all of them parsed, whereas
			// versionName, versionCode and photoContest are read and stored one by one afterwards.
			StaticValues.setHotLineNumber(hotLine);
			StaticValues.setPriceBig(priceBig);
			StaticValues.setPriceSmall(priceSmall);
			StaticValues.setPriceBigText(priceBigText);
			StaticValues.setPriceSmallText(priceSmallText);
			StaticValues.setDeliveryDayRegion(deliveryDayRegion);
			StaticValues.setDeliveryDayTbilisi(deliveryDayTbilisi);
			StaticValues.VERSION_NAME = jSettings.getString("versionName");
			StaticValues.VERSION_CODE = jSettings.getInt("versionCode");
			StaticValues.isContestOn = jSettings.getInt("photoContest") == 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Called on the UI thread once doInBackground returns, whether or not the settings were
	 * loaded.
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
		// Prints the installed version code to standard output, only when the dialog is about to
		// appear.
		System.out.println("INFO CODE MARTA: "+pInfo.versionCode);
		final Dialog dialog = new Dialog(activity);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		// Must precede setContentView; Android rejects window feature requests after content is
		// set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.update_notification_new);
		// The dialog ignores the back key, so it closes only through the skip or update button.
		dialog.setCancelable(false);
		((TextView)dialog.findViewById(R.id.currentVerNew)).setText(curVersion);
		((TextView)dialog.findViewById(R.id.newVerNew)).setText(update);
		Button btn_ok = (Button) dialog.findViewById(R.id.updateNowNew);
		Button btn_cancel = (Button) dialog.findViewById(R.id.skipUpdateNew);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();

			}});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the user to the store listing, then dismisses the dialog so it does not
				// remain on return.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garbelix.main"));
				activity.startActivity(intent);
				
				dialog.cancel();
			}
		});
		dialog.show();
	}
}
