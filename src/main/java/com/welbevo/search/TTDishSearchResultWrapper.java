package com.welbevo.search;

import com.welbevo.serverApi.Dish;

import java.util.Arrays;
import java.util.List;

public class TTDishSearchResultWrapper {

	private Dish[] searchResults;

	/**
	 * @return the searchResults
	 */
	public List<Dish> getSearchResults() {
		// Fixed-size view over the array; add or remove throws. NullPointerException if results
		// were never set.
		return Arrays.asList(searchResults);
	}

	/**
	 * @param searchResults the searchResults to set
	 */
	public void setSearchResults(Dish[] searchResults) {
		this.searchResults = searchResults;
	}
	
	
}
