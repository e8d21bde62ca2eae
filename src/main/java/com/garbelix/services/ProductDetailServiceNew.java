/*
 * Fetches one product's details in the background by passing the items URL and the map in
 * params[0] to WebServiceClient. It returns the first object of the response as a single
 * ProductCategoryListHelper.
 */
package com.garbelix.services;

import android.os.AsyncTask;
import android.util.Base64;

import com.garbelix.helpers.ProductCategoryListHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailServiceNew extends AsyncTask<HashMap<String,String>, Void, ProductCategoryListHelper>
{

	@Override
	protected ProductCategoryListHelper doInBackground(HashMap<String,String>... params) {
	
		WebServiceClient client = new WebServiceClient();
		String json = client.executeService("http://pharmacy-app.example/app/json.php?items&", params[0]);
		ProductCategoryListHelper item = null;
		byte[] img;
				
		try {
			JSONArray ja = new JSONArray(json);
			// Only the first element of the response array is used.
			JSONObject jo = ja.getJSONObject(0);
			
			if(jo.has("image"))
			{
				// The literal NULL or a missing image gives an empty byte array; any other value
				// is decoded from Base64.
				if(jo.getString("image").matches("NULL"))
					img  = new byte[0];
				else 
					img = android.util.Base64.decode(jo.getString("image"), Base64.DEFAULT);
			}
			else
				img = new byte[0];
		
			// optString turns absent fields into empty strings; malformed JSON or an empty array
			// is caught instead, and the result stays null.
			item = 	new ProductCategoryListHelper(jo.optString("Code"), jo.optString("Name"), jo.optString("NameEng"),
					jo.optString("Vendor"), jo.optString("Country"), jo.optString("Generic"),
					jo.optString("Category"), jo.optString("Unit_Price_GEL"), jo.optString("Timestamp"),
					jo.optString("Imported"),jo.optString("ParentId"),jo.optString("IsProduct"),
					jo.optString("Sort"), img);
			
				
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		return item;
	}
	
}
