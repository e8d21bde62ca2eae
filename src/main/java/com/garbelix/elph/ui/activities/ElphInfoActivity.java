/*
 * Shows a static info layout that closes from its close image or the back key. Only the back-key
 * path applies the top-to-bottom exit animation.
 */
package com.garbelix.elph.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garbelix.main.R;

public class ElphInfoActivity extends Activity {

	ImageView imgCloseInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_elph_info);

		// Uses the btn_elph_close_carts id, the same one the cart screen uses, so this layout must
		// define a view with that id.
		imgCloseInfo = (ImageView) findViewById(R.id.btn_elph_close_carts);

		imgCloseInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});

	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Runs after finishing, replacing the default exit transition with the layout's slide-down
		// animation.
		overridePendingTransition(R.anim.none, R.anim.top_to_bottom);
	}
}
