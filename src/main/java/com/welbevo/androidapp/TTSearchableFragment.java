/*
 * Adds an ActionBarSherlock `SearchView` to `TTBaseFragment`. After the base class builds the
 * view, `initializeSearchView` links the view to the activity's searchable configuration, styles
 * the inner text field and registers this fragment as the query and close listener. The query
 * callbacks return false, so the `SearchView` keeps its default handling unless a subclass
 * overrides them.
 */
package com.welbevo.androidapp;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.widget.SearchView;

public class TTSearchableFragment extends TTBaseFragment implements SearchView.OnQueryTextListener,SearchView.OnCloseListener {

	protected SearchView searchView;
    protected SearchManager searchManager;
	
    public View onCreateView(LayoutInflater inflater, 
			ViewGroup container, Bundle savedInstanceState) {
		
		View view = super.onCreateView(inflater, container,
				savedInstanceState);
		
		this.view = view;

		initializeSearchView();
		
		return view;
	}

	
	/**
	 * `searchView` and `activity` must already be set when this runs, because both are used at
	 * once. The base `onCreateView` is expected to set `activity`.
	 */
	protected void initializeSearchView() {

		searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));

        // This is the library's inner text field inside the `SearchView`, which carries the
        // styling and the suggestion drop-down.
        SearchView.SearchAutoComplete searchTextView = (SearchView.SearchAutoComplete)searchView.findViewById(R.id.abs__search_src_text);
        
        // Shifts the suggestion list down by the `searchViewHeight` dimension, converted to whole
        // pixels.
        searchTextView.setDropDownVerticalOffset((int)activity.getResources().getDimension(R.dimen.searchViewHeight));
        
        searchTextView.setTextColor(Color.GRAY);
        searchTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
		searchTextView.setHintTextColor(Color.GRAY);
		searchTextView.setHighlightColor(Color.GRAY);
        
        // The field stays expanded instead of collapsing to an icon, and it does not take focus
        // when the view is created.
        searchView.setIconifiedByDefault(false);
		searchView.setFocusable(false);

		if (searchView != null) {
            searchView.setOnQueryTextListener(this);
            searchView.setOnCloseListener(this);
            
            searchView.setSubmitButtonEnabled(true);
		}
	}
	
	/**
	 * Returning true marks the close as handled, so the `SearchView` skips its own close behaviour
	 * and only the keyboard is hidden.
	 */
	public boolean onClose() {
		
		activity.hideSoftKeyboard();
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false lets the `SearchView` run its default submit, which uses the searchable
		// info set above.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}
	
	/**
	 * This sets the hint shown in an empty field, not the query text.
	 */
	protected void setSearchViewText(String searchViewText) {
		searchView.setQueryHint(searchViewText);
	}
	
}
