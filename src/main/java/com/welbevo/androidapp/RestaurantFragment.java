/*
 * Lists the restaurants the hosting activity already holds, with search, and row taps that hand
 * the chosen restaurant back to the activity. onCreateView finds the list view and calls
 * fetchAndPopulateRestaurants, which builds the list only when the activity's restaurant map is
 * non-empty. refreshFragment repeats this after the activity updates its location layout. Search
 * text goes to the list adapter's filter.
 */
package com.welbevo.androidapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.widget.SearchView;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.welbevo.adapter.RestaurantListAdapter;
import com.welbevo.config.TTConfig;
import com.welbevo.interfaces.IOnRestaurantSelectedListener;
import com.welbevo.serverApi.Restaurant;

import java.util.List;

public class RestaurantFragment extends TTViewPagerFragment implements
		View.OnClickListener {

	ListView restaurantItemsListView;
	/**
	 * Stays null until restaurants have been populated once, and onQueryTextChange needs it set.
	 */
	SwingBottomInAnimationAdapter restaurantItemAdapter = null;
	List<Restaurant> restList;
	/**
	 * Chunk counter, raised by one on each load more tap.
	 */
	int chunkId = TTConfig.DEFAULT_CHUNK;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = (LinearLayout) inflater.inflate(R.layout.fragment_restaurantlist, container,false);
		super.onCreateView(inflater, container, savedInstanceState);
		restaurantItemsListView = (ListView) view.findViewById(R.id.restaurantItemsListView);
		fetchAndPopulateRestaurants(chunkId);
		return view;
	}
	
	
	@Override
	protected void initializeSearchView() {
		searchView = (SearchView) view.findViewById(R.id.restaurantSearchViewId);
		super.initializeSearchView();
		setSearchViewText("Search for places");
	}
	
	
	private void fetchAndPopulateRestaurants(int chunkid) {
		// While the activity has no restaurants nothing is built, so the list keeps its previous
		// adapter, or none.
		if(!activity.getRestaurantsMap().isEmpty()){
			populateRestaurantItems(activity.getDynamicDataWrapper().getRestaurants());
		}
	}

	public void refreshFragment(){
		// The activity's location layout is updated before the list is rebuilt from the activity's
		// current data.
		activity.populateLocationLayout();
		fetchAndPopulateRestaurants(chunkId);
		
	}
	public void populateRestaurantItems(List<Restaurant> resList) {
		// A new adapter replaces the old one on every call.
		initializeRestaurantItemsAdapter(resList);
		restaurantItemsListView.setAdapter(restaurantItemAdapter);
		restaurantItemsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// The hosting activity must implement IOnRestaurantSelectedListener, or this cast
				// fails on the tap.
				IOnRestaurantSelectedListener orl = (IOnRestaurantSelectedListener) me.getActivity();
				orl.onRestaurantSelected( (Restaurant) parent.getItemAtPosition(pos),me);
			}

		});
	}

	public void initializeRestaurantItemsAdapter(List<Restaurant> resList) {
		restaurantItemAdapter = new SwingBottomInAnimationAdapter(
				new RestaurantListAdapter(activity, resList));
		restaurantItemAdapter.setAbsListView(restaurantItemsListView);
	}


	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loadMoreBtn:
			// Pre-increment, so the first tap passes DEFAULT_CHUNK + 1.
			fetchAndPopulateRestaurants(++chunkId);
			break;
		default:
			break;
		}
		
	}


	public boolean onQueryTextSubmit(String query) {
		return false;
	}


	/**
	 * Throws if it runs before any restaurants were populated, since the adapter is then still
	 * null.
	 */
	public boolean onQueryTextChange(String newText) {
		((RestaurantListAdapter) restaurantItemAdapter.getDecoratedBaseAdapter()).getFilter().filter(newText);
		return true;
	}

}
