/*
 * Serves as the base for fragments that take over the whole screen. When `userAction` is set,
 * `onStart` records the activity's tab mode, pager and child visibility, menu state and title,
 * then hides them and shows the login frame. `onStop` writes the recorded values back, so the
 * screen returns to how it looked before. `onCreateView` returns the `view` field, which stays
 * null unless a subclass assigns it. The three empty hooks are left for subclasses to override.
 */
package com.welbevo.androidapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;

public class TTFullScreenBaseFragment extends SherlockFragment {

	protected View view;
	protected TTBaseActivity activity;
	protected TTFullScreenBaseFragment me;

	/**
	 * This flag gates both the save in `onStart` and the restore in `onStop`. If it changes
	 * between the two calls, the screen is left hidden or restored from default values.
	 */
	boolean userAction;
	/**
	 * These defaults are what `onStop` writes back if `onStart` never recorded real values.
	 */
	int viewPagerVisibility = View.VISIBLE;
	int viewPagerChildVisibility = View.VISIBLE;
	int tabVisibilityMode = 0;
	boolean actionBarVisibility = false;
	String title;
	boolean menuItemVisible = false;

	public View onCreateView(LayoutInflater inflater, 
			ViewGroup container, Bundle savedInstanceState) {
		
		// A null container means there is nothing to attach to. The method returns before
		// `activity` and `me` are set.
		if (container == null) {
			return null;
		}
		
		activity = (TTBaseActivity) getActivity();

		me = this;

		if ( userAction ) 
			setHasOptionsMenu(true);
	
		return view;
	}
	
	protected void cancelAsyncTasksOnPause() {
		
	}
	
	protected void onTTLogin() {
		
	}
	
	protected void onTTLogout() {
		
	}
	
	@Override
	public void onStop() {
		
		super.onStop();
		
		if ( userAction )	{
			// Restores exactly the values captured in `onStart`, then swaps the login frame back
			// for the content frame.
			activity.setViewPagerVisibility(viewPagerVisibility);
			activity.setChildFragsViewVisibility(viewPagerChildVisibility);
			activity.setTabVisibilityMode(tabVisibilityMode);
			activity.hideMenu(!menuItemVisible);
			activity.showContentFrame();
			activity.hideLoginFrame();
			activity.getSupportActionBar().setTitle(title);
		}
	}
	
	@Override
	public void onStart() {
		
		super.onStart();
		
		if ( userAction )	{
			// The state is recorded before anything is hidden, because the hide calls below would
			// overwrite what is being saved.
			menuItemVisible = activity.isMenuItemsVisible();
			title = activity.getSupportActionBar().getTitle().toString();
			tabVisibilityMode = activity.getTabVisibilityMode();
			viewPagerChildVisibility = activity.getChildFragsViewVisibility();
			viewPagerVisibility = activity.getViewPagerVisibility();
			actionBarVisibility = activity.aBar.isShowing();
			
			activity.hideTab(true);
			activity.hideViewPager(true);
			activity.hideChildFragsView(true);
			activity.showLoginFrame();
			activity.hideContentFrame();
			activity.setActionBarTitle("");
			activity.hideMenu(true);
		}
	}
	
	@Override
	public void onPause() {
		
		super.onPause();
		
		
	}
}
