/*
 * Uploads a photo order in the background as a multipart form and reports whether the server
 * answered success. doInBackground walks the photo list once. It builds four parallel lists:
 * quality, amount, size, and JPEG images in Base64. These are sent after the six contact fields
 * taken from params. setContext and setListener must be called before execute: the context
 * resolves strings and content URIs during the loop, and the listener receives the outcome.
 */
package com.garbelix.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.garbelix.helpers.PhotoListHelper;
import com.garbelix.helpers.StaticValues;
import com.garbelix.interfaces.MailListener;
import com.garbelix.main.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class MailService extends AsyncTask<String, Void, Boolean> {

	private static final String TAG = MailService.class.getSimpleName();

	private MailListener listener;
	private ArrayList<PhotoListHelper> list;
	private boolean result = false;
	private Throwable ex;
	private Context con;

	public MailService(ArrayList<PhotoListHelper> list) {
		this.list = list;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {

			// Each builder becomes a parenthesized, comma-separated list with one entry per photo
			// in list order; for two photos with 2 and 1 copies, amount ends as "(2,1)".
			StringBuilder amount = new StringBuilder();
			StringBuilder quality = new StringBuilder();
			StringBuilder size = new StringBuilder();
			StringBuilder images = new StringBuilder();

			quality.append("(");
			amount.append("(");
			size.append("(");
			images.append("(");

			for (int i = 0; i < list.size(); i++) {
				PhotoListHelper helper = list.get(i);

				quality.append(helper.isGloovi() ? con.getText(R.string.gluviGeo)
						.toString() : con.getText(R.string.prialaGeo).toString());
				amount.append(helper.getCountImg());
				size.append(helper.isFourtTetri() ? con.getText(R.string.SizeBig)
						.toString() : con.getText(R.string.SizeSmall)
						.toString());

				Bitmap bm;

				if (helper.isFbPhoto()) {
					bm = helper.getFbPhotos();
				} else {
					InputStream in = con.getContentResolver()
							.openInputStream(helper.getImgPath());
					bm = BitmapFactory.decodeStream(in);
				}
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Every photo is re-encoded as JPEG at quality 50 before Base64, whatever its
				// source format.
				bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);
				byte[] byteArrayImage = baos.toByteArray();
				images.append(Base64.encodeToString(byteArrayImage, Base64.DEFAULT));
				
				// Gallery bitmaps were decoded here and are freed at once; Facebook bitmaps are
				// still held by their helper, so they are left alone.
				if (!helper.isFbPhoto())
					bm.recycle();
				
				if ((i + 1) != list.size()) {
					quality.append(",");
					amount.append(",");
					size.append(",");
					images.append(",");
				} else {
					quality.append(")");
					amount.append(")");
					size.append(")");
					images.append(")");
				}
			}

			Charset utf8 = Charset.forName("UTF-8");
			MultipartEntity reqEntity = new MultipartEntity();
			// params must hold at least six strings in this order: first name, last name, email,
			// clinic name, phone number and code.
			reqEntity.addPart("FirstName", new StringBody(params[0], utf8));
			reqEntity.addPart("LastName", new StringBody(params[1], utf8));
			reqEntity.addPart("Email", new StringBody(params[2], utf8));
			reqEntity.addPart("ClinicName", new StringBody(params[3], utf8));
			reqEntity.addPart("PhoneNumber", new StringBody(params[4], utf8));
			reqEntity.addPart("Code", new StringBody(params[5], utf8));
			reqEntity.addPart("PhotoAmount", new StringBody(amount.toString(), utf8));
			reqEntity.addPart("Quality", new StringBody(quality.toString(), utf8));
			reqEntity.addPart("Size", new StringBody(size.toString(), utf8));
			reqEntity.addPart("Images", new StringBody(images.toString()));
			
			WebServiceClient client = new WebServiceClient();
			HttpResponse response = client.makeRequest(StaticValues.server("http://pharmacy-app.example/app/json.php?sendmail"), reqEntity);
			HttpEntity entity = response.getEntity();

			String bufferString = EntityUtils.toString(entity, "UTF-8");
			JSONObject jResult = new JSONObject(bufferString);
			// matches needs the whole string to be success, so any other value, such as "Success",
			// gives false.
			result = jResult.getString("result").matches("success");

		} catch (Throwable e) {

			// Throwable is caught, so errors such as running out of memory while encoding images
			// also reach the listener instead of ending the task.
			Log.w(TAG, e.getMessage(), e);
			
			ex = e;
		}

		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		// A caught error always reports false together with the throwable; otherwise the server's
		// answer is passed on with no error.
		if (ex != null) {
			listener.mailResult(false, ex);
		} else {
			listener.mailResult(result, null);
		}
	}

	public void setContext(Context con) {
		this.con = con;
	}

	public void setListener(MailListener lis) {
		this.listener = lis;
	}
}
