/*
 * Dish details whose restaurant is looked up in TTMainActivity by the selected dish's restaurant
 * id.
 */
package com.welbevo.androidapp;

public class CategoryDishDetailsFragment extends DishDetailsFragment{

	
	public CategoryDishDetailsFragment(){
		
	}

	@Override
	public void setRestaurant(){
		
		restaurant = ((TTMainActivity) activity).getRestaurant(selectedDish.getRestaurantId());
		
	}
	
}
