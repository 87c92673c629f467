/*
 * Feeds an expandable list in which each group is a restaurant category and each child is a dish
 * in that category. Children are found by taking the group's category name and looking it up in
 * the category-to-dishes map. getChild, getDish and getChildrenCount therefore all need the map to
 * hold a list for every category name in the header list. Group rows show the category name, and
 * child rows show the dish's image, name and score.
 */
package com.welbevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbevo.androidapp.R;
import com.welbevo.androidapp.TTBaseActivity;
import com.welbevo.serverApi.Dish;
import com.welbevo.serverApi.Restaurant;
import com.welbevo.serverApi.RestaurantCategory;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	protected LayoutInflater inflater;
	private TTBaseActivity activity;

	private List<RestaurantCategory> listRestCat;
	private HashMap<String, List<Dish>> resCategoryDishMap;

	// so that we can minimize the new object creations
	TextView tView;
	Restaurant dishRestaurant;

	public ExpandableListAdapter(TTBaseActivity _activity,
			List<RestaurantCategory> listDataHeader,
			HashMap<String, List<Dish>> listChildData) {
		activity = _activity;
		listRestCat = listDataHeader;
		resCategoryDishMap = listChildData;

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Uses a two-step lookup in which the header list gives the category name and the map
		// gives its dishes; for example, group 1 named "Starters" resolves to
		// map.get("Starters").get(childPosition).
		return resCategoryDishMap.get(listRestCat.get(groupPosition).getName())
				.get(childPosititon);
	}

	/**
	 * Performs the same lookup as getChild but returns a Dish, so callers skip the cast.
	 */
	public Dish getDish(int groupPosition, int childPosititon) {
		return resCategoryDishMap.get(listRestCat.get(groupPosition).getName())
				.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		Dish dish = (Dish) getChild(groupPosition, childPosition);
		dishRestaurant = activity.getRestaurantsMap().get(dish.getRestaurantId());

		if (convertView == null) {
			// Because it is inflated with a null parent, the layout_ attributes on the layout's
			// root are not applied.
			convertView = inflater.inflate(R.layout.rescatdishitem, null);
		}

		FoodRankBaseAdapter.populateImageView(
				(ImageView) convertView.findViewById(R.id.podiumItemImage),
				getImageId(dish), activity);

		(tView = (TextView) convertView.findViewById(R.id.podiumItemName))
				.setText(dish.getDisplayName());

		(tView = (TextView) convertView.findViewById(R.id.dishRatingText))
				.setText(dish.getScore());

		return convertView;
	}

	/**
	 * The image name comes from Dish.getDisplayImageName with the activity passed in, and
	 * getIdentifier turns it into a drawable id, or 0 when none matches.
	 */
	private int getImageId(Dish dish) {
		return activity.getResources().getIdentifier(
				dish.getDisplayImageName(activity), "drawable",
				activity.getPackageName());
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		return resCategoryDishMap.get(listRestCat.get(groupPosition).getName())
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listRestCat.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return listRestCat.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group and child ids are plain positions, which matches hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		RestaurantCategory resCat = (RestaurantCategory) getGroup(groupPosition);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.restaurantcategoryitem,
					null);
		}

		(tView = (TextView) convertView
				.findViewById(R.id.restaurantCategoryName)).setText(resCat
				.getName());

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child click listeners receive taps on dish rows.
		return true;
	}

}
