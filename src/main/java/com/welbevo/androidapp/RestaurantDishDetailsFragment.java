package com.welbevo.androidapp;

public class RestaurantDishDetailsFragment extends DishDetailsFragment{

	
	public RestaurantDishDetailsFragment(){
		
	}

}
