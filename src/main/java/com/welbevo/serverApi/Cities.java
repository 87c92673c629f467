/*
 * Wraps a parsed city array as a fixed-size list backed by it.
 */
package com.welbevo.serverApi;

import java.util.Arrays;
import java.util.List;

public class Cities {
	private City[] cities;

	public List<City> getCities() {
		return Arrays.asList(cities);
	}
}
