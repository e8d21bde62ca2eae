package com.garbelix.partialActivities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.garbelix.main.R;
import com.garbelix.main.Utils;

/**
 * Base of the screens with the common header: sets the content view given by the subclass, shows
 * its page title in the header (R.id.newsTitle), lets the header back button (R.id.BackMain) go
 * back, and shows a progress indicator (R.id.progressBar) while work is running. Layouts without
 * some of these views simply go without that part.
 */
public abstract class HeaderActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentViewId());

		View title = findViewById(R.id.newsTitle);
		if (title instanceof TextView)
			((TextView) title).setText(getPageTitle());

		View back = findViewById(R.id.BackMain);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	/** Layout of the screen; it holds the header views. */
	protected abstract int getContentViewId();

	/** Title shown in the header. */
	protected abstract CharSequence getPageTitle();

	/** Shows the progress indicator of the header (does not block the screen). */
	public void startProgress() {
		View progress = findViewById(R.id.progressBar);
		if (progress != null)
			progress.setVisibility(View.VISIBLE);
	}

	/** Hides the progress indicator; harmless when it is not shown. */
	public void stopProgress() {
		View progress = findViewById(R.id.progressBar);
		if (progress != null)
			progress.setVisibility(View.GONE);
	}

	protected void showConnDialog() {
		Utils.showConnDialog(this);
	}

	/** Subclasses set their own fonts; the header keeps the default one. */
	public void SetTypeFace() {
	}
}
