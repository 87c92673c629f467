package com.welbevo.adapter;

import com.welbevo.androidapp.TTBaseActivity;
import com.welbevo.serverApi.Restaurant;

import java.util.List;

/*
 * The server's restaurant search results, in the rows of the restaurant list.
 * */
public class SearchRestaurantResultListAdapter extends RestaurantListAdapter {

	/**
	 * Adds nothing to RestaurantListAdapter; the search result list is passed up as it is.
	 */
	public SearchRestaurantResultListAdapter(TTBaseActivity _activity, List<Restaurant> _searchResult) {
		super(_activity, _searchResult);
	}
}
