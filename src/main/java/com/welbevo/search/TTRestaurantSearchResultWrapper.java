/*
 * Holds a restaurant array and exposes it as a fixed-size list backed by that array.
 */
package com.welbevo.search;

import com.welbevo.serverApi.Restaurant;

import java.util.Arrays;
import java.util.List;

public class TTRestaurantSearchResultWrapper {
	
	private Restaurant[] searchResults;

	/**
	 * @return the searchResults
	 */
	public List<Restaurant> getSearchResults() {
		// Throws if setSearchResults has not been called, since the array is then null.
		return Arrays.asList(searchResults);
	}

	/**
	 * @param searchResults the searchResults to set
	 */
	public void setSearchResults(Restaurant[] searchResults) {
		this.searchResults = searchResults;
	}
	
}
