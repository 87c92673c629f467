/*
 * Binds a fixed list of dish search results to rows with name, restaurant, category, short
 * address, rating, distance and image, without filtering or row animation. Restaurant data comes
 * from the activity's restaurant map. The map is read once into a field in the constructor, and
 * read again from the activity for the name and locality.
 */
package com.welbevo.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbevo.androidapp.R;
import com.welbevo.androidapp.TTBaseActivity;
import com.welbevo.serverApi.Dish;
import com.welbevo.serverApi.Restaurant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotUsedSearchDishResultListAdapter extends BaseAdapter{
	private final TTBaseActivity activity;
	private final List<Dish> searchResult;

	LayoutInflater inflater;
	TextView tView;
	ImageView imageView;
	Restaurant dishRestaurant;
	int dishLoc;
	/**
	 * The empty map is replaced in the constructor by the activity's map, so lookups use the
	 * activity's restaurants.
	 */
	private Map<String, Restaurant> restaurantMap = new HashMap<String, Restaurant>();

	public NotUsedSearchDishResultListAdapter(TTBaseActivity _context,
			List<Dish> _podiumItemList) {
		this.activity = _context;
		this.searchResult = _podiumItemList;
		this.restaurantMap = activity.getRestaurantsMap();
		inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		if (vi == null){
			vi = inflater.inflate(R.layout.podiumitem, parent, false); 
		}

		Dish curDish = searchResult.get(position);
		// Each dish's restaurant id must be a key in the activity's map. The restaurant found here
		// feeds the distance view.
		dishRestaurant = restaurantMap.get(curDish.getRestaurantId());
		
		tView = (TextView) vi.findViewById(R.id.podiumItemName);
		tView.setText(curDish.getDisplayName());

		tView = (TextView) vi.findViewById(R.id.podiumItemRestaurant);
		tView.setText(activity.getRestaurantsMap().get(curDish.getRestaurantId()).getName());

		tView = (TextView) vi.findViewById(R.id.podiumItemRestaurantCategory);
		tView.setText(curDish.getRestCat());

		// The activity turns the restaurant's locality id into the short address text.
		dishLoc = activity.getRestaurantsMap().get(curDish.getRestaurantId()).getLocalityId();
		tView = (TextView) vi.findViewById(R.id.podiumItemAddress);
		tView.setText(activity.getShortAddress(dishLoc));
		
		tView = (TextView) vi.findViewById(R.id.dishRatingText);
		tView.setText(FoodRankBaseAdapter.getRatingDisplay(curDish.getScore()));
		
		FoodRankBaseAdapter.populateDistanceFromUser(vi.findViewById(R.id.distanceContainer),activity,dishRestaurant);
		
		FoodRankBaseAdapter.populateImageView((ImageView) vi.findViewById(R.id.podiumItemImage), getImageId(curDish), activity);
				
		return vi;
	}
	
	private int getImageId(Dish _dish){
		int id;
		String curImageNm = _dish.getDisplayImageName(activity);
		Resources res = activity.getResources();
		// getIdentifier returns 0 when the image name matches no drawable.
		id = res.getIdentifier(curImageNm, "drawable", activity.getPackageName());
				
		return id;
	}

	@Override
	public int getCount() {
		return searchResult.size();
	}

	@Override
	public Object getItem(int position) {
		return searchResult.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows report id 0, so rows are told apart by position.
		return 0;
	}
}
