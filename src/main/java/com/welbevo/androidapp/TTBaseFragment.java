/*
 * Base fragment for the app's screens: it caches the host as a TTBaseActivity when its view is
 * created and runs the cancel hook on every pause. The cancel, login and logout hooks do nothing
 * here, so subclasses override the ones they need.
 */
package com.welbevo.androidapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;

public class TTBaseFragment extends SherlockFragment {

	protected View view;
	protected TTBaseActivity activity;
	protected TTBaseFragment me;

	public View onCreateView(LayoutInflater inflater, 
			ViewGroup container, Bundle savedInstanceState) {
		
		// A null container means there is no parent to attach to, so this returns early without
		// setting activity or me.
		if (container == null) {
			return null;
		}
		
		activity = (TTBaseActivity) getActivity();

		me = this;
	
		// Returns the view field, which stays null unless a subclass assigns it.
		return view;
	}
	
	protected void cancelAsyncTasksOnPause() {
		
	}
	
	protected void onTTLogin() {
		
	}
	
	protected void onTTLogout() {
		
	}
	
	@Override
	public void onPause() {
		
		super.onPause();
		
		cancelAsyncTasksOnPause();
	}
}
