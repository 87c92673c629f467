/*
 * Case is ignored, so 'paris' and 'Paris' compare as equal.
 */
package com.welbevo.comparators;

import com.welbevo.serverApi.City;

import java.util.Comparator;

// Alphabetical by name
public class CitiesComparator implements Comparator<City> {
	@Override
	public int compare(City c1, City c2) {
		return c1.getName().compareToIgnoreCase(c2.getName());
	}
}
