/*
 * Dish details that override nothing in DishDetailsFragment, adding only a no-argument
 * constructor.
 */
package com.welbevo.androidapp;

public class PodiumDishDetailsFragment extends DishDetailsFragment{

	
	public PodiumDishDetailsFragment(){
		
	}

}
