/*
 * Builds on the searchable fragment by switching the activity to its tabbed pager layout once the
 * view exists. It shows the home button, location layout, tabs, pager and content frame, and hides
 * the child-fragment view and the login frame. This roughly reverses what
 * `TTFullScreenBaseFragment.onStart` hides.
 */
package com.welbevo.androidapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.widget.SearchView;

public class TTViewPagerFragment extends TTSearchableFragment implements SearchView.OnQueryTextListener,SearchView.OnCloseListener {
	
	public View onCreateView(LayoutInflater inflater, 
			ViewGroup container, Bundle savedInstanceState) {
		
		View view = super.onCreateView(inflater, container,
				savedInstanceState);
		
		this.view = view;

		activity.showHomeButton(true);
		activity.populateLocationLayout();
		activity.hideTab(false);
		activity.hideViewPager(false);
		activity.hideChildFragsView(true);
		activity.hideLoginFrame();
		activity.showContentFrame();
		
		return view;
	}
}
