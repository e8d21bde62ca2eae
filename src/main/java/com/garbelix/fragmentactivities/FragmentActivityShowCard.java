/*
 * Shows one card: it takes the "card" parcelable from the launching intent, builds
 * FragmentElectronicHedgeCard from it and puts it in fragment_container without adding it to the
 * back stack.
 */
package com.garbelix.fragmentactivities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.garbelix.fragments.FragmentElectronicHedgeCard;
import com.garbelix.helpers.HedgeHelper;
import com.garbelix.main.R;

public class FragmentActivityShowCard extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showcard);
		// The intent must carry extras, because getExtras is dereferenced with no check.
		HedgeHelper hedge = this.getIntent().getExtras().getParcelable("card");
		Fragment frag = FragmentElectronicHedgeCard.newInstance(hedge);
		performTransaction(frag, false);
	}

	/**
	 * Replaces whatever fragment the container holds; with addToBackStack true, pressing back
	 * brings the old one back.
	 */
	public void performTransaction(Fragment frag, boolean addToBackStack) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.fragment_container, frag);
		if (addToBackStack) {
			ft.addToBackStack(null);// add transaction to back. When back is
									// pressed we just return
		}
		ft.commit();
	}

	/**
	 * The one-argument form always adds to the back stack.
	 */
	public void performTransaction(Fragment frag) {
		performTransaction(frag, true);
	}

}
