/*
 * Shows the dishes of one category in a list, fetched either around the user's location or for a
 * chosen city and locality. setSelectedCategory must run before the view is created, because
 * onCreateView reads the category for the title, the header text and the filter check. Every fetch
 * goes to the CategoryDishesModel singleton with this fragment passed along. onDataFetchComplete
 * hands the result to populateUI, which rebuilds the list adapter. The fields chunk_id, pref and
 * lastFocussedItemPosition are shared by the load-more button, the veg/non-veg filter buttons and
 * refreshFragment, so each refetch reuses the current chunk count and preference. Tapping a dish
 * plays a bounce and then reports the dish to the hosting activity.
 */
package com.welbevo.androidapp;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.welbevo.adapter.PodiumListAdapter;
import com.welbevo.config.TTConfig;
import com.welbevo.enums.SearchType;
import com.welbevo.interfaces.IOnDishSelectedListener;
import com.welbevo.internet.InternetHelper;
import com.welbevo.location.ExploreMode;
import com.welbevo.models.CategoryDishesModel;
import com.welbevo.serverApi.Category;
import com.welbevo.serverApi.Dish;

import java.util.List;

public class CategoryDishesFragment extends TTSearchableFragment implements View.OnClickListener {
  ListView categoryDishesListView;
  Category selectedCategory;
  LinearLayout filterLayout;
  SwingBottomInAnimationAdapter dishListAdapter;
  LinearLayout nonvegFilter;
  LinearLayout vegFilter;
  LinearLayout allFilter;
  LinearLayout applyFilterButton;
  Animation animation;
  View footerView;
  Button btnLoadMore;
  /**
   * Number of chunks requested, raised by one on each load-more click. The footer check treats
   * each result as holding up to chunk_id * TTConfig.DEFAULT_VISIBLE_ITEMS dishes, and each result
   * replaces the whole list rather than being appended to it.
   */
  int chunk_id = TTConfig.DEFAULT_CHUNK;
  /**
   * Row that populateCategoryDishes scrolls back to after rebuilding the list. A load-more click
   * sets it near the bottom of the visible rows; a filter fetch resets it to 0.
   */
  int lastFocussedItemPosition = 0;
  /**
   * Dish preference sent with every fetch. It stays All unless the filter row exists and one of
   * its buttons is tapped.
   */
  int pref = DishPreference.All;
  

  /**
   * onCreateView
   * 
   * @param LayoutInflater
   *          inflater
   * @param ViewGroup
   *          container
   * @param Bundle
   *          savedInstanceState
   * @return View
   */
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // init view
    view = (LinearLayout) inflater.inflate(R.layout.fragment_categorydishes, container,
        false);
    super.onCreateView(inflater, container, savedInstanceState);
    setHasOptionsMenu(true);
    // The filter row is added only for categories whose vnvapplicable flag is "A". Otherwise
    // vegFilter, nonvegFilter, allFilter and applyFilterButton stay null and no filter click can
    // occur.
    if (vegNonVegFilteringApplicable()) {
      addFilterLayout(inflater);
    }
    activity.hideTab(true);
    activity.hideChildFragsView(false);
    activity.hideViewPager(true);
    // selectedCategory must already be set here, or getName throws a NullPointerException.
    activity.setActionBarTitle(selectedCategory.getName());

    // Show Home Button
    activity.showHomeButton(true);

    categoryDishesListView = (ListView) view.findViewById(R.id.categoryDishesView);
    // The footer is inflated with no parent and carries the load-more button that onClick handles.
    footerView = ((LayoutInflater) activity
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listfooter, null,
            false);

    btnLoadMore = (Button)footerView.findViewById(R.id.loadMoreBtn);
    btnLoadMore.setOnClickListener(this);
    // The footer is added here, before populateCategoryDishes sets any adapter on the list.
    categoryDishesListView.addFooterView(footerView);
    
    

    TextView t = ((TextView) view.findViewById(R.id.selectedCategoryName));
    t.setText(selectedCategory.getDisplayName());

