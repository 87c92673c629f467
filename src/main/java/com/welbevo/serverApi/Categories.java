/*
 * Wraps a parsed category array as a fixed-size list backed by it.
 */
package com.welbevo.serverApi;

import java.util.Arrays;
import java.util.List;

public class Categories {
	private Category[] categories;

	public List<Category> getCategories() {
		return Arrays.asList(categories);
	}
}
