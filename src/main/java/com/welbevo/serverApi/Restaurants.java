/*
 * Wraps a parsed restaurant array as a fixed-size list backed by it.
 */
package com.welbevo.serverApi;

import java.util.Arrays;
import java.util.List;

public class Restaurants {
	private Restaurant[] restaurants;

	public List<Restaurant> getRestaurants() {
		return Arrays.asList(restaurants);
	}
}
