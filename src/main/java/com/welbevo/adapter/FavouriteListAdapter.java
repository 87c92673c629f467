/*
 * Shows a searchable list of dishes. Each row combines the dish's name, score, category, an
 * indicator view and an image with its restaurant's name, short address and distance from the
 * user. The restaurant for every row comes from the map passed in, keyed by the dish's restaurant
 * id, so each dish needs an entry there. The full list stays fixed while a name search swaps the
 * filtered list that getView, getCount and getItem read. Each bind passes the previous and current
 * positions to the shared animation helper.
 */
package com.welbevo.adapter;

import android.content.Context;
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
import com.welbevo.serverApi.Dish;
import com.welbevo.serverApi.Restaurant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FavouriteListAdapter extends BaseAdapter implements Filterable {

	LayoutInflater inflater;
	private final List<Dish> podiumItemList;
	private List<Dish> filteredDishList;
	/**
	 * A value of -1 means no row has been bound yet, and it is what the first bind passes as the
	 * previous position.
	 */
	private int lastPosition = -1;
	private final TTBaseActivity activity;
	private List<Dish> tempFilteredDishList;
	private Map<String, Restaurant> prefRestaurantMap;

	// so that we can minimize the new object creations
	TextView tView;
	ImageView imageView;
	Restaurant dishRestaurant;

	public FavouriteListAdapter(TTBaseActivity context,
			List<Dish> _podiumItemList,
			Map<String, Restaurant> prefRestaurantMap) {

		activity = context;
		this.podiumItemList = _podiumItemList;
		this.filteredDishList = _podiumItemList;
		this.prefRestaurantMap = prefRestaurantMap;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Chains a map lookup, the restaurant's locality id and activity.getShortAddress, so it needs
	 * the dish's restaurant id to be present in the map.
	 */
	private String getRestaurantShortAddress(Dish dish) {

		return activity.getShortAddress(prefRestaurantMap.get(
				dish.getRestaurantId())
				.getLocalityId());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.podiumitem, parent, false);
		}

		Dish dish = filteredDishList.get(position);
		// Held in the field so that the name line and the distance helper read the same
		// restaurant.
		dishRestaurant = prefRestaurantMap.get(dish
				.getRestaurantId());

		(tView = (TextView) convertView.findViewById(R.id.podiumItemName))
				.setText(dish.getDisplayName());

		(tView = (TextView) convertView
				.findViewById(R.id.podiumItemRestaurant)).setText(dishRestaurant
				.getName());

		tView = (TextView) convertView.findViewById(R.id.nonvegindicator);

		// The view with id nonvegindicator is shown only when getVeg() returns 1; any other value
		// hides it.
		if (dish.getVeg() == 1)
			tView.setVisibility(View.VISIBLE);
		else
			tView.setVisibility(View.GONE);

		// A null category clears the text instead of skipping it, since a recycled row would
		// otherwise show the previous dish's category.
		if (dish.getRestCat() != null) {
			(tView = (TextView) convertView
					.findViewById(R.id.podiumItemRestaurantCategory))
					.setText(dish.getRestCat());
		} else {
			((TextView) convertView.findViewById(R.id.podiumItemRestaurantCategory)).setText("");
		}

		(tView = (TextView) convertView.findViewById(R.id.podiumItemAddress))
				.setText(getRestaurantShortAddress(dish));

		(tView = (TextView) convertView.findViewById(R.id.dishRatingText))
				.setText(dish.getScore());

		FoodRankBaseAdapter.populateDistanceFromUser(
				(convertView.findViewById(R.id.distanceContainer)), activity,
				dishRestaurant);

		FoodRankBaseAdapter.populateImageView(
				(ImageView) convertView.findViewById(R.id.podiumItemImage),
				getImageId(dish), activity);

		// The helper receives the previous position before it is overwritten below; for example,
		// binding row 5 right after row 4 passes 5 and 4.
		FoodRankBaseAdapter.addAnimationToView(convertView, activity, position,
				lastPosition);

		this.lastPosition = position;

		return convertView;
	}

	private int getImageId(Dish dish) {
		return activity.getResources().getIdentifier(
				dish.getDisplayImageName(activity),
				"drawable", activity.getPackageName());
	}

	@Override
	public int getCount() {
		return filteredDishList.size();
	}

	@Override
	public Object getItem(int position) {
		return filteredDishList.get(position);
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

				// Matches the lowercased display name by substring, so "paneer" keeps both "Paneer
				// Tikka" and "Kadai Paneer".
				final String filterText = charSequence.toString().toLowerCase();
				FilterResults filterResults = new FilterResults();

				// An empty query publishes the original list object, which restores the full list.
				if (filterText == null || filterText.length() == 0) {
					filterResults.values = FavouriteListAdapter.this.podiumItemList;
					filterResults.count = FavouriteListAdapter.this.podiumItemList
							.size();
				} else {
					FavouriteListAdapter.this.tempFilteredDishList = new ArrayList<Dish>();
					for (final Dish dish : FavouriteListAdapter.this.podiumItemList) {
						if (FoodRankBaseAdapter.matches(dish.getDisplayName()
								.toLowerCase(), filterText.toString()))
							FavouriteListAdapter.this.tempFilteredDishList
									.add(dish);
					}
					filterResults.values = FavouriteListAdapter.this.tempFilteredDishList;
					filterResults.count = FavouriteListAdapter.this.tempFilteredDishList
							.size();
				}
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence charSequence,
					FilterResults filterResults) {
				// Runs on the UI thread, so the list swap and the refresh happen together before
				// the next getView.
				FavouriteListAdapter.this.filteredDishList = (List<Dish>) filterResults.values;
				FavouriteListAdapter.this.notifyDataSetChanged();
			}
		};
	}
}
