package com.garbelix.services;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;

import com.garbelix.helpers.FacebookHelper;
import com.garbelix.helpers.FbDrawableHelper;
import com.garbelix.interfaces.FacebookListener;
import com.garbelix.main.PhotoActivity;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads one album's photos: reads the album's photo list from the Graph API and downloads each
 * photo's full-size "source" image. The result always goes to getAlbum, even when empty, because
 * that is what closes the loading dialog.
 */
public class FbAlbumPhotoService extends AsyncTask<String, Void, ArrayList<FbDrawableHelper>> {

	private ArrayList<FbDrawableHelper> photoList;
	private FacebookListener listener;
	private String albumId;

	@Override
	protected ArrayList<FbDrawableHelper> doInBackground(String... params) {
		photoList = new ArrayList<FbDrawableHelper>();
		albumId = params[0];
		GetAlbumPhotos();

		return photoList;
	}

	public void setListener(FacebookListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPostExecute(ArrayList<FbDrawableHelper> result) {
		super.onPostExecute(result);
		listener.getAlbum(result);
	}

	private void GetAlbumPhotos() {
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet(FacebookHelper.getAlbumPhotos(albumId));

			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type",
					"application/json; charset=UTF-8");

			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();

			if (entity.getContentLength() == 0)
				return;

			String bufferString = EntityUtils.toString(entity, "UTF-8");
			JSONObject jObject = new JSONObject(bufferString);
			JSONArray fbArray = jObject.getJSONObject("photos").getJSONArray("data");

			for (int i = 0; i < fbArray.length(); i++) {
				JSONObject singleJ = fbArray.getJSONObject(i);
				String photoId = singleJ.getString("id");
				// "source" is the full-size image; the "picture" thumbnail is too small to print.
				String source = singleJ.getString("source");
				Drawable photo = FbUserDetailService.GetAlbumProfilePictures(source);

				// A photo that could not be downloaded is left out of the album.
				if (photo != null)
					photoList.add(new FbDrawableHelper(photoId, Uri.parse(source), photo));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * PhotoActivity's conversion, giving null for no drawable (a helper rebuilt from a Parcel has none).
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		return drawable == null ? null : PhotoActivity.drawableToBitmap(drawable);
	}
}