    // Get category and dishes based on location information
    if (activity.exploreMode == ExploreMode.AROUNDME) {
      fetchDataAndPopulateUI(activity.getFrAppContext().getUserLocation(), chunk_id, pref);
    } else {
      fetchDataAndPopulateUI(activity.getFrAppContext().getFinalCityId(), activity
              .getFrAppContext().getFinalLocalityId(), chunk_id, pref);
    }
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Method to check if the selected category is applicable for veg/non veg
   * filtering
   * 
   * @return true if category is applicable else false
   */
  private boolean vegNonVegFilteringApplicable() {
    // Only the exact string "A" enables filtering; any other value, including a different case,
    // disables it.
    return selectedCategory.getVnvapplicable().equals("A");
  }

  /**
   * Inflates the filter row into the filterLayoutId container and routes its three choice buttons
   * and its apply button to onClick. It then marks All as selected and resets pref to match that
   * highlight.
   */
  private void addFilterLayout(LayoutInflater inflater) {
    filterLayout = (LinearLayout) inflater.inflate(R.layout.tt_filter, null);
    ((LinearLayout) view.findViewById(R.id.filterLayoutId)).addView(filterLayout);

    // These lookups go through view after addView, so they find the widgets inside the filter row
    // just attached.
    vegFilter = (LinearLayout) view.findViewById(R.id.vegDishesFilter);
    vegFilter.setOnClickListener(this);
    nonvegFilter = (LinearLayout) view.findViewById(R.id.nonvegDishesFilter);
    nonvegFilter.setOnClickListener(this);
    allFilter = (LinearLayout) view.findViewById(R.id.allDishesFilter);
    allFilter.setOnClickListener(this);
    allFilter.setBackgroundResource(R.drawable.ttfilterbgselected);
    applyFilterButton = (LinearLayout) view.findViewById(R.id.applyFilterButton);
    applyFilterButton.setOnClickListener(this);
    pref = DishPreference.All;
  }

  @Override
  protected void cancelAsyncTasksOnPause() {
    super.cancelAsyncTasksOnPause();
    // Besides the base tasks, this also cancels the pending tasks of the CategoryDishesModel
    // singleton.
    CategoryDishesModel.getInstance(activity)
        .cancelAsyncTasksOnPause();
  }

  @Override
  protected void initializeSearchView() {
    // The field is set before the superclass version runs, so that setup works on this layout's
    // search view.
    searchView = (SearchView) view.findViewById(R.id.catDishesSearchViewId);
    super.initializeSearchView();
    String srchMsg = selectedCategory.getDisplayName();
    // The hint names the category, for example "Search in " followed by its display name.
    setSearchViewText("Search in "+srchMsg);
  }

  /******************************************************************************************************
   * 
   * SETTERS 
   * 
   * ****************************************************************************************************
   */
  /**
   * setSelectedCategory
   * 
   * @param category
   */
  public void setSelectedCategory(Category category) {
    // Must be called before onCreateView, which dereferences the category.
    selectedCategory = category;
  }

  /******************************************************************************************************
   * 
   *  UI / DATA SYNC
   * 
   * ****************************************************************************************************
   */
  /**
   * populateUI Populates the UI for Category dishes list. The type of list
   * differs based on whether user selects around me or select a city/locality data
   * 
   * @param categoryDishes
   */
  private void populateUI(List<Dish> categoryDishes) {
    // A null result goes to InternetHelper.onResultNull and leaves the current list untouched. An
    // empty list still rebuilds the list, with the no-dishes text shown.
    if (categoryDishes == null) {
      InternetHelper.onResultNull(activity);
    } else {
      if (categoryDishes.size() < 1) {
        // Show no dishes message
        view.findViewById(R.id.noDishesInCatText).setVisibility(TextView.VISIBLE);
      } else {
        // hide no dishes message
        view.findViewById(R.id.noDishesInCatText).setVisibility(TextView.GONE);
      }
      // Render the UI with the fetched data
      populateCategoryDishes(categoryDishes);
    }
  }

