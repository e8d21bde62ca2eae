package com.garbelix.services;

import android.os.AsyncTask;

import com.garbelix.interfaces.ClinicServicesListener;

import java.util.ArrayList;

/**
 * Loads the list of services of the express clinic given in params[0]. No server call in the app
 * (RegionsApi, BaseApi or json.php) serves clinic services, so the list comes back empty.
 */
public class ClinicServicesService extends AsyncTask<String, Void, ArrayList<String>> {

	private ClinicServicesListener listener;

	public ClinicServicesService() {

	}

	@Override
	protected ArrayList<String> doInBackground(String... params) {
		return new ArrayList<String>();
	}

	@Override
	protected void onPostExecute(ArrayList<String> result) {
		super.onPostExecute(result);
		listener.setClinicServices(result);
	}

	public void setListener(ClinicServicesListener listener) {
		this.listener = listener;
	}

}
