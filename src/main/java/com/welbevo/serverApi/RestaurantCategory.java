/*
 * Holds a restaurant category name given at construction; there is no setter.
 */
package com.welbevo.serverApi;

public class RestaurantCategory {
	private String name;

	public RestaurantCategory(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
