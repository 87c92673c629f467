/*
 * Lets the user pick a category for AddDishFragment from a searchable grid sorted by
 * CategoryComparator. Before any cell is tapped, setParentFragment must supply the receiver, and
 * setCategoryIndex sets a number that is handed back unchanged with the choice. When the bounce on
 * the tapped cell ends, the picker calls onCategoryPicked on the parent and then closes itself
 * with a back press. Typing in the search box filters the grid through the adapter.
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

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.welbevo.adapter.CategoryGridAdapter;
import com.welbevo.comparators.CategoryComparator;
import com.welbevo.serverApi.Category;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategoryPickerFragment extends TTSearchableFragment implements SearchView.OnCloseListener, SearchView.OnQueryTextListener {
  Category selectedCategory;
  Animation animation;
  CategoryGridAdapter categoryGridAdapter;
  List<Category> categoryList;
  int index;
  /**
   * Receiver of the pick. It must be set before a cell is tapped, or the end-of-animation callback
   * throws a NullPointerException.
   */
  AddDishFragment parentFragment;

  GridView categoryGridView;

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
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // init view
    view = (LinearLayout) inflater.inflate(R.layout.fragment_categorylist, container, false);

    super.onCreateView(inflater, container, savedInstanceState);
    
    // Enable options menu handling
    setHasOptionsMenu(true);


    // Populate UI
    populateCategoryGridView();

    return view;
  }

  public void setParentFragment(AddDishFragment fragment) {
    this.parentFragment = fragment;
  }

  public void setCategoryIndex(int _index) {
    this.index = _index;
  }

  @Override
  protected void initializeSearchView() {
    searchView = (SearchView) view.findViewById(R.id.categorySearchViewId);
    super.initializeSearchView();
    setSearchViewText("Select a category");
  }

  // SETTERS


  public void setSelectedCategory(Category _selectedCategory) {
    this.selectedCategory = _selectedCategory;
  }

  public void populateCategoryGridView() {
    // The cast requires getCategories to return an ArrayList; any other List type throws a
    // ClassCastException.
    ArrayList<Category> catList = (ArrayList<Category>) activity.getStaticDataWrapper().getCategories();
    // ArrayList.clone makes a shallow copy, so sorting it leaves the wrapper's shared list, which
    // CategoryGridFragment shows unsorted, in its original order.
    List<Category> sortedCatList = (ArrayList<Category>) catList.clone();
    Collections.sort(sortedCatList, new CategoryComparator());
    populateCategoryGridView(sortedCatList);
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
    categoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(final AdapterView<?> parent, final View view, final int position,
          final long id) {
        // The shared animation's listener is replaced on each tap, so only the most recently
        // tapped cell is reported.
        animation.setAnimationListener(new Animation.AnimationListener() {

          @Override
          public void onAnimationStart(Animation animation) {
          }

          @Override
          public void onAnimationRepeat(Animation animation) {
          }

          @Override
          public void onAnimationEnd(Animation animation) {
            // The choice reaches the parent before the back press removes this picker.
            parentFragment.onCategoryPicked(
                (Category) parent.getItemAtPosition(position), index);
            // now remove the current fragment from the view
            me.getActivity().onBackPressed();
          }
        });
        view.startAnimation(animation);
      }
    });

  }

  public void initializeCategoryAdapter(List<Category> _categoryList) {
    categoryGridAdapter = new CategoryGridAdapter(getActivity(), _categoryList);
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    // Filtering runs asynchronously through the adapter's Filter; returning true marks the text
    // change as handled.
    categoryGridAdapter.getFilter().filter(newText);
    return true;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    return false;
  }

  @Override
  public boolean onClose() {
    return false;
  }

  @Override  
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The up button leaves the picker without reporting any category.
        getActivity().onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

}
