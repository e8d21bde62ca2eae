package com.garbelix.fragmentactivities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.garbelix.fragments.FragmentNewsList;
import com.garbelix.main.R;

/**
 * News screen. Gets the fetched news in the "fetched_news_list" extra and shows them in
 * FragmentNewsList; a tapped item opens FragmentNewsDetails on the back stack.
 */
public class FragmentActivityNews extends FragmentActivityHeader {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// After a recreation the fragment manager restores the list itself.
		if (savedInstanceState == null) {
			FragmentNewsList list = FragmentNewsList.newInstance();
			list.setArguments(getIntent().getExtras());
			performTransaction(list, false);
		}
	}

	/**
	 * The list opens the details through its context, so every list attached to this activity
	 * (also a restored one) gets it.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof FragmentNewsList)
			((FragmentNewsList) fragment).setContext(this);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_news;
	}

	@Override
	protected CharSequence getPageTitle() {
		return getText(R.string.news_title);
	}
}
