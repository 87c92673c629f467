/*
 * Compares the values from getDistanceInDouble in ascending order, so a restaurant 0.5 away
 * precedes one 2.0 away.
 */
package com.welbevo.comparators;

import com.welbevo.serverApi.Restaurant;

import java.util.Comparator;

// Nearest to the user first
public class RestaurantComparator implements Comparator<Restaurant> {
	@Override
	public int compare(Restaurant r1, Restaurant r2) {
		return r1.getDistanceInDouble().compareTo(r2.getDistanceInDouble());
	}
}
