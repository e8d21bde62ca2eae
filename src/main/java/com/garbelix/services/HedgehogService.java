/*
 * Looks up cards by a number in the background and hands them to a HedgeHogListener as HedgeHelper
 * objects. Callers set bar, elCardCode and elPoints before execute. bar is appended to the request
 * URL, while elCardCode and elPoints are copied into every card built from the response. Problems
 * are shown as toasts through publishProgress, and the listener still receives whatever list was
 * built.
 */
package com.garbelix.services;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.garbelix.helpers.HedgeHelper;
import com.garbelix.interfaces.HedgeHogListener;
import com.garbelix.main.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HedgehogService extends
		AsyncTask<String, Integer, ArrayList<HedgeHelper>> {

	private Context context;
	private ArrayList<HedgeHelper> hedges;
	private HedgeHogListener listener;
	private String elCardCode;
	private double elPoints;
	private String bar;

	public HedgehogService(Context context) {
		this.context = context;
	}

	public String getElCardCode() {
		return elCardCode;
	}

	public void setElCardCode(String elCardCode) {
		this.elCardCode = elCardCode;
	}

	public double getElPoints() {
		return elPoints;
	}

	public void setElPoints(double elPoints) {
		this.elPoints = elPoints;
	}

	public String getBar() {
		return bar;
	}

	public void setBar(String bar) {
		this.bar = bar;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected ArrayList<HedgeHelper> doInBackground(String... params) {
		try {
			hedges = new ArrayList<HedgeHelper>();

			String method = "http://pharmacy-app.example/app/json.php?cards" + "&Number="
					+ bar;

			System.out.println("method: " + method);

			WebServiceClient client = new WebServiceClient();
			String bufferString = client.executeService(method, null);

			System.out.println("buffer string: " + bufferString);

			JSONObject jObject = new JSONObject(bufferString);

			JSONArray cards = jObject.getJSONArray("Cards");

			// An empty Cards array shows the not-found toast but still returns the empty list to
			// the listener.
			if (cards.length() == 0)
				publishProgress(R.string.not_found);

			int n = cards.length();

			for (int i = 0; i < n; i++) {
				JSONObject card = cards.getJSONObject(i);
				// Registered is true only for the exact string "1"; optString yields an empty
				// string when the field is absent, so a missing field reads as false.
				hedges.add(new HedgeHelper(elCardCode, elPoints, card
						.getInt("CardType"), card.getString("Status"), card
						.optString("Registered").equals("1"), card
						.getString("CardHolder"), false));
			}

		} catch (Exception e) {
			System.out.println("shecdoma: " + e.toString());
			e.printStackTrace();
			// Any failure, such as a malformed response or a missing required card field, shows
			// the connection toast; cards parsed before it stay in the returned list.
			publishProgress(R.string.cant_connect_to_server);
		}

		return hedges;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);

		// values[0] is a string resource id, which makeText resolves through the context given to
		// the constructor; this runs on the UI thread.
		Toast toast = Toast.makeText(context, values[0], Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	protected void onPostExecute(ArrayList<HedgeHelper> result) {
		super.onPostExecute(result);

		listener.getCards(result);
	}

	public void setListener(HedgeHogListener listener) {
		this.listener = listener;
	}

}
