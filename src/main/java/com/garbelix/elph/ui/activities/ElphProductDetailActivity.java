/*
 * Shows one product's details. onCreate reads the ProdID extra, sets up the views and requests the
 * details. The reply's "Result" map then fills name, description, price and image on the UI
 * thread. Each view is set only when its key is present, so missing keys leave the layout's own
 * content.
 */
package com.garbelix.elph.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;

import com.garbelix.elph.core.http.ELPHHTTPWorker;
import com.garbelix.elph.core.http.ELPHHttpRequestListener;
import com.garbelix.elph.core.http.ELPHReqObj;
import com.garbelix.elph.core.utils.ELPHUtils;
import com.garbelix.elph.ui.custom.CustomTextView;
import com.garbelix.main.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class ElphProductDetailActivity extends Activity implements ELPHHttpRequestListener {

	private ELPHHTTPWorker httpWorker;

	CustomTextView txtName;
	CustomTextView txtDescription;
	CustomTextView txtPrice;

	ImageView imgProduct;

	/**
	 * Stays 0 when the intent has no ProdID extra, and 0 is still sent as the product id.
	 */
	int prodID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_elph_product_detail);

		prodID = this.getIntent().getIntExtra("ProdID", 0);

		// Must come before the request, since it creates httpWorker and the views the reply fills.
		InitProperties();

		httpWorker.getProductDetails(prodID);

	}

	private void InitProperties() {

		httpWorker = new ELPHHTTPWorker(ElphProductDetailActivity.this);

		txtName = (CustomTextView) findViewById(R.id.elph_products_detail_name);

		txtDescription = (CustomTextView) findViewById(R.id.elph_products_detail_description);

		txtPrice = (CustomTextView) findViewById(R.id.elph_products_detail_price);

		imgProduct = (ImageView) findViewById(R.id.elph_products_detail_image);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.none, R.anim.top_to_bottom);
	}

	@Override
	public void onRequestCompleted(Object requestObject) {

		ELPHReqObj reqObj = (ELPHReqObj) requestObject;
		final String response = new String(reqObj.getReceivedData());

		@SuppressWarnings("unchecked")
		final HashMap<String, Object> postResult = (HashMap<String, Object>) ELPHUtils.getJSONObj(
				response, HashMap.class);

		@SuppressWarnings("unchecked")
		final HashMap<String, Object> resObj = postResult == null ? null : (HashMap<String, Object>) postResult.get("Result");

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// An error reply or an unreadable body has no Result, and leaves the screen as it is.
				if (resObj != null)
					fillData(resObj);

			}
		});

	}

	private void fillData(HashMap<String, Object> product) {

		if (product.containsKey("Name")) {

			txtName.setText(product.get("Name").toString());
		}

		if (product.containsKey("Description")) {

			// The description is treated as HTML and shown as styled text.
			txtDescription.setText(Html.fromHtml(product.get("Description").toString()));
		}

		if (product.containsKey("PriceD")) {

			// Rounded to two places and printed with String.valueOf: 4.567 shows as 4.57, and 4.5
			// shows as 4.5 with no trailing zero.
			txtPrice.setText(String.valueOf(ELPHUtils.round((Double) product.get("PriceD"), 2)));
		}

		if (product.containsKey("ImagePath")) {

			// Uses the 300 by 300 image URL from getImageFullPathLarge.
			ImageLoader.getInstance().displayImage(
					ELPHUtils.getImageFullPathLarge(product.get("ImagePath").toString()), imgProduct);
		}

	}

	/**
	 * A failed request leaves the views unfilled and shows no message.
	 */
	@Override
	public void onFail(Object requestObject) {

	}
}
