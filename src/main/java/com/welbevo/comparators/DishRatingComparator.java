/*
 * Arguments are swapped so higher getScoreInteger values come first, for example 4 before 3.
 */
package com.welbevo.comparators;

import com.welbevo.serverApi.Dish;

import java.util.Comparator;

// Best rated first
public class DishRatingComparator implements Comparator<Dish> {
	@Override
	public int compare(Dish d1, Dish d2) {
		return Float.compare(d2.getScoreInteger(), d1.getScoreInteger());
	}
}
