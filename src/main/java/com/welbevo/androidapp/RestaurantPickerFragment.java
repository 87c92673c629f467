/*
 * Lets the user pick a restaurant for an AddDishFragment from a list that is rebuilt from a local
 * database query each time the search text changes. The query result goes through
 * initializeRestaurantItemsAdapter, which wraps it in a bottom swing-in animation adapter, and
 * populateRestaurantItems attaches that adapter to the list view. Tapping a row hands the
 * Restaurant to the parent fragment and then goes back. The parent fragment is set through
 * setParentFragment and must be set before any row can be tapped.
 */
package com.welbevo.androidapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.welbevo.adapter.RestaurantListAdapter;
import com.welbevo.config.TTConfig;
import com.welbevo.serverApi.Restaurant;

import java.util.List;

public class RestaurantPickerFragment extends TTSearchableFragment implements View.OnClickListener{
	
	SwingBottomInAnimationAdapter restaurantItemAdapter = null;
	ListView restaurantItemsListView;
	List<Restaurant> restList;
	AddDishFragment parentFragment;
	
	int chunkId = TTConfig.DEFAULT_CHUNK;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inherited view field is assigned before super.onCreateView runs, so anything the
		// superclass reads from view already sees this inflated layout.
		view = (LinearLayout)inflater.inflate(R.layout.fragment_restaurantlist, container,false);
		
		super.onCreateView(inflater, container, savedInstanceState);
		setHasOptionsMenu(true);
		this.restaurantItemsListView = (ListView)view.findViewById(R.id.restaurantItemsListView);
		
		return view;
	}
	
	public void setParentFragment(AddDishFragment fragment) {
		this.parentFragment = fragment;
	}
	
		
	@Override
	protected void initializeSearchView() {
		// searchView is assigned before the superclass call so that call works on this layout's
		// search widget and not on an unset field.
		searchView = (SearchView) view.findViewById(R.id.restaurantSearchViewId);
		super.initializeSearchView();
		setSearchViewText("Start typing restaurant name");
	}



	private void fetchAndPopulateRestaurants(String searchText) {
		List<Restaurant> list = activity.ttDBHelper.queryRestaurantsBySearchKey(searchText);
		this.populateRestaurantItems(list);
	}
	
	public void populateRestaurantItems(List<Restaurant> restList) {
		
		// Each call builds a fresh adapter for the given list and replaces the previous one, so
		// the list shows exactly this result set.
		this.initializeRestaurantItemsAdapter(restList);
		this.restaurantItemsListView.setAdapter(this.restaurantItemAdapter);
		this.restaurantItemsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Restaurant r = (Restaurant) parent.getItemAtPosition(position);
				// parentFragment must have been set through setParentFragment, or this call throws
				// a NullPointerException when a row is tapped.
				parentFragment.onRestaurantPicked(r);
				me.getActivity().onBackPressed();
			}
		});
	}
	
	public void initializeRestaurantItemsAdapter(List<Restaurant> restaurantItemList) {
        restaurantItemAdapter = null;
                RestaurantListAdapter adapter = new RestaurantListAdapter(activity,restaurantItemList);
        		restaurantItemAdapter = new SwingBottomInAnimationAdapter(adapter);
        		// Binds the animation adapter to the list view it animates, which is needed before
        		// it is set as that list's adapter.
        		restaurantItemAdapter.setAbsListView(this.restaurantItemsListView);
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit to the SearchView's default handling; results already
		// follow every text change.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Every keystroke reruns the database query and rebuilds the adapter, then applies the
		// adapter's filter to the same text. The cast below holds because
		// initializeRestaurantItemsAdapter always decorates a RestaurantListAdapter.
		fetchAndPopulateRestaurants(newText);
		RestaurantListAdapter adapter = 
			((RestaurantListAdapter)restaurantItemAdapter.getDecoratedBaseAdapter());
		adapter.getFilter().filter(newText);
		return true;
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue = true;
	    // The action bar Up button acts like Back and consumes the event; other items go to the
	    // superclass.
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	getActivity().onBackPressed(); 
	            break;    
	        default:
	            retValue = super.onOptionsItemSelected(item);
	    }
	    
	    return retValue;
	}
}
