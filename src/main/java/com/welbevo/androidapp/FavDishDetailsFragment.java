/*
 * Dish details screen for a favourite dish. It overrides setRestaurant to take the restaurant from
 * the activity's preferred-restaurants lookup. The name, addresses and coordinates are then read
 * from that restaurant, and the short address is resolved from the restaurant's locality id.
 */
package com.welbevo.androidapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbevo.location.TTLatLong;

public class FavDishDetailsFragment extends DishDetailsFragment{

	
	public FavDishDetailsFragment(){
		
	}

	View view;
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
    	
    	view = super.onCreateView(inflater, container, savedInstanceState);
		
    	return view;
    }

    @Override
    public void setRestaurant(){
    	
    	// The key is the selected dish's restaurant id, so selectedDish must already be set when
    	// this runs.
    	restaurant = activity.getPrefRestaurantsMap().get(selectedDish.getRestaurantId());
    	
    }
    
    protected String getRestaurantShortAddress(){
    	return activity.getShortAddress(restaurant.getLocalityId());
    }
    
    
    public TTLatLong getLatLong(){
    	return new TTLatLong(restaurant.getLatitude(), restaurant.getLongitude());
    }

    
    protected String getRestaurantFullAddress(){
    	return restaurant.getAddress();
    }
    
    protected String getRestaurantName(){
    	return restaurant.getName();
    }
    
}
