/*
 * Fetches the count of unread news in the background and passes it as a string to a
 * NewsCountListener, which must be set before execute.
 */
package com.garbelix.services;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.garbelix.interfaces.NewsCountListener;

import org.json.JSONArray;

public class NewsCountService extends AsyncTask<String, Void, String> {

	private static final String TAG = NewsCountService.class.getName();

	private NewsCountListener listener;

	public NewsCountService() {

	}

	@Override
	protected String doInBackground(String... params) {
		// Stays "0" on an empty response or any failure, so the listener gets "0" rather than
		// null.
		String result = "0";
		try {

			String method = "http://pharmacy-app.example/app/json.php?UnreadNews";

			WebServiceClient client = new WebServiceClient();
			String json = client.executeService(method, null);

			if (!TextUtils.isEmpty(json)) {
				JSONArray array = new JSONArray(json);
				// Only the first element of the returned array is read.
				result = array.getJSONObject(0).getString("UnreadNews");

			}
		} catch (Exception e) {
			Log.w(TAG, e.getMessage(), e);			
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		listener.setNewsResult(result);
	}

	public void setListener(NewsCountListener listener) {
		this.listener = listener;
	}

}
