/*
 * Orders categories by display name ignoring case, so 'bakery' sorts before 'Cakes'.
 */
package com.welbevo.comparators;

import com.welbevo.serverApi.Category;

import java.util.Comparator;

// Alphabetical by display name
public class CategoryComparator implements Comparator<Category> {
	@Override
	public int compare(Category c1, Category c2) {
		return c1.getDisplayName().compareToIgnoreCase(c2.getDisplayName());
	}
}
