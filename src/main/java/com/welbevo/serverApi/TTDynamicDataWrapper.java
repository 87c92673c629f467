/*
 * Holds dish and restaurant lists as given, without copying. A caller's later changes to a list it
 * passed in show through the getters.
 */
package com.welbevo.serverApi;

import java.util.List;

public class TTDynamicDataWrapper {

	private List<Dish> dishes;
	private List<Restaurant> restaurants;

	public List<Restaurant> getRestaurants() {
		return restaurants;
	}

	public void setRestaurantList(List<Restaurant> restList) {
		restaurants = restList;
	}

	public void setDishList(List<Dish> dishList) {
		dishes = dishList;
	}

	public List<Dish> getDishes() {
		return dishes;
	}	

}
