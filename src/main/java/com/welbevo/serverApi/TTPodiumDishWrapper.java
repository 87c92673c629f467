package com.welbevo.serverApi;

import java.util.Arrays;
import java.util.List;

/*
 * Wrapper class used for parsing the podium data JSON string
 */

public class TTPodiumDishWrapper {

	private String restaurant_ids;
	public String getRestaurantIds() {
		return restaurant_ids;
	}

	private Dish[] dishes;

	/**
	 * Fixed-size view backed by the array; a null array throws NullPointerException.
	 */
	public List<Dish> getDishes() {
		return Arrays.asList(dishes);
	}
}
