/*
 * Shows restaurants with name, full address and distance from the user, and filters them by
 * restaurant name. A tap on the distance area opens the map at that restaurant. The filter
 * publishes a new visible list that getView, getCount and getItem read, while each query searches
 * the full list kept from the constructor. Clicks go through onDistanceClicked to the hosting
 * activity, which must be a TTMainActivity.
 */
package com.welbevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.welbevo.androidapp.R;
import com.welbevo.androidapp.TTBaseActivity;
import com.welbevo.androidapp.TTMainActivity;
import com.welbevo.location.TTLatLong;
import com.welbevo.serverApi.Restaurant;

import java.util.ArrayList;
import java.util.List;

public class RestaurantListAdapter extends BaseAdapter implements Filterable{
	private final TTBaseActivity activity;
	private final List<Restaurant> restList;
	private List<Restaurant> filteredRestList;
	private List<Restaurant> tempFilteredRestList;
	/**
	 * Overwritten on every bind, so it only ever names the last bound row.
	 */
	Restaurant restaurant;

	LayoutInflater inflater;	

	private int lastPosition = -1;

	public RestaurantListAdapter(TTBaseActivity _activity, List<Restaurant> _restList) {
		this.activity = _activity;
		this.restList = _restList;
		this.filteredRestList = _restList;
		inflater = (LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null){
			vi = inflater.inflate(R.layout.restaurantitem, parent, false); 	 }

		//set the restaurantName
		//set the address
		//set the distance from user.

		restaurant = filteredRestList.get(position);

		TextView restNameTv = (TextView) vi.findViewById(R.id.restaurantItemName);
		restNameTv.setText(restaurant.getName());
		
		TextView restAddressTv = (TextView) vi.findViewById(R.id.restaurantItemAddress);
		restAddressTv.setText(restaurant.getAddress());
		
		FoodRankBaseAdapter.populateDistanceFromUser(vi.findViewById(R.id.distanceContainer),activity,restaurant);

		FoodRankBaseAdapter.addAnimationToView(vi, activity, position, lastPosition);
		
		// A final copy is captured because the restaurant field changes on the next bind, and the
		// listener must keep this row's restaurant.
		final Restaurant rowRestaurant = restaurant;
		// The listener is set on every bind, replacing the one a recycled view carried from its
		// previous row.
		vi.findViewById(R.id.distanceContainer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDistanceClicked(new TTLatLong(rowRestaurant.getLatitude(), rowRestaurant.getLongitude()));
			}

		});
		
		// Set after the animation helper ran, so the helper received the previous position (-1 for
		// the first row).
		lastPosition = position;
		return vi;
	}

	/**
	 * Casts the activity to TTMainActivity, so a click under any other host activity throws
	 * ClassCastException.
	 */
	private void onDistanceClicked(TTLatLong latLong) {
		((TTMainActivity)activity).onMapButtonClicked(latLong);
		
	}

	@Override
	public int getCount() {
		return filteredRestList.size();
	}

	@Override
	public Object getItem(int position) {
		return filteredRestList.get(position);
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
				filteredRestList = (List<Restaurant>) filterResults.values;
				notifyDataSetChanged();
			}
			
			@Override
			protected FilterResults performFiltering(CharSequence charSequence) {
				final CharSequence restConstraint = charSequence.toString().toLowerCase();
				FilterResults filterResults = new FilterResults();
				
				//No restriction, show entire list
				if(restConstraint == null || restConstraint.length() == 0){
					// An empty query publishes the full list object itself, restoring every
					// restaurant.
					filterResults.values = restList;
					filterResults.count = restList.size();
				}
				//Search all restaurant names
				else{
					tempFilteredRestList = new ArrayList<Restaurant>();
					for (Restaurant res : restList) {
						// Names are compared in lower case only, and addresses are not searched.
						String resNm = res.getName().toLowerCase();
						if (FoodRankBaseAdapter.matches(resNm, restConstraint.toString())){							
							tempFilteredRestList.add(res);
						}
					}
					filterResults.values = tempFilteredRestList;
					filterResults.count = tempFilteredRestList.size();
				} 				
				return filterResults;
			}
		};
	}
}
