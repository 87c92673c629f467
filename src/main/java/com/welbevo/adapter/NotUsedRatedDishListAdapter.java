/*
 * Binds a list of rated dishes to rows that show name, restaurant, category, short address,
 * rating, distance and image, and filters the rows by dish name. Restaurant details come from the
 * map handed to the constructor, keyed by each dish's restaurant id, and the address is resolved
 * through the activity from that restaurant's locality id. The full list stays fixed while the
 * filter publishes a new visible list, and every Adapter method reads the visible list. Rows
 * animate on bind through a shared helper that is given the previously bound position.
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
import java.util.List;
import java.util.Map;

public class NotUsedRatedDishListAdapter extends BaseAdapter implements Filterable{
	private final TTBaseActivity activity;
	private final List<Dish> podiumItemList;
	private List<Dish> filteredDishList;
	private List<Dish> tempFilteredDishList;

	LayoutInflater inflater;
	TextView tView;
	ImageView imageView;
	Restaurant dishRestaurant;
	
	private Map<String, Restaurant> prefRestaurantMap;
	/**
	 * Starts at -1 so the first bound row always comes after it. getView updates it only after the
	 * animation helper has seen the old value.
	 */
	private int lastPosition = -1;

	public NotUsedRatedDishListAdapter(TTBaseActivity _context,
			List<Dish> _podiumItemList, Map<String, Restaurant> _restaurantsMap) {
		this.activity = _context;
		this.podiumItemList = _podiumItemList;
		this.filteredDishList = _podiumItemList;
		this.prefRestaurantMap = _restaurantsMap;
	
		inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Every dish's restaurant id must be a key in the map. The locality id of that restaurant is
	 * what the activity turns into a short address.
	 */
	private String getRestaurantShortAddress(Dish _dish){
		Restaurant dishRest = prefRestaurantMap.get(_dish.getRestaurantId());
		int resLoc = dishRest.getLocalityId();
		return activity.getShortAddress(resLoc);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		if (vi == null) {
			vi = inflater.inflate(R.layout.podiumitem, parent, false);
		}

		Dish currDish = filteredDishList.get(position);
		dishRestaurant = prefRestaurantMap.get(currDish.getRestaurantId());

		tView = (TextView) vi.findViewById(R.id.podiumItemName);
		tView.setText(currDish.getDisplayName());
		
		tView = (TextView) vi.findViewById(R.id.podiumItemRestaurant);
		tView.setText(prefRestaurantMap.get(currDish.getRestaurantId()).getName());
		
		// The category is cleared when absent so a recycled row never keeps the previous dish's
		// category.
		if (currDish.getRestCat() != null) {
			tView = (TextView) vi.findViewById(R.id.podiumItemRestaurantCategory);
			tView.setText(currDish.getRestCat());
		} else {
			((TextView) vi.findViewById(R.id.podiumItemRestaurantCategory)).setText("");
		}

		tView = (TextView) vi.findViewById(R.id.podiumItemAddress);
		tView.setText(getRestaurantShortAddress(currDish));
	
		tView = (TextView) vi.findViewById(R.id.dishRatingText);
		tView.setText(FoodRankBaseAdapter.getRatingDisplay(currDish.getScore()));
		
		FoodRankBaseAdapter.populateDistanceFromUser(vi.findViewById(R.id.distanceContainer), activity, dishRestaurant);
		
		FoodRankBaseAdapter.populateImageView((ImageView) vi.findViewById(R.id.podiumItemImage), getImageId(currDish), activity);
		// Binding row 5 right after row 4 passes (5, 4), and lastPosition then becomes 5 for the
		// next bind.
		FoodRankBaseAdapter.addAnimationToView(vi, activity, position, lastPosition);
		
		lastPosition = position;
		return vi;
	}
	
	/*
	 * Resolves the dish's drawable name to its resource id
	 */
	private int getImageId(Dish _dish){
		int id;
		String curImageNm = _dish.getDisplayImageName(activity);
		Resources res = activity.getResources();
		// getIdentifier yields 0 when no drawable has that name, and that 0 is what
		// populateImageView receives.
		id = res.getIdentifier(curImageNm, "drawable", activity.getPackageName());
				
		return id;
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
		// Every row reports id 0, so callers must identify rows by position or getItem.
		return 0;
	}
	
	@Override
	public Filter getFilter() {
		return new Filter() {

			@Override
			protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
				filteredDishList = (List<Dish>) filterResults.values;
				notifyDataSetChanged();
			}
			
			@Override
			protected FilterResults performFiltering(CharSequence charSequence) {
				final CharSequence dishConstraint = charSequence.toString().toLowerCase();
				
				FilterResults filterResults = new FilterResults();
				
				if(dishConstraint == null || dishConstraint.length() == 0){
					// An empty query publishes the full list object itself, so clearing the search
					// restores every dish in its original order.
					filterResults.values = podiumItemList;
					filterResults.count = podiumItemList.size();
				}
				//Search all dish names
				else{
					tempFilteredDishList = new ArrayList<Dish>();
					for (Dish dish : podiumItemList) {
						// The display name and the constraint are both lowercased, so a query
						// "Dosa" and a dish "Masala DOSA" reach matches as "dosa" and "masala
						// dosa".
						String dishNm = dish.getDisplayName().toLowerCase();
						if (FoodRankBaseAdapter.matches(dishNm, dishConstraint.toString())){							
							tempFilteredDishList.add(dish);
						}
					}
					filterResults.values = tempFilteredDishList;
					filterResults.count = tempFilteredDishList.size();
				} 				
				return filterResults;
			}
		};
	}

	
}
