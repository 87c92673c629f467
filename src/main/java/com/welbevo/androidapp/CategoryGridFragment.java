/*
 * Shows every category from the activity's static data in a grid, with a search box that narrows
 * the grid as the user types. onCreateView assigns view and runs the superclass setup before
 * building the grid, because populateCategoryGridView looks up the grid inside view. Tapping a
 * cell plays a bounce, and when the bounce ends the category is passed to the hosting activity
 * through IOnCategorySelectedListener, together with this fragment.
 */
package com.welbevo.androidapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.actionbarsherlock.widget.SearchView;
import com.welbevo.adapter.CategoryGridAdapter;
import com.welbevo.interfaces.IOnCategorySelectedListener;
import com.welbevo.serverApi.Category;

import java.util.List;

public class CategoryGridFragment extends TTViewPagerFragment implements
    SearchView.OnCloseListener, SearchView.OnQueryTextListener {
  CategoryGridAdapter categoryGridAdapter;
  List<Category> categoryList;
  GridView categoryGridView;
  Category selectedCategory;
  Animation animation;
  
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
    view = (LinearLayout) inflater.inflate(R.layout.fragment_categorylist,
        container, false);
    
    super.onCreateView(inflater, container, savedInstanceState);
    
    // Populate UI
    populateCategoryGridView();
    return view;
  }
  
  @Override
  protected void initializeSearchView() {
    // The search view is assigned before the superclass setup runs on it; the hint then becomes
    // "Search categories".
    searchView = (SearchView) view.findViewById(R.id.categorySearchViewId);
    super.initializeSearchView();
    setSearchViewText("Search categories");
  }
  
  // SETTERS

  public void setSelectedCategory(Category _selectedCategory) {
    this.selectedCategory = _selectedCategory;
  }

  public void populateCategoryGridView() {
    // Uses the category list from the static data wrapper in the order it is stored, unsorted.
    populateCategoryGridView(activity.getStaticDataWrapper().getCategories());
  }
  
  // populate category
  public void populateCategoryGridView(List<Category> _categoryList) {
    // Bounce Animation Code
    animation = AnimationUtils.loadAnimation(activity, R.anim.bounce);
    // instantiate new category adapter
    initializeCategoryAdapter(_categoryList);
    // find the gridview
    categoryGridView = (GridView) view.findViewById(R.id.categoryItemsGridView);
    // set view adapter
    categoryGridView.setAdapter(categoryGridAdapter);
    // handle category clicks
    categoryGridView
        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(final AdapterView<?> parent, final View view,
              final int position, final long id) {
            animation.setAnimationListener(new Animation.AnimationListener() {
              
              @Override
              public void onAnimationStart(Animation animation) {
              }
              
              @Override
              public void onAnimationRepeat(Animation animation) {
              }
              
              @Override
              public void onAnimationEnd(Animation animation) {
                // The hosting activity must implement IOnCategorySelectedListener, or this cast
                // throws a ClassCastException.
                IOnCategorySelectedListener ocl = (IOnCategorySelectedListener) me
                    .getActivity();
                ocl.onCategorySelected((Category) parent
                    .getItemAtPosition(position), me);
              }
            });
            view.startAnimation(animation);
          }
        });
    
  }
  
  public void initializeCategoryAdapter(List<Category> _categoryList) {
    // A new adapter is created on each call, so the earlier filter text no longer applies to the
    // new grid.
    categoryGridAdapter = new CategoryGridAdapter(getActivity(), _categoryList);
  }
  
  @Override
  public boolean onQueryTextChange(String newText) {
    // Typing is passed to the adapter's Filter, which filters asynchronously and updates the grid.
    // Returning true marks the text change as handled.
    categoryGridAdapter.getFilter().filter(newText);
    return true;
  }
  
  @Override
  public boolean onQueryTextSubmit(String query) {
    // Returning false leaves submission to SearchView's default handling; filtering has already
    // happened as the user typed.
    return false;
  }
  
  @Override
  public boolean onClose() {
    // Returning false lets SearchView carry out its normal close behaviour.
    return false;
  }
  
}
