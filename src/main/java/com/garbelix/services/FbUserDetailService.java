/*
 * Fetches a user's album list in the background and turns each counted album into a
 * FacebookListHelper carrying its cover image. doInBackground stores the user name and a fresh
 * list. GetAlbumData then requests the albums JSON. For each album it asks getAlbumProfileUrl for
 * the cover's picture URL and GetAlbumProfilePictures for the image. Failures are caught and
 * logged, so onPostExecute hands the listener whatever list was built, possibly empty or partial.
 */
package com.garbelix.services;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.garbelix.helpers.FacebookHelper;
import com.garbelix.helpers.FacebookListHelper;
import com.garbelix.interfaces.FacebookListener;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FbUserDetailService extends AsyncTask<String, Void, ArrayList<FacebookListHelper>> {

	private ArrayList<FacebookListHelper> albumList;
	private FacebookListener listener;
	private String userName;

	@Override
	protected ArrayList<FacebookListHelper> doInBackground(String... params) {
		// Both fields are reset on each run and read by GetAlbumData, so they must be set before
		// it is called; params[0] is the user name that FacebookHelper turns into the albums
		// request.
		albumList = new ArrayList<FacebookListHelper>();
		userName = params[0];
		GetAlbumData();

		return albumList;
	}

	public void setListener(FacebookListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPostExecute(ArrayList<FacebookListHelper> result) {
		super.onPostExecute(result);
		// Runs on the UI thread, and the listener is used without a check, so setListener must be
		// called before execute.
		listener.getListData(result);
	}

	private void GetAlbumData() {
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet(FacebookHelper.getAlbums(userName));

			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type",
					"application/json; charset=UTF-8");

			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();

			// Only an explicit zero length stops here, which leaves the list empty; an unknown
			// length (-1) still goes on to be parsed.
			if (entity.getContentLength() == 0)
				return;

			String bufferString = EntityUtils.toString(entity, "UTF-8");
			JSONObject jObject = new JSONObject(bufferString);
			JSONArray fbArray = jObject.getJSONArray("data");

			for (int i = 0; i < fbArray.length(); i++) {
				JSONObject singleJ = fbArray.getJSONObject(i);
				String albumId = singleJ.getString("id");
				String name = singleJ.getString("name");

				// Albums without a count field are skipped, so they never cost the two extra
				// requests for their cover.
				if (singleJ.has("count")) {
					int count = singleJ.getInt("count");
					String coverUrl = getAlbumProfileUrl(FacebookHelper.getAlbumCover(singleJ.getString("cover_photo")));
					Drawable profImg = GetAlbumProfilePictures(coverUrl);

					albumList.add(new FacebookListHelper(name, count,
							profImg, false, albumId));

					// A "Profile Pictures" album is listed twice: once with the flag false like
					// every other album, and again with it true, sharing count, image and id.
					if (name.matches("Profile Pictures"))
						albumList.add(new FacebookListHelper(name, count,
								profImg, true, albumId));

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns an empty string when the response is empty or any step fails;
	 * GetAlbumProfilePictures then cannot build a URL from it and yields null, so that entry has
	 * no image.
	 */
	private String getAlbumProfileUrl(String urlAlbum) {
		String url = "";
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet(urlAlbum);

			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json; charset=UTF-8");

			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();

			if (entity.getContentLength() != 0)
			{
				String bufferString = EntityUtils.toString(entity, "UTF-8");
				JSONObject jObject = new JSONObject(bufferString);
				url = jObject.getString("picture");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return url;
	}

	static Drawable GetAlbumProfilePictures(String urlImg) {
		Drawable drawable = null;
		try {
			URL url = new URL(urlImg);
			URLConnection connection = url.openConnection();
			connection.connect();

			InputStream input = new BufferedInputStream(url.openStream());
			drawable = Drawable.createFromStream(input, "src");
			input.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return drawable;
	}

}
