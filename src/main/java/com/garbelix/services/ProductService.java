/*
 * Fetches a list of products and categories in the background, sorts it by name and hands it to a
 * ProductListenerV2. Subclasses change what is fetched through getURL and getCacheKey, and the
 * order through getComparator. doInBackground keeps the shared flow: look up the static cache,
 * otherwise request, parse, sort and store. A failed run reports its error instead of the list and
 * caches nothing.
 */
package com.garbelix.services;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.garbelix.helpers.ProductCategoryListHelper;
import com.garbelix.helpers.StaticValues;
import com.garbelix.interfaces.ProductListenerV2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductService extends AsyncTask<Void, Void, ArrayList<ProductCategoryListHelper>> {

	private ProductListenerV2 listener;
	private Exception ex;

	private final static String TAG = ProductService.class.getName();

	private static final String DEFAULT_KEY = "ROOT";
	/**
	 * Keys are held weakly, so an entry can vanish once nothing else references its key string.
	 * DEFAULT_KEY is a constant and keeps its entry, while code keys last only as long as
	 * something holds them. Lists are stored and returned as the same instance, shared between
	 * callers.
	 */
	private static final WeakHashMap<String, ArrayList<ProductCategoryListHelper>> CACHE =
			new WeakHashMap<String, ArrayList<ProductCategoryListHelper>>();

	public ProductService() {
	}

	@Override
	protected ArrayList<ProductCategoryListHelper> doInBackground(Void... params) {
		String cacheKey = getCacheKey();

		ArrayList<ProductCategoryListHelper> list;

		ArrayList<ProductCategoryListHelper> cached = CACHE.get(cacheKey);
		if (cached != null) {
            list = cached;
		} else {

            list = new ArrayList<ProductCategoryListHelper>();

            try {

                String json = new WebServiceClient().executeService(getURL(),null);

                JSONObject proObject = new JSONObject(json);
                JSONArray proJson = proObject.getJSONArray("Products");

                for (int i = 0; i < proJson.length(); i++)
                {
                    JSONObject singeObject = proJson.getJSONObject(i);
                    byte[] img = null;

                    // Only entries whose IsProduct is "1" get image bytes, which are empty when
                    // the image is missing or the literal NULL; other entries keep a null image.
                    if (singeObject.getString("IsProduct").matches("1"))
                    {
                        if (singeObject.has("image"))
                        {
                            if (singeObject.getString("image").matches("NULL"))
                                img = new byte[0];
                            else
                                img = android.util.Base64.decode(singeObject.getString("image"), Base64.DEFAULT);
                        }
                        else
                            img = new byte[0];
                    }

                    // getString throws on any missing field, which abandons the whole parse rather
                    // than skipping that entry.
                    ProductCategoryListHelper productCategoryListHelper = new ProductCategoryListHelper(singeObject.getString("Code"), singeObject.getString("Name"), singeObject.getString("NameEng"),
                            singeObject.getString("Vendor"), singeObject.getString("Country"), singeObject.getString("Generic"),
                            singeObject.getString("Category"), singeObject.getString("Unit_Price_GEL"), singeObject.getString("Timestamp"),
                            singeObject.getString("Imported"), singeObject.getString("ParentId"), singeObject.getString("IsProduct"),
                            singeObject.getString("Sort"), img);

                    list.add(productCategoryListHelper);
                }
            } catch (Exception e) {
                Log.w(TAG, e.getMessage(), e);
                ex = e;
                // The partial list goes back unsorted and uncached; ex makes onPostExecute report
                // the error instead.
                return list;
            }

            Collections.sort(list, getComparator());
            CACHE.put(cacheKey, list);
        }

		return list;
	}

	protected String getCacheKey() {
		return DEFAULT_KEY;
	}

	Comparator<ProductCategoryListHelper> comparator;

	/**
	 * Built on first use and kept per instance; names are compared with String.compareTo, so
	 * ordering is case-sensitive and by character code, for example "Zinc" before "aspirin".
	 */
	protected Comparator<ProductCategoryListHelper> getComparator() {
		if (comparator != null) return comparator;
		comparator = new Comparator<ProductCategoryListHelper>() {
			@Override
			public int compare(ProductCategoryListHelper lhs, ProductCategoryListHelper rhs) {
				return lhs.getName().compareTo(rhs.getName());
			}
		};
		return comparator;
	}

	protected String getURL() {
		return StaticValues.getProducts();
	}

	@Override
	protected void onPostExecute(ArrayList<ProductCategoryListHelper> result) {
		// setListener must be called before execute; exactly one of onError or onResults is
		// called.
		if (ex != null) {
			listener.onError(ex);
		} else {
			listener.onResults(result);
		}
	}

	public ProductListenerV2 getListener() {
		return listener;
	}

	public void setListener(ProductListenerV2 listener) {
		this.listener = listener;
	}
}
