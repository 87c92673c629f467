/*
 * Shows one restaurant's dishes in two tabs, a rated list of top dishes and a menu grouped by
 * category, along with veg filter chips, search, and links to the map, error report and add-dish
 * screens. onCreateView fills in the header and starts populateRestaurantDishes, whose callback
 * stores the server's dishes in allTopDishes and builds the list. From there
 * updateDishesAndListView copies allTopDishes into filteredTopDishes according to pref, the list
 * adapter is built on that list, and showMenuTab swaps which views are visible. Tapping a dish
 * plays the shared bounce animation and reports the dish to the hosting activity when it ends.
 */
package com.welbevo.androidapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.welbevo.adapter.ExpandableListAdapter;
import com.welbevo.adapter.FoodRankBaseAdapter;
import com.welbevo.adapter.RestaurantDishesListAdapter;
import com.welbevo.asyncTasks.FetchDataAsyncTask;
import com.welbevo.comparators.DishRatingComparator;
import com.welbevo.config.TTServerConfig;
import com.welbevo.enums.TTAction;
import com.welbevo.interfaces.IOnDishSelectedListener;
import com.welbevo.internet.InternetHelper;
import com.welbevo.location.TTLatLong;
import com.welbevo.log.TTLog;
import com.welbevo.serverApi.Dish;
import com.welbevo.serverApi.Dishes;
import com.welbevo.serverApi.Restaurant;
import com.welbevo.serverApi.RestaurantCategory;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class RestaurantDishesFragment extends TTSearchableFragment implements
		View.OnClickListener, SearchView.OnCloseListener,
		SearchView.OnQueryTextListener {

	ListView restaurantDishesListView;
	ExpandableListView restauranMenuListView;
	FetchDataAsyncTask restaurantDishesTask;
	/**
	 * Every dish from the server plus any added locally; stays null until the fetch returns or
	 * onDishAdded runs.
	 */
	List<Dish> allTopDishes;
	/**
	 * Never reassigned: updateDishesAndListView clears and refills this same list, and it is the
	 * list handed to the dish adapter.
	 */
	List<Dish> filteredTopDishes = new ArrayList<Dish>();
	Restaurant selectedRestaurant;
	SwingBottomInAnimationAdapter dishListAdapter;
	TextView temTextView;
	ListView temView;
	ExpandableListAdapter resCatDishesAdapter;
	/**
	 * Category name mapped to its dishes, rebuilt from scratch each time the menu tab is opened.
	 */
	HashMap<String, List<Dish>> resCatMap = new HashMap<String, List<Dish>>();
	/**
	 * Shared bounce animation used by dish taps and filter taps; each use replaces its listener,
	 * and it is only loaded once the top dishes list is built or a filter chip is tapped.
	 */
	Animation animation;
	LinearLayout allFilter, vegFilter, nonvegFilter, applyFilterButton;

	/**
	 * Current filter, one of DishPreference.All, Veg or NonVeg; reset to All whenever the filter
	 * layout is added.
	 */
	int pref = DishPreference.All;
	LinearLayout filterLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = (LinearLayout) inflater.inflate(
				R.layout.fragment_restaurantdishes, container, false);
		super.onCreateView(inflater, container, savedInstanceState);

		addFilterLayout(inflater);

		setHasOptionsMenu(true);
		activity.hideTab(true);
		activity.showHomeButton(true);
		// selectedRestaurant must be set through setSelectedRestaurant before the view is created,
		// since this line, the calls below and initializeSearchView all read it.
		activity.setActionBarTitle(selectedRestaurant.getName());
		activity.hideChildFragsView(false);
		activity.hideViewPager(true);
		view.findViewById(R.id.menuTab).setOnClickListener(this);
		view.findViewById(R.id.topDishesTab).setOnClickListener(this);
		view.findViewById(R.id.addDishContainer).setOnClickListener(this);
		view.findViewById(R.id.reportErrorContainer).setOnClickListener(this);
		view.findViewById(R.id.distanceContainer).setOnClickListener(this);
		populateRestaurantAddress();
		populateRestaurantDishes(selectedRestaurant.getId());
		return view;
	}

	private void populateRestaurantAddress() {
		((TextView) view.findViewById(R.id.restaurantName))
				.setText(selectedRestaurant.getName());
		((TextView) view.findViewById(R.id.resAddressView))
				.setText(selectedRestaurant.getAddress());
		FoodRankBaseAdapter.populateDistanceFromUser(
				(TextView) view.findViewById(R.id.restaurantDistance), activity,
				selectedRestaurant);
	}

	private void addFilterLayout(LayoutInflater inflater) {
		// The filter chips are inflated into the filterLayoutId container, and the All chip starts
		// highlighted to match pref.
		filterLayout = (LinearLayout) inflater
				.inflate(R.layout.tt_filter, null);

		((LinearLayout) view.findViewById(R.id.filterLayoutId))
				.addView(filterLayout);

		vegFilter = (LinearLayout) view.findViewById(R.id.vegDishesFilter);
		vegFilter.setOnClickListener(this);
		nonvegFilter = (LinearLayout) view.findViewById(R.id.nonvegDishesFilter);
		nonvegFilter.setOnClickListener(this);
		allFilter = (LinearLayout) view.findViewById(R.id.allDishesFilter);
		allFilter.setOnClickListener(this);
		allFilter.setBackgroundResource(R.drawable.ttfilterbgselected);
		applyFilterButton = (LinearLayout) view
				.findViewById(R.id.applyFilterButton);
		applyFilterButton.setOnClickListener(this);
		pref = DishPreference.All;
	}

	@Override
	protected void initializeSearchView() {
		searchView = (SearchView) view.findViewById(R.id.restDishesSearchViewId);
		super.initializeSearchView();
		setSearchViewText("Search dishes @" + selectedRestaurant.getName());
	}

	public void setSelectedRestaurant(Restaurant selectedRestaurant) {
		this.selectedRestaurant = selectedRestaurant;
	}

	public Restaurant getSelectedRestaurant() {
		return selectedRestaurant;
	}

	/**
	 * Adds a dish locally without a new fetch, switches to the top dishes tab and rebuilds the
	 * list, so the new dish appears subject to the current filter and the rating sort.
	 */
	public void onDishAdded(Dish d) {
		if (allTopDishes == null)
			allTopDishes = new ArrayList<Dish>();
		allTopDishes.add(d);
		showMenuTab(false);
		populateRestaurantTopDishes();
	}

	@Override
	public void onStop() {
		super.onStop();

		activity.hideMenu(false);

	}

	@Override
	public void onStart() {
		super.onStart();

		// Hides the activity menu while this fragment is started; onStop shows it again, so the
		// two calls stay paired.
		activity.hideMenu(true);
	}

	public void populateRestaurantDishes(String resId) {
		// The task is kept in restaurantDishesTask so that cancelAsyncTasksOnPause can cancel it.
		String uri = TTServerConfig.getDishesByRestaurantIdUrl + "?rest_id="
				+ selectedRestaurant.getId();
		TTLog.logActionTaken(TTAction.RESTAURANT_DISHES_FETCH_REQUEST);
		try {
			restaurantDishesTask = new FetchDataAsyncTask(activity, true) {
				@Override
				public void onPostExecute(String result) {
					if (result == null) {
						InternetHelper.onResultNull(RestaurantDishesFragment.this.activity);
					} else {
						// This local list shadows the field, which is why the assignment below
						// names RestaurantDishesFragment.this; the field gets its own copy, so
						// later additions leave the parsed list alone.
						List<Dish> allTopDishes = gson.fromJson(result,
								Dishes.class).getDishes();
						// If the response carries no dishes list, nothing on screen is updated.
						if (allTopDishes != null) {
							RestaurantDishesFragment.this.allTopDishes = new ArrayList<Dish>(
									allTopDishes);
							populateRestaurantTopDishes();
							showMenuTab(false);
							removeLoadingDialog();
						}
					}
				}
			};
			restaurantDishesTask.execute(new URL(uri));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * true shows the menu side: the category list if getMenuadded() is 1, otherwise the noMenu
	 * text, with the dish list hidden. false shows the dish list and hides the menu. The two tab
	 * labels swap colours between the branches.
	 */
	private void showMenuTab(boolean loadMenu) {
		if (loadMenu) {

			temTextView = (TextView) view.findViewById(R.id.noTrendingDishes);
			temTextView.setVisibility(View.GONE);
			if (selectedRestaurant.getMenuadded() == 1) {
				restauranMenuListView = (ExpandableListView) view
						.findViewById(R.id.restaurantMenu);
				restauranMenuListView.setVisibility(View.VISIBLE);
				temTextView = (TextView) view.findViewById(R.id.noMenu);
				temTextView.setVisibility(View.GONE);
			} else {
				temTextView = (TextView) view.findViewById(R.id.noMenu);
				temTextView.setVisibility(View.VISIBLE);
				restauranMenuListView = (ExpandableListView) view
						.findViewById(R.id.restaurantMenu);
				restauranMenuListView.setVisibility(View.GONE);
			}

			temView = (ListView) view.findViewById(R.id.restaurantDishesView);
			temView.setVisibility(View.GONE);
			temTextView = (TextView) view.findViewById(R.id.menuTab);
			temTextView
					.setTextColor(getResources().getColor(
							R.color.lighterThanTabColor));

			temTextView = (TextView) view.findViewById(R.id.topDishesTab);
			temTextView.setTextColor(getResources()
					.getColor(R.color.whiteColor));
		} else {
			if (selectedRestaurant.getMenuadded() == 1) {
				temTextView = (TextView) view.findViewById(R.id.noTrendingDishes);
				temTextView.setVisibility(View.GONE);
			} else {
				// Reached only when the restaurant has no menu, and allTopDishes must be non-null
				// here; e.g. zero dishes shows noTrendingDishes, while one or more hides it.
				if (allTopDishes.size() > 0) {
					temTextView = (TextView) view
							.findViewById(R.id.noTrendingDishes);
					temTextView.setVisibility(View.GONE);
				} else {
					temTextView = (TextView) view
							.findViewById(R.id.noTrendingDishes);
					temTextView.setVisibility(View.VISIBLE);
				}
			}

			temTextView = (TextView) view.findViewById(R.id.noMenu);
			temTextView.setVisibility(View.GONE);
			restauranMenuListView = (ExpandableListView) view
					.findViewById(R.id.restaurantMenu);
			restauranMenuListView.setVisibility(View.GONE);
			temView = (ListView) view.findViewById(R.id.restaurantDishesView);
			temView.setVisibility(View.VISIBLE);
			temTextView = (TextView) view.findViewById(R.id.menuTab);
			temTextView.setTextColor(getResources()
					.getColor(R.color.whiteColor));

			temTextView = (TextView) view.findViewById(R.id.topDishesTab);
			temTextView.setTextColor(getResources().getColor(
					R.color.lighterThanTabColor));

		}
	}

	@Override
	protected void cancelAsyncTasksOnPause() {
		super.cancelAsyncTasksOnPause();
		// Stops the dish fetch when the fragment pauses, if one was started.
		if (restaurantDishesTask != null) {
			restaurantDishesTask.cancel(true);
		}

	}

	/**
	 * Groups dishes by getRestCat(), with categories kept in first-seen order: dishes A (X), B
	 * (Y), C (X) give groups [X, Y] with X -> [A, C] and Y -> [B]. dishes must be non-null, so the
	 * menu tab needs the fetch to have finished or a dish to have been added.
	 */
	private void populateRestaurantMenu(List<Dish> dishes) {
		restauranMenuListView = (ExpandableListView) view
				.findViewById(R.id.restaurantMenu);
		List<RestaurantCategory> resCat = new ArrayList<RestaurantCategory>();
		// Cleared so that reopening the menu tab does not append the same dishes again.
		resCatMap.clear();
		for (Dish d : dishes) {
			if (resCatMap.containsKey(d.getRestCat()))
				resCatMap.get(d.getRestCat()).add(d);
			else {
				resCat.add(new RestaurantCategory(d.getRestCat()));
				List<Dish> resCatDish = new ArrayList<Dish>();
				resCatDish.add(d);
				resCatMap.put(d.getRestCat(), resCatDish);
			}
		}
		resCatDishesAdapter = new ExpandableListAdapter(activity, resCat,
				resCatMap);
		restauranMenuListView.setAdapter(resCatDishesAdapter);
		restauranMenuListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					public boolean onChildClick(ExpandableListView parent,
							View v, final int groupPosition,
							final int childPosition, long id) {
						// The animation field must already be loaded; the selection is reported
						// only after the bounce on the whole fragment view ends.
						animation.setAnimationListener(new Animation.AnimationListener() {


							public void onAnimationStart(Animation animation) {
							}


							public void onAnimationRepeat(Animation animation) {
							}


							public void onAnimationEnd(Animation animation) {
								IOnDishSelectedListener ocl = (IOnDishSelectedListener) me
										.getActivity();
								ocl.onRestaurantDishSelected(
										resCatDishesAdapter.getDish(
												groupPosition, childPosition),
										me);

							}
						});
						view.startAnimation(animation);
						// Returning false leaves the child click marked as not handled.
						return false;
					}
				});
	}

	/**
	 * Rebuilds the top dishes list: it filters by pref, sorts with DishRatingComparator, wraps a
	 * new adapter and loads a fresh bounce animation.
	 */
	public void populateRestaurantTopDishes() {
		restaurantDishesListView = (ListView) view
				.findViewById(R.id.restaurantDishesView);

		updateDishesAndListView();
		Collections.sort(filteredTopDishes, new DishRatingComparator());
		initializeRestaurantDishListAdapter(filteredTopDishes);

		animation = AnimationUtils.loadAnimation(activity, R.anim.bounce);

		restaurantDishesListView.setAdapter(dishListAdapter);
		restaurantDishesListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(final AdapterView<?> parent,
							final View view, final int position, long id) {
						// The listener is replaced on every tap, so the dish delivered when the
						// bounce on the tapped row ends is the one from this row.
						animation.setAnimationListener(new Animation.AnimationListener() {


							public void onAnimationStart(Animation animation) {
							}


							public void onAnimationRepeat(Animation animation) {
							}


							public void onAnimationEnd(Animation animation) {
								IOnDishSelectedListener ocl = (IOnDishSelectedListener) me
										.getActivity();
								ocl.onRestaurantDishSelected(
										(Dish) parent.getItemAtPosition(position),
										me);

							}
						});
						view.startAnimation(animation);
					}

				});
	}

	private void initializeRestaurantDishListAdapter(List<Dish> dishes) {
		dishListAdapter = null;

		// A new wrapper and list adapter are made on every rebuild; setAbsListView ties the
		// wrapper to the list view whose rows it animates.
		dishListAdapter = new SwingBottomInAnimationAdapter(
				new RestaurantDishesListAdapter(activity, dishes));
		dishListAdapter.setAbsListView(restaurantDishesListView);
	}


	/**
	 * Needs dishListAdapter to exist, so the dishes must have loaded. The text goes to the inner
	 * adapter's Filter, and the top dishes tab is brought forward so the results are visible.
	 */
	public boolean onQueryTextChange(String newText) {
		((RestaurantDishesListAdapter) dishListAdapter
				.getDecoratedBaseAdapter()).getFilter().filter(newText);
		showMenuTab(false);
		return true;
	}


	/**
	 * Returning false leaves submit handling to the SearchView's default.
	 */
	public boolean onQueryTextSubmit(String query) {
		return false;
	}


	public boolean onClose() {
		return false;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.distanceContainer:
			((TTMainActivity) activity)
					.onMapButtonClicked(new TTLatLong(selectedRestaurant
							.getLatitude(), selectedRestaurant.getLongitude()));
			break;
		case R.id.topDishesTab:
			showMenuTab(false);
			break;
		case R.id.menuTab:
			// The menu is regrouped from allTopDishes on every tap, so locally added dishes show
			// up there too.
			populateRestaurantMenu(allTopDishes);
			showMenuTab(true);
			break;
		case R.id.reportErrorContainer:
			((TTMainActivity) activity)
					.onRestaurantReportErrorClicked(selectedRestaurant);
			break;
		case R.id.applyFilterButton:
			applyFilterAndFetchData(v);
			break;
		case R.id.addDishContainer:
			((TTMainActivity) activity).onAddDishClicked(me);
			break;
		case R.id.allDishesFilter:
			// Each chip clears all highlights, records its preference, highlights itself and then
			// reapplies the filter after its tap animation.
			deselectAllFilter();
			pref = DishPreference.All;
			allFilter.setBackgroundResource(R.drawable.ttfilterbgselected);
			applyFilterAndFetchData(v);
			break;
		case R.id.vegDishesFilter:
			deselectAllFilter();
			pref = DishPreference.Veg;
			vegFilter.setBackgroundResource(R.drawable.ttfilterbgselected);
			((BaseAdapter) restaurantDishesListView.getAdapter())
					.notifyDataSetChanged();
			applyFilterAndFetchData(v);
			break;
		case R.id.nonvegDishesFilter:
			deselectAllFilter();
			pref = DishPreference.NonVeg;
			nonvegFilter.setBackgroundResource(R.drawable.ttfilterbgselected);
			((BaseAdapter) restaurantDishesListView.getAdapter())
					.notifyDataSetChanged();
			applyFilterAndFetchData(v);
			break;
		default:
			break;
		}

	}

	/**
	 * Bounces the tapped view, and only when the animation ends does it refilter, reset the search
	 * through onQueryTextChange("") and the SearchView, and refresh the list. It also replaces the
	 * shared animation field, which dish taps reuse afterwards.
	 */
	private void applyFilterAndFetchData(View v) {
		animation = AnimationUtils.loadAnimation(activity, R.anim.bounce);
		animation.setAnimationListener(new Animation.AnimationListener() {


			public void onAnimationStart(Animation animation) {
			}


			public void onAnimationRepeat(Animation animation) {
			}


			public void onAnimationEnd(Animation animation) {
				updateDishesAndListView();
				onQueryTextChange("");
				searchView.setQuery("", false);
				searchView.clearFocus();
				// The list view is only assigned once the dishes have been built, so the refresh
				// is skipped before that.
				if (restaurantDishesListView != null) {
					((BaseAdapter) restaurantDishesListView.getAdapter())
							.notifyDataSetChanged();
				}

			}
		});
		v.startAnimation(animation);
	}

	private void updateDishesAndListView() {
		// With no dishes loaded, filteredTopDishes is left as it was instead of being cleared.
		if (allTopDishes != null && allTopDishes.size() != 0) {
			filteredTopDishes.clear();
			for (Dish d : allTopDishes) {
				if (pref == DishPreference.All) {
					filteredTopDishes.add(d);
				} else {
					if (pref == DishPreference.Veg) {
						if (d.getVeg() != 1)
							filteredTopDishes.add(d);
					} else if (pref == DishPreference.NonVeg) {
						if (d.getVeg() == 1)
							filteredTopDishes.add(d);
					}
				}
			}
		}
	}

	private void deselectAllFilter() {
		vegFilter.setBackgroundResource(R.drawable.ttfilterbgunselected);
		nonvegFilter.setBackgroundResource(R.drawable.ttfilterbgunselected);
		allFilter.setBackgroundResource(R.drawable.ttfilterbgunselected);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
		// The action bar home button acts like the back key.
		case android.R.id.home:
			this.getActivity().onBackPressed();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}
}
