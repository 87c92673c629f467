/*
 * Holds a parsed dish array; getDishes exposes it as a fixed-size list backed by that array.
 */
package com.welbevo.serverApi;

import java.util.Arrays;
import java.util.List;

public  class Dishes {
	private Dish[] dishes;

	public List<Dish> getDishes() {
		return Arrays.asList(dishes);
	}

	public void setDishes(Dish[] dishes) {
		this.dishes = dishes;
	}
}
