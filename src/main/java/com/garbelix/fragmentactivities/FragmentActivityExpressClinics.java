/*
 * Shows the express-clinics list page. Loading starts progress and runs ObjectMainService with
 * this activity as its listener. Choosing an item opens FragmentExpressDetail, whose arguments
 * carry the selected item, both object lists and the current location. The map, list and nearest
 * handlers only send the locally queued Analytics hits.
 */
package com.garbelix.fragmentactivities;

import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.garbelix.enums.NewsEnums;
import com.garbelix.fragments.FragmentExpressDetail;
import com.garbelix.helpers.ObjectListHelper;
import com.garbelix.main.R;
import com.garbelix.services.ObjectMainService;

public class FragmentActivityExpressClinics extends FragmentActivityObjects{

	@Override
	protected CharSequence getPageTitle() {
		return getText(R.string.expresClinics);
	}

	@Override
	protected void StartObjectService() {
		startProgress();
		ObjectMainService service = new ObjectMainService(this);
		service.setListener(this);

		service.execute(NewsEnums.Whole.getValue(), "YES");
	}

	@Override
	public void onDetail(ObjectListHelper item) {
		FragmentExpressDetail detailFragment = new FragmentExpressDetail();

        Bundle bundle = new Bundle();
        bundle.putParcelable("ARG_SELECTED_OBJECT", item);
        // all, nearest and myLoc are inherited fields; the arguments get their values at the
        // moment of the click.
        bundle.putSerializable("ARG_OBJECT_LIST_ALL", all);
        bundle.putSerializable("ARG_OBJECT_LIST_NEAREST", nearest);
        bundle.putParcelable("ARG_MY_LOCATION", myLoc);

        detailFragment.setArguments(bundle);

		// The one-argument overload adds the detail to the back stack, so popping it brings the
		// list back.
		performTransaction(detailFragment);
	}

	@Override
	protected void mapClicked() {
		GoogleAnalytics.getInstance(this).dispatchLocalHits();
	}

	@Override
	protected void listClicked() {
		GoogleAnalytics.getInstance(this).dispatchLocalHits();
	}

	@Override
	protected void nearestClicked() {
		GoogleAnalytics.getInstance(this).dispatchLocalHits();
	}

}
