/*
 * Compares locality names ignoring case, so 'apple' sorts before 'Banana'.
 */
package com.welbevo.comparators;

import com.welbevo.serverApi.Locality;

import java.util.Comparator;

// Alphabetical by name
public class LocalitiesComparator implements Comparator<Locality> {
	@Override
	public int compare(Locality l1, Locality l2) {
		return l1.getName().compareToIgnoreCase(l2.getName());
	}
}