  /**
   * Receives the fetch result as an Object and casts it, unchecked, to a list of dishes. The wait
   * dialog opened by fetchDataAndPopulateUI is closed only after the list has been rebuilt.
   */
  public void onDataFetchComplete(Object fetchObj) {
    populateUI((List<Dish>)fetchObj);
    activity.hideWaitDialog();
  }

  /**
   * Fetches category items based on city and locality id
   * 
   * @param cityId
   * @param locId
   * @param chunkId
   * @param pref
   * */

  private void fetchDataAndPopulateUI(int cityId, int locId, int chunkId, int pref) {
    // Each fetch opens the wait dialog; onDataFetchComplete closes it.
    activity.showWaitDialog();
    CategoryDishesModel.getInstance(activity)
            .getCategoryCityLocDishes(selectedCategory, cityId, locId, chunkId, this, pref);

  }

  /**
   * Fetches category items based around me nearbyRests
   * 
   * @param nearbyRests
   * Sorted list of restaurants around a me location
   * 
   * fetches dishes in selected category
   * */

  private void fetchDataAndPopulateUI(String nearbyRests, int chunkId, int pref) {
    // This overload passes the nearby restaurants as a string instead of a Location.
    activity.showWaitDialog();
    CategoryDishesModel.getInstance(activity)
            .getCategoryAroundMeDishes(selectedCategory, nearbyRests, chunkId, this, pref);
  }

  private void fetchDataAndPopulateUI(Location userLocation, int chunkId, int pref) {
    activity.showWaitDialog();
    CategoryDishesModel.getInstance(activity)
            .getCategoryAroundMeDishes(selectedCategory, userLocation, chunkId, this, pref);
  }
  
  /**
   * Clears all three highlights so the caller can mark a single choice. It relies on the filter
   * row being present.
   */
  private void deselectAllFilter() {
    vegFilter.setBackgroundResource(R.drawable.ttfilterbgunselected);
    nonvegFilter.setBackgroundResource(R.drawable.ttfilterbgunselected);
    allFilter.setBackgroundResource(R.drawable.ttfilterbgunselected);
  }

