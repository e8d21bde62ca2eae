package com.garbelix.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The "Terms of use" dialog of the card registration form. It only shows the text: acceptance is
 * the form's own check box, and nothing is stored here.
 */
public class Eula {

	public static AlertDialog create(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.eula_title);
		builder.setMessage(R.string.eula_text);
		builder.setCancelable(true);
		builder.setPositiveButton(R.string.eula_close, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return builder.create();
	}
}
