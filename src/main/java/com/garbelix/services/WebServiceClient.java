package com.garbelix.services;

import com.garbelix.helpers.StaticValues;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Wraps one DefaultHttpClient; every request overwrites mResponse, which the GET and POST
 * overloads fall back on when they fail.
 */
public class WebServiceClient {
	private DefaultHttpClient mHttpClient;

	// The only response object.
	private HttpResponse mResponse;

	public WebServiceClient() {
		mHttpClient = new DefaultHttpClient();

	}

	/**
	 * Plain GET with JSON headers. On IOException the previous mResponse is returned, which is
	 * null on a fresh client.
	 */
	private HttpResponse makeRequest(String uri) {
		try {
			HttpGet get = getHttp(uri);
			mResponse = mHttpClient.execute(get);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mResponse;
	}

	/**
	 * POSTs the multipart body. Any exception is logged and the last stored response, or null, is
	 * returned.
	 */
	public HttpResponse makeRequest(String uri, MultipartEntity args) {
		try {

			// Set the timeout in milliseconds until a connection is established. The default value is zero, that means the timeout is not used.
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, StaticValues.getHttpTimeOut());
			HttpConnectionParams.setSoTimeout(httpParameters, StaticValues.getHttpSocketTimeOut());
			HttpPost httpPost = new HttpPost(uri);
			httpPost.setEntity(args);
			httpPost.setParams(httpParameters);
			mResponse = mHttpClient.execute(httpPost);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mResponse;
	}

	/**
	 * Makes a GET request to the given URI with GET arguments.
	 * 
	 * @param uri
	 *            Uri to call + arguments, i.e. "http://google.com/".
	 * @param args
	 *            Any arguments to attach to the URI.
	 * @return the response, or null if the request failed
	 */
	@SuppressWarnings("deprecation")
	private HttpResponse makeRequest(String uri,
			List<NameValuePair> args) {

		try {
			// Set the timeout in milliseconds until a connection is established. The default value is zero, that means the timeout is not used.
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, StaticValues.getHttpTimeOut());
			HttpConnectionParams.setSoTimeout(httpParameters, StaticValues.getHttpSocketTimeOut());
			// The encoded pairs are appended to uri as is, so uri must already end in "?" or "&".
			// For example, {a=1} on "json.php?" gives "json.php?a=1".
			String query = URLEncodedUtils.format(args, HTTP.UTF_8);
			uri = uri + query;
			// Create a GET request with the URI + arguments.
			HttpGet get = getHttp(uri);
			get.setParams(httpParameters);
			mResponse = mHttpClient.execute(get);
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the other overloads, a failure here returns null instead of an earlier
			// response.
			return null;
		}

		return mResponse;
	}

	private HttpGet getHttp(String uri) {
		HttpGet get = new HttpGet(uri);
		get.setHeader("Accept", "application/json");
		get.setHeader("Content-type", "application/json; charset=UTF-8");
		return get;

	}

	/**
	 * Returns the response body, or an empty string when no response came back or reading the body
	 * failed.
	 */
	public String executeService(String uri,
			HashMap<String, String> args) {
		// Send the GET request, and get it's response.
		String serverResponse = "";
		HttpResponse response;
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (args == null) {
			response = makeRequest(uri);
		} else {
			// HashMap iteration order is unspecified, so the parameter order in the query string
			// can vary.
			for (String key : args.keySet()) {
				pairs.add(new BasicNameValuePair(key, args.get(key)));
			}

			response = makeRequest(uri, pairs);
		}
		if (response != null) {
			try {
				serverResponse = EntityUtils.toString(response.getEntity());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return serverResponse;
	}

}
