/*
 * Dish details that take their restaurant from TTMainActivity by the selected dish's restaurant
 * id; the host must be a TTMainActivity or the cast throws.
 */
package com.welbevo.androidapp;

public class SearchDishDetailsFragment extends DishDetailsFragment{

	
	public SearchDishDetailsFragment(){
		
	}

	@Override
	public void setRestaurant(){
		
		restaurant = ((TTMainActivity) activity).getRestaurant(selectedDish.getRestaurantId());
		
	}
	
}
