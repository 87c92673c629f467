/*
 * Backs a grid of food categories in which each cell shows a category's display name and a
 * drawable found by the category's image name, and cells whose display order equals
 * TTConfig.INVISIBLE_CATEGORY_DISPLAY_ORDER are collapsed. The adapter keeps the full list and a
 * filtered list that starts as the same list object. The filter from getFilter runs a name search
 * whose result replaces the filtered list. getView, getCount and getItem all read that filtered
 * list, so positions always refer to the current search result.
 */
package com.welbevo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbevo.androidapp.R;
import com.welbevo.androidapp.TTBaseActivity;
import com.welbevo.asyncTasks.BitmapWorkerTask;
import com.welbevo.config.TTConfig;
import com.welbevo.serverApi.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryGridAdapter extends BaseAdapter implements Filterable {

	int tempId;
	Bitmap tempBitmap;
	LayoutInflater inflater;
	private final List<Category> categoryList;
	private List<Category> filteredCategoryList;
	private final TTBaseActivity activity;
	private List<Category> tempFilteredCategoryList;
	BitmapWorkerTask task;
	BitmapFactory.Options options;

	public CategoryGridAdapter(Context context, List<Category> _categoryList) {
		super();
		// The context must be a TTBaseActivity or this cast throws ClassCastException; the
		// activity is used later for resources and image loading.
		this.activity = (TTBaseActivity) context;
		this.categoryList = _categoryList;
		// Both fields point at the caller's list until a non-empty search publishes a new list.
		this.filteredCategoryList = _categoryList;

		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.options = new BitmapFactory.Options();
		this.options.inSampleSize = 8;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Cells are recycled, so a new one is inflated only when the grid has no old cell to
		// reuse, and every field below is reset on each bind.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.categorygriditem,
					parent, false);
		}

		((TextView) convertView.findViewById(R.id.categoryDescription))
		.setText(this.filteredCategoryList.get(position).getDisplayName());

		FoodRankBaseAdapter.populateImageView(
				(ImageView) convertView.findViewById(R.id.categoryImage),
				getImageId(position), this.activity);

		// Visibility is set in both branches because a recycled cell may still carry GONE from a
		// hidden category.
		if (this.filteredCategoryList.get(position).getDisplay_order() == TTConfig.INVISIBLE_CATEGORY_DISPLAY_ORDER) {
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Resolves the drawable id by name at runtime through Resources.getIdentifier, which returns 0
	 * when no drawable has that name.
	 */
	private int getImageId(int position) {
		return this.activity.getResources().getIdentifier(
				this.filteredCategoryList.get(position).getDisplayImageName(),
				"drawable", this.activity.getPackageName());
	}

	@Override
	public int getCount() {
		return this.filteredCategoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.filteredCategoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence charSequence) {

				// The search ignores case because both the query and each display name are
				// lowercased before a substring test; for example, "ice" keeps both "Ice Cream"
				// and "Juices".
				final String filterText = charSequence.toString().toLowerCase();
				FilterResults filterResults = new FilterResults();

				// An empty query publishes the original list object itself, which restores the
				// unfiltered grid.
				if (filterText == null || filterText.length() == 0) {
					filterResults.values = CategoryGridAdapter.this.categoryList;
					filterResults.count = CategoryGridAdapter.this.categoryList
							.size();
				} else {
					// Each non-empty query builds a fresh list, so the result already on screen is
					// not changed while the grid may still be reading it.
					CategoryGridAdapter.this.tempFilteredCategoryList = new ArrayList<Category>();
					for (Category cat : CategoryGridAdapter.this.categoryList) {
						if (FoodRankBaseAdapter.matches(cat.getDisplayName()
								.toLowerCase(), filterText.toString()))
							CategoryGridAdapter.this.tempFilteredCategoryList
							.add(cat);
					}
					filterResults.values = CategoryGridAdapter.this.tempFilteredCategoryList;
					filterResults.count = CategoryGridAdapter.this.tempFilteredCategoryList
							.size();
				}
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence charSequence,
					FilterResults filterResults) {

				// Filter runs publishResults on the UI thread, so swapping the list and notifying
				// here keeps getCount and getView consistent with each other.
				CategoryGridAdapter.this.filteredCategoryList = (List<Category>) filterResults.values;

				CategoryGridAdapter.this.notifyDataSetChanged();
			}
		};
	}
}
