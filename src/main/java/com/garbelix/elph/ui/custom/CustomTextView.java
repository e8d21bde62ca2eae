package com.garbelix.elph.ui.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn in the kiosk font, fonts/TbcDin_Mtavruli_Medium.ttf from the assets.
 */
public class CustomTextView extends TextView {

	private static Typeface tf;

	public CustomTextView(Context context) {
		super(context);
		init(context);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// The font is loaded once and shared by every instance.
		if (tf == null) {
			tf = Typeface.createFromAsset(context.getAssets(), "fonts/TbcDin_Mtavruli_Medium.ttf");
		}
		setTypeface(tf);
	}
}
