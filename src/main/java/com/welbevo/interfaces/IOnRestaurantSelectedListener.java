/*
 * Callbacks for a chosen restaurant and for opening location or city choice, with a userAction
 * flag and, for cities, the selected city id.
 */
package com.welbevo.interfaces;

import android.support.v4.app.Fragment;

import com.welbevo.serverApi.Restaurant;

public interface IOnRestaurantSelectedListener {
	public void onRestaurantSelected(Restaurant restaurant, Fragment fragment);

	public void onLocationSelectionClicked(Fragment fragment, boolean userAction);

	public void onCitySelectedClicked(Fragment fragment, boolean userAction, int selectedCityId);
}
