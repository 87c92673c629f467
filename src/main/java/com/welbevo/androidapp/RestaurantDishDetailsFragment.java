package com.welbevo.androidapp;

public class RestaurantDishDetailsFragment extends DishDetailsFragment{

	
	public RestaurantDishDetailsFragment(){
		
	}

	// the restaurant's dishes stay on screen when the place changes, so the restaurant may have left the current map
	@Override
	public void setRestaurant(){
		
		// Looked up by id each time; the host must be a TTMainActivity.
		restaurant = ((TTMainActivity) activity).getRestaurant(selectedDish.getRestaurantId());
		
	}

}
