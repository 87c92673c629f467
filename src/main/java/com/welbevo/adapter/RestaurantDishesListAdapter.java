/*
 * Lists the dishes handed to it, showing name, category, rating, a veg-flag indicator and an image
 * per row, and filters them by dish name. The constructor keeps the full list and starts the
 * visible list as that same object. The filter's publishResults replaces the visible list, which
 * getView, getImageId, getCount and getItem all read. restaurantMap is loaded from the activity,
 * and getView looks up each dish's restaurant into dishRestaurant, though rows here show no
 * restaurant name or address.
 */
package com.welbevo.adapter;

import android.content.Context;
import android.content.res.Resources;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RestaurantDishesListAdapter extends BaseAdapter implements Filterable {
	private final TTBaseActivity activity;
	private final List<Dish> restDishesList;
	private List<Dish> filteredRestDishesList;
	private List<Dish> tempRestDishesList;
	/**
	 * Holds the dish of the row bound last, and getView overwrites it on each call.
	 */
	Dish dish;
	LayoutInflater inflater;
	Restaurant dishRestaurant;

	
	private Map<String, Restaurant> restaurantMap = new HashMap<String, Restaurant>();
	private int lastPosition = -1;
	
	public RestaurantDishesListAdapter(TTBaseActivity _context,
			List<Dish> _podiumItemList) {
		this.activity = _context;
		this.restDishesList = _podiumItemList;
		this.filteredRestDishesList = _podiumItemList;
		this.restaurantMap = activity.getRestaurantsMap();
		inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		if (vi == null){
			vi = inflater.inflate(R.layout.restaurantdishitem, parent, false); 
		}

		dish = filteredRestDishesList.get(position);
		dishRestaurant = restaurantMap.get(dish.getRestaurantId());
		TextView restNameTv = (TextView) vi.findViewById(R.id.podiumItemName);
		restNameTv.setText(dish.getDisplayName());
		
		if (dish.getRestCat() != null){
			TextView restCatTv = (TextView) vi.findViewById(R.id.podiumItemRestaurantCategory);
			restCatTv.setText(dish.getRestCat());
		} else {
			((TextView) vi.findViewById(R.id.podiumItemRestaurantCategory)).setText("");
		}
		TextView ratingTv = (TextView) vi.findViewById(R.id.dishRatingText);
		// The score is concatenated onto an empty string so the rating helper receives its text
		// form.
		ratingTv.setText(FoodRankBaseAdapter.getRatingDisplay(""+dish.getScore()));

		if(dish.getVeg()==1){
			((TextView) vi.findViewById(R.id.nonvegindicator)).setVisibility(View.VISIBLE);
		}
		else{
			((TextView) vi.findViewById(R.id.nonvegindicator)).setVisibility(View.GONE);
		}
	
		// getImageId reads the same position from the visible list, so it resolves the image of
		// the dish bound above.
		FoodRankBaseAdapter.populateImageView((ImageView) vi.findViewById(R.id.podiumItemImage), getImageId(position), activity);
		
		FoodRankBaseAdapter.addAnimationToView(vi, activity, position, lastPosition);
		// Updated after the animation call, so the helper sees the previous position, starting
		// from -1 for the first row.
		lastPosition = position;

		return vi;
	}

	private int getImageId(int _pos){
		int id;
		String curImageNm = filteredRestDishesList.get(_pos).getDisplayImageName(activity);
		Resources res = activity.getResources();
		id = res.getIdentifier(curImageNm, "drawable", activity.getPackageName());

		return id;
	}

	@Override
	public int getCount() {
		return filteredRestDishesList.size();
	}

	@Override
	public Object getItem(int position) {
		return filteredRestDishesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public Filter getFilter() {
		return new Filter() {

			@Override
			protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
				// Runs once filtering completes, and notifyDataSetChanged makes the list re-read
				// getCount and rebind rows from the new list.
				filteredRestDishesList = (List<Dish>) filterResults.values;
				notifyDataSetChanged();
			}
			
			@Override
			protected FilterResults performFiltering(CharSequence charSequence) {
				final CharSequence dishConstraint = charSequence.toString().toLowerCase();
				FilterResults filterResults = new FilterResults();
				
				//No restriction, show entire list
				if(dishConstraint == null || dishConstraint.length() == 0){
					// An empty query returns the full list object itself, so clearing the search
					// restores every dish in its original order.
					filterResults.values = restDishesList;
					filterResults.count = restDishesList.size();
				}
				//Search all dish names
				else{
					tempRestDishesList = new ArrayList<Dish>();
					for (Dish dish : restDishesList) {
						String dishNm = dish.getDisplayName().toLowerCase();
						// Only the display name is searched, with both sides in lower case, so a
						// query "PANEER" is passed to matches as "paneer".
						if (FoodRankBaseAdapter.matches(dishNm, dishConstraint.toString())){							
							tempRestDishesList.add(dish);
						}
					}
					filterResults.values = tempRestDishesList;
					filterResults.count = tempRestDishesList.size();
				} 				
				return filterResults;
			}
		};
	}
}
