/*
 * Shows the ranked dish list with an all/veg/non-veg filter, a dish search box with suggestions
 * and a load-more footer. Dishes come from the host activity's dynamic data. chunkId counts the
 * pages asked for and pref holds the chosen filter, and both go to the activity's
 * fetchMorePodiumData; refreshFragment redraws from the activity's data and decides whether
 * chunkId survives. Taps on a dish or a filter first play a bounce animation and act only when it
 * ends. Typed text loads suggestions, and a submitted query or clicked suggestion runs the
 * activity's search with the current filter.
 */
package com.welbevo.androidapp;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.widget.SearchView;
import com.actionbarsherlock.widget.SearchView.OnSuggestionListener;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.welbevo.adapter.PodiumListAdapter;
import com.welbevo.adapter.SuggestionsSimpleCursorAdapter;
import com.welbevo.config.TTConfig;
import com.welbevo.contentprovider.CPConfig;
import com.welbevo.enums.SearchType;
import com.welbevo.interfaces.IOnDishSelectedListener;
import com.welbevo.serverApi.Dish;

import java.util.List;

public class PodiumFragment extends TTViewPagerFragment implements OnClickListener, OnSuggestionListener{

	/**
	 * Position restored after the adapter is rebuilt; load more sets it to two rows above the last
	 * visible one so the list reopens near where the user was.
	 */
	int lastFocussedItemPosition=0;
	/**
	 * Number of pages currently shown; refreshFragment resets it to DEFAULT_CHUNK unless the
	 * refresh follows a load-more.
	 */
	int chunkId = TTConfig.DEFAULT_CHUNK;
	/**
	 * Set by the load-more click so that the next refreshFragment keeps the incremented chunkId
	 * instead of resetting it, then cleared there.
	 */
	boolean loadingMore = false;
	int pref = DishPreference.All;
	ListView podiumItemsListView;
	SwingBottomInAnimationAdapter podiumItemAdapter = null;
	Button btnLoadMore;
	View footerView;
	Animation animation;
	LinearLayout vegFilter;
	LinearLayout nonvegFilter;
	LinearLayout allFilter;
	LinearLayout filterLayout;
	LinearLayout applyFilterButton;
	SuggestionsSimpleCursorAdapter suggestionsAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = (LinearLayout)inflater.inflate(R.layout.fragment_podium, container, false);
		// view is assigned before the base call so the base setup can use it; searchView, which
		// initializeSearchView fills from view, is used right after.
		super.onCreateView(inflater, container, savedInstanceState);
		searchView.setOnSuggestionListener(this);
		initializeSearchSuggestionsAdapter();
		addFilterLayout(inflater);
		podiumItemsListView = (ListView) view.findViewById(R.id.podiumItemsListView);
		//Initialize the footer view and add load more button to it.
		footerView =  ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listfooter, null,false);
		btnLoadMore = (Button) footerView.findViewById(R.id.loadMoreBtn);
		btnLoadMore.setOnClickListener(this);
		podiumItemsListView.addFooterView(footerView);
		populatePodiumItems();
		return view;    	
	}
	
	private void initializeSearchSuggestionsAdapter(){
		String[] columns = new String[]{CPConfig.DISH_SEARCH_SUGGESTION_TEXT};
		int[] columnTextId = new int[]{android.R.id.text1};
		suggestionsAdapter = new SuggestionsSimpleCursorAdapter(activity, android.R.layout.simple_list_item_1, null, columns, columnTextId, 0);
	}
	
	private void addFilterLayout(LayoutInflater inflater) {
		// The inflated filter row is inserted into its placeholder first, so the filter children
		// can then be found through view; All starts highlighted to match pref.
		filterLayout = (LinearLayout)inflater.inflate(R.layout.tt_filter, null);
		((LinearLayout)view.findViewById(R.id.filterLayoutId)).addView(filterLayout);
		vegFilter = (LinearLayout)view.findViewById(R.id.vegDishesFilter);
		vegFilter.setOnClickListener(this);
		nonvegFilter = (LinearLayout)view.findViewById(R.id.nonvegDishesFilter);
		nonvegFilter.setOnClickListener(this);
		allFilter = (LinearLayout)view.findViewById(R.id.allDishesFilter);
		allFilter.setOnClickListener(this);
		allFilter.setBackgroundResource(R.drawable.ttfilterbgselected);
		applyFilterButton = (LinearLayout)view.findViewById(R.id.applyFilterButton);
		applyFilterButton.setOnClickListener(this);

		pref = DishPreference.All;
	}

	@Override
	protected void initializeSearchView() {
		searchView = (SearchView)view.findViewById(R.id.podiumSearchViewId);
		super.initializeSearchView();
		setSearchViewText("Search for Dishes");
	}

	public void refreshFragment(){
		activity.populateLocationLayout();
		// A refresh caused by load more keeps the raised chunkId; any other refresh returns to the
		// first page. Either way loadingMore is cleared for the next one.
		if (!loadingMore) {
			chunkId = TTConfig.DEFAULT_CHUNK;
		}
		loadingMore = false;
		populatePodiumItems();
	}
	
	public void populatePodiumItems() {
		populatePodiumItems(activity.getDynamicDataWrapper().getDishes());
	}


	public void populatePodiumItems(List<Dish> podiumDishList) {
		animation = AnimationUtils.loadAnimation(activity, R.anim.bounce);	
		// The button hides when fewer dishes arrived than the pages asked for can hold, e.g. with
		// chunkId 2 and 10 visible items per chunk, 15 dishes hide it and 20 keep it.
		if (podiumDishList.size() < (chunkId * TTConfig.DEFAULT_VISIBLE_ITEMS)) {
			btnLoadMore.setVisibility(View.GONE);
		} else {
			btnLoadMore.setVisibility(View.VISIBLE);
		}
		initializePodiumItemsAdapter(podiumDishList);
		podiumItemsListView.setAdapter(podiumItemAdapter);
		// The saved position is restored only when the new list is long enough to contain it.
		if(podiumDishList.size() > lastFocussedItemPosition){
			podiumItemsListView.setSelection(lastFocussedItemPosition);
		}
		podiumItemsListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
				// The dish is reported from onAnimationEnd, so the host, which must implement
				// IOnDishSelectedListener, receives it only after the bounce finishes; the item is
				// read from parent at that moment using the captured position.
				animation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {						
						IOnDishSelectedListener opl = (IOnDishSelectedListener)me.getActivity();
						opl.onPodiumDishSelected((Dish)parent.getItemAtPosition(position), me);
					}
				});

				view.startAnimation(animation);

			}
		});

	}

	public void initializePodiumItemsAdapter(List<Dish> podiumItemList) {
		podiumItemAdapter = new SwingBottomInAnimationAdapter(new PodiumListAdapter(activity, podiumItemList));
		podiumItemAdapter.setAbsListView(podiumItemsListView);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.loadMoreBtn:
			loadingMore = true;
			// chunkId is incremented before the call, so the first press asks for DEFAULT_CHUNK +
			// 1; loadingMore makes the following refresh keep that value.
			activity.fetchMorePodiumData(++chunkId,pref);
			lastFocussedItemPosition = podiumItemsListView.getLastVisiblePosition()-2;
			break;
		case R.id.allDishesFilter:
			// Each filter clears all three highlights, records its preference and highlights
			// itself before fetching; the apply button refetches with whatever pref is already
			// set.
			deselectAllFilter();
			pref = DishPreference.All;
			allFilter.setBackgroundResource(R.drawable.ttfilterbgselected);
			applyFilterAndFetchData(v);
			break;
		case R.id.vegDishesFilter:
			deselectAllFilter();
			pref = DishPreference.Veg;
			vegFilter.setBackgroundResource(R.drawable.ttfilterbgselected);
			applyFilterAndFetchData(v);
			break;
		case R.id.nonvegDishesFilter:
			deselectAllFilter();
			pref=DishPreference.NonVeg;
			nonvegFilter.setBackgroundResource(R.drawable.ttfilterbgselected);
			applyFilterAndFetchData(v);
			break;
		case R.id.applyFilterButton:
			applyFilterAndFetchData(v);
			break;
		}
	}
	/**
	 * Fetching waits for the bounce on the tapped view to end, then requests the first chunk with
	 * the current pref; chunkId itself is left unchanged here.
	 */
	private void applyFilterAndFetchData(View v) {
		animation = AnimationUtils.loadAnimation(activity, R.anim.bounce);	
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {						
				activity.fetchMorePodiumData(TTConfig.DEFAULT_CHUNK,pref);
			}
		});
		v.startAnimation(animation);
	}
	private void deselectAllFilter() {
		vegFilter.setBackgroundResource(R.drawable.ttfilterbgunselected);
		nonvegFilter.setBackgroundResource(R.drawable.ttfilterbgunselected);
		allFilter.setBackgroundResource(R.drawable.ttfilterbgunselected);
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		boolean hasResults = false;
		Cursor cursor = activity.getDishSearchSuggestions(newText);
		// Both branches swap in the cursor and attach the adapter, so an empty result also
		// replaces old suggestions; only the return value differs, true only when the cursor has
		// rows.
		if(cursor.getCount() != 0){
			suggestionsAdapter.changeCursor(cursor);
			suggestionsAdapter.notifyDataSetChanged();
			searchView.setSuggestionsAdapter(suggestionsAdapter);
			hasResults = true;
		}else{
			suggestionsAdapter.changeCursor(cursor);
			suggestionsAdapter.notifyDataSetChanged();
			searchView.setSuggestionsAdapter(suggestionsAdapter);
		}

		return hasResults;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		boolean hasResults = true;

		// The current filter is applied to the search, and the activity's answer is returned
		// unchanged.
		hasResults = activity.search(query, SearchType.PODIUM_DISH, this,pref);

		return hasResults;
	}

	@Override
	public boolean onSuggestionSelect(int position) {
		// Returning false leaves selection handling to the SearchView.
		return false;
	}

	@Override
	public boolean onSuggestionClick(int position) {
		// The suggestion's text is read from its cursor row and submitted as if typed; returning
		// true tells the SearchView the click was handled.
		Cursor c = (Cursor) searchView.getSuggestionsAdapter().getItem(position);
		int columnId = c.getColumnIndex(CPConfig.DISH_SEARCH_SUGGESTION_TEXT);
		String txt = c.getString(columnId);
		onQueryTextSubmit(txt);
		return true;
	}
}