  /**
   * Populates category dishes in listview
   * 
   * @param dishes
   */
  public void populateCategoryDishes(List<Dish> dishes) {
    // hide the load more footer when fewer dishes than expected were returned
    if (dishes.size() < chunk_id * TTConfig.DEFAULT_VISIBLE_ITEMS) {
      // Example: if DEFAULT_VISIBLE_ITEMS were 10 and chunk_id were 2, a result of 15 dishes would
      // hide the footer because no more dishes are expected, while 20 dishes would keep it
      // visible.
      footerView.setVisibility(View.GONE);
    } else {
      footerView.setVisibility(View.VISIBLE);
    }
    // A new adapter is built on every result, which resets the scroll position; setSelection below
    // restores it.
    initializeDishListAdapter(dishes);
        
    categoryDishesListView.setAdapter(dishListAdapter);

    // The saved row is restored only if the new list reaches past it. For example, a saved row of
    // 17 needs at least 18 dishes; otherwise the list stays at the top.
    if (dishes.size() > lastFocussedItemPosition) {
      categoryDishesListView.setSelection(lastFocussedItemPosition);
    }
    
    // Bounce Animation Code
    animation = AnimationUtils.loadAnimation(activity, R.anim.bounce);

    categoryDishesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                              final long id) {
        animation.setAnimationListener(new Animation.AnimationListener() {

          @Override
          public void onAnimationStart(Animation animation) {
          }

          @Override
          public void onAnimationRepeat(Animation animation) {
          }

          @Override
          public void onAnimationEnd(Animation animation) {
            // The hosting activity must implement IOnDishSelectedListener, or this cast throws a
            // ClassCastException. The dish is delivered only after the bounce ends.
            IOnDishSelectedListener ocl = (IOnDishSelectedListener) me.getActivity();
            ocl.onCategoryDishSelected((Dish) parent.getItemAtPosition(position), me);
          }
        });
        view.startAnimation(animation);
      }
    });
  }

  public void refreshFragment() {
    // Updates the activity's location layout, then refetches with the current chunk_id and pref.
    // lastFocussedItemPosition is kept unchanged.
    activity.populateLocationLayout();
    if (activity.exploreMode == ExploreMode.AROUNDME) {
      fetchDataAndPopulateUI(activity.getFrAppContext().getUserLocation(), chunk_id, pref);
    } else {
      fetchDataAndPopulateUI(activity.getFrAppContext().getFinalCityId(), activity
              .getFrAppContext().getFinalLocalityId(), chunk_id, pref);
    }
  }

  /**
   * initializeDishListAdapter
   * 
   * @param dishes
   */
  private void initializeDishListAdapter(List<Dish> dishes) {
    // load the actual list
    dishListAdapter = new SwingBottomInAnimationAdapter(new PodiumListAdapter(activity, dishes));
    // Ties the swing-in appearance animation to this list view.
    dishListAdapter.setAbsListView(categoryDishesListView);
  }
  
  /******************************************************************************************************
   * 
   * SEARCH
   * 
   * ****************************************************************************************************
   */
  @Override
  public boolean onQueryTextSubmit(String query) {
    // Search is delegated to the activity as a CATEGORY_DISH search scoped to the current
    // category.
    return activity.search(query, SearchType.CATEGORY_DISH, selectedCategory, this);
  }

  /******************************************************************************************************
   * 
   * EVENT HANDLERS
   * 
   * ****************************************************************************************************
   */

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    // loading more dishes
      case R.id.loadMoreBtn:
        if (activity.exploreMode == ExploreMode.AROUNDME) {
          // The pre-increment stores the higher chunk count in chunk_id before it is passed on, so
          // later refreshes and filter fetches keep requesting the larger amount.
          fetchDataAndPopulateUI(activity.getFrAppContext().getUserLocation(), ++chunk_id, pref);
        } else {
          fetchDataAndPopulateUI(activity.getFrAppContext().getFinalCityId(), activity
                  .getFrAppContext().getFinalLocalityId(), ++chunk_id, pref);
        }
        // Saves the row two above the last visible one, for populateCategoryDishes to scroll to.
        // For example, a last visible position of 19 saves 17.
        lastFocussedItemPosition = categoryDishesListView.getLastVisiblePosition()-2;
        break;
      case R.id.allDishesFilter:
        // Each filter choice clears all highlights, sets pref, highlights the chosen button, and
        // then refetches through applyFilterAndFetchData.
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
        pref = DishPreference.NonVeg;
        nonvegFilter.setBackgroundResource(R.drawable.ttfilterbgselected);
        applyFilterAndFetchData(v);
        break;
      case R.id.applyFilterButton:
        // The apply button refetches with whatever pref is already selected.
        applyFilterAndFetchData(v);
        break;
      default:
        break;
    }
  }

  private void applyFilterAndFetchData(View v) {
    // Loads a fresh bounce animation into the shared field, which later row clicks then reuse. The
    // refetch waits until the bounce on the tapped button has ended.
    animation = AnimationUtils.loadAnimation(activity, R.anim.bounce);
    animation.setAnimationListener(new Animation.AnimationListener() {

      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        if (activity.exploreMode == ExploreMode.AROUNDME) {
          fetchDataAndPopulateUI(activity.getFrAppContext().getUserLocation(), chunk_id, pref);
        } else {
          fetchDataAndPopulateUI(activity.getFrAppContext().getFinalCityId(), activity
                  .getFrAppContext().getFinalLocalityId(), chunk_id, pref);
        }
        // Filtered results open at the top instead of at the old scroll position.
        lastFocussedItemPosition = 0;
      }
    });
    v.startAnimation(animation);
  }
  
  @Override  
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The action-bar home button behaves like the back button.
      case android.R.id.home:
        getActivity().onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
