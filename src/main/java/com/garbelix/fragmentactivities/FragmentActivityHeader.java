/*
 * Gives header activities one way to swap the fragment in R.id.fragment_container. Each
 * performTransaction overload replaces whatever is there, optionally under a tag, and commits. The
 * short overloads always add the step to the back stack. detachFragment pops the newest back-stack
 * entry.
 */
package com.garbelix.fragmentactivities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.garbelix.main.R;
import com.garbelix.partialActivities.HeaderActivity;

public abstract class FragmentActivityHeader extends HeaderActivity {

	public void onBackPressed(){
		super.onBackPressed();
	}

	public void performTransaction(Fragment frag, String tag, boolean addToBackStack){

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_container, frag, tag);

		if(addToBackStack)
			ft.addToBackStack(null);

		ft.commit();
	}

	public void performTransaction(Fragment frag, boolean addToBackStack){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_container, frag);

		if(addToBackStack)
			ft.addToBackStack(null);

		ft.commit();
	}
	public void performTransaction(Fragment frag){
		performTransaction(frag, true);
	}

	public void performTransaction(Fragment frag, String tag){
		performTransaction(frag, tag, true);
	}


	public void detachFragment(){

		FragmentManager fm = getSupportFragmentManager();
		fm.popBackStack();

	}
}
