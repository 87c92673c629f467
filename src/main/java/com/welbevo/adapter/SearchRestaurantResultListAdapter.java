package com.welbevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbevo.androidapp.R;
import com.welbevo.androidapp.TTBaseActivity;
import com.welbevo.androidapp.TTMainActivity;
import com.welbevo.location.TTLatLong;
import com.welbevo.serverApi.Restaurant;

import java.util.List;

public class SearchRestaurantResultListAdapter extends BaseAdapter{
	private final TTBaseActivity activity;
	private final List<Restaurant> searchResult;
	Restaurant restaurant;

	LayoutInflater inflater;	

	public SearchRestaurantResultListAdapter(TTBaseActivity _activity, List<Restaurant> _searchResult) {
		this.activity = _activity;
		this.searchResult = _searchResult;
		inflater = (LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null){
			vi = inflater.inflate(R.layout.restaurantitem, parent, false); 	 }

		restaurant = searchResult.get(position);

		TextView restNameTv = (TextView) vi.findViewById(R.id.restaurantItemName);
		restNameTv.setText(restaurant.getName());
		
		TextView restAddressTv = (TextView) vi.findViewById(R.id.restaurantItemAddress);
		restAddressTv.setText(restaurant.getAddress());
		
		FoodRankBaseAdapter.populateDistanceFromUser(vi.findViewById(R.id.distanceContainer),activity,restaurant);
		
		final Restaurant rowRestaurant = restaurant;
		vi.findViewById(R.id.distanceContainer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((TTMainActivity)activity).onMapButtonClicked(new TTLatLong(rowRestaurant.getLatitude(), rowRestaurant.getLongitude()));
			}

		});
		
		return vi;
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
		return 0;
	}
}
