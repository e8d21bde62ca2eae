/*
 * Shows the stored cart as a swipe-to-delete list and drives coupon creation from it. The list
 * copies ELPHCartManager's rows and is cleared and refilled after each delete. The coupon button
 * either checks the card at once or, while ELPHConstants.cardId is "0", first opens the card
 * screen and checks only when it returns RESULT_FIRST_USER. A CheckCoupon reply that allows a
 * discount sends all listed product ids to CreateCoupon, and a reply holding "Cupon" is saved
 * before the screen closes.
 */
package com.garbelix.elph.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.garbelix.elph.core.http.ELPHHTTPWorker;
import com.garbelix.elph.core.http.ELPHHttpRequestListener;
import com.garbelix.elph.core.http.ELPHReqObj;
import com.garbelix.elph.core.utils.ELPHCartManager;
import com.garbelix.elph.core.utils.ELPHConstants;
import com.garbelix.elph.core.utils.ELPHUtils;
import com.garbelix.elph.ui.adapters.CartProductListAdapter;
import com.garbelix.fragmentactivities.FragmentActivityHedgehog;
import com.garbelix.helpers.ELPHProdHelper;
import com.garbelix.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ELPHCartActivity extends Activity implements ELPHHttpRequestListener {

	private SwipeMenuListView productsListView;

	Button createCoupon;

	ImageView imgCloseCart;

	private List<ELPHProdHelper> listOfProductObjects;

	private CartProductListAdapter productsAdapter;

	private SwipeMenuCreator creator;

	private ELPHCartManager cartManager;

	private int cardId = 5008449;

	ELPHHTTPWorker httpWorker;

	/**
	 * Refilled by getIdList from the displayed products just before CreateCoupon is sent.
	 */
	List<Integer> couponProductIds = new ArrayList<Integer>();

	Typeface tf;

	ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_elphcart);

		initProperties();

		// initProperties must run first, because it creates the list, adapter and cart manager
		// used here.
		listOfProductObjects.addAll(cartManager.getListOfCartProducts());

		productsAdapter.notifyDataSetChanged();

		// Create the swipe menu

		creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.RED));
				deleteItem.setWidth(300);
				deleteItem.setTitle("წაშლა");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				// The menu has a single delete item, and the click listener does not check index.
				menu.addMenuItem(deleteItem);
			}
		};

		productsListView.setMenuCreator(creator);

		productsListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

				// The adapter's item id at the swiped position becomes the product id, passed as a
				// string to the cart manager.
				deleteProduct(String.valueOf(productsAdapter.getItemId(position)));

				// Reloading everything from the cart manager, rather than dropping one row, keeps
				// the list matched to the stored rows.
				listOfProductObjects.clear();

				listOfProductObjects.addAll(cartManager.getListOfCartProducts());

				productsAdapter.notifyDataSetChanged();

				return false;
			}
		});

		// DONE SWIPE MENU INIT

		createCoupon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// "0" means no card is known yet. Request code 1 with the IsFromElph extra opens
				// the card screen, and onActivityResult resumes the check.
				if (!ELPHConstants.cardId.equals("0")) {
					httpWorker.checkCard();
				} else {

					startActivityForResult(
							new Intent(ELPHCartActivity.this, FragmentActivityHedgehog.class).putExtra(
									"IsFromElph", true), 1);
				}

			}
		});

		imgCloseCart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});
		// Created at the end of onCreate. Every path that shows or dismisses it runs later, from
		// clicks or request callbacks.
		progress = new ProgressDialog(this);
		progress.setTitle("Loading");
		progress.setMessage("Wait while loading...");
	}

	private void deleteProduct(String productId) {

		cartManager.removeItem(productId);

	}

	private void initProperties() {

		productsListView = (SwipeMenuListView) findViewById(R.id.elph_products_list);

		createCoupon = (Button) findViewById(R.id.elph_create_coupon);

		imgCloseCart = (ImageView) findViewById(R.id.btn_elph_close_carts);

		listOfProductObjects = new ArrayList<ELPHProdHelper>();

		productsAdapter = new CartProductListAdapter(ELPHCartActivity.this, listOfProductObjects,
				R.layout.elph_product_list_item);

		productsListView.setAdapter(productsAdapter);

		cartManager = new ELPHCartManager(getBaseContext());

		httpWorker = new ELPHHTTPWorker(this);

		tf = Typeface.createFromAsset(getAssets(), "fonts/TbcDin_Mtavruli_Medium.ttf");

		createCoupon.setTypeface(tf);
	}

	@Override
	public void onRequestCompleted(Object requestObject) {
		// Replies to both requests arrive here. The name in the request config picks the branch.
		ELPHReqObj reqObj = (ELPHReqObj) requestObject;
		// new String(byte[]) decodes with the platform default charset.
		final String response = new String(reqObj.getReceivedData());

		@SuppressWarnings("unchecked")
		HashMap<String, Object> postResult = (HashMap<String, Object>) ELPHUtils.getJSONObj(response,
				HashMap.class);

		String serviceName = reqObj.getReqConfig().getName();

		switch (serviceName) {
		case ELPHConstants.APIStrings.CHECK_COUPON:

			// An error page or unreadable body parses to null and counts as a refusal.
			if (postResult != null && postResult.containsKey("AllowDiscountCupon") && (Boolean) postResult.get("AllowDiscountCupon")) {

				// Must run before createCoupon so the request carries the ids of the list as shown
				// now.
				getIdList();

				// Dialog and toast changes go through runOnUiThread, so they run on the UI thread
				// whatever thread delivers the callback.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						progress.show();
					}
				});

				httpWorker.createCoupon(couponProductIds);

			} else {

				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						progress.dismiss();

						Toast.makeText(
								getApplicationContext(),
								getApplicationContext()
										.getString(R.string.cannot_create_coupon), Toast.LENGTH_SHORT)
								.show();

					}
				});
			}
			break;

		case ELPHConstants.APIStrings.CREATE_COUPON:

			progress.dismiss();

			if (postResult != null && postResult.containsKey("Cupon")) {
				// Stores the raw reply body under "Coupon", the key that
				// ELPHCouponManager.initCoupon parses into an ELPHCoupon.
				ELPHUtils.savePreference("Coupon", response);

				// The displayed products are saved as JSON under "CouponList" next to the coupon.
				ELPHUtils.savePreference("CouponList", ELPHUtils.getJSONStr(listOfProductObjects));
				
				

				// Returns RESULT_FIRST_USER to the starting activity. A reply without "Cupon"
				// instead leaves this screen open with the dialog hidden.
				setResult(RESULT_FIRST_USER);

				finish();
			}

			break;
		default:
			break;
		}
	}

	private void getIdList() {

		// Cleared first, so a repeated attempt does not carry ids from an earlier one.
		couponProductIds.clear();

		for (ELPHProdHelper prod : listOfProductObjects) {

			couponProductIds.add(prod.getId());
		}

	}

	@Override
	public void onFail(Object requestObject) {

		// A failure of either request only hides the dialog and shows no message.
		progress.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any other result, such as a cancelled card screen, leaves the cart as it is. requestCode
		// is not checked.
		if (resultCode == RESULT_FIRST_USER) {
			progress.show();

			httpWorker.checkCard();

		}

	}
}
