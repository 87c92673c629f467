/*
 * Dish-tap callbacks, one per listing screen, each given the dish and the fragment it came from.
 * onUserDishClicked also takes a source string, and onAddDishClicked takes only the fragment.
 */
package com.welbevo.interfaces;

import android.support.v4.app.Fragment;

import com.welbevo.serverApi.Dish;

public interface IOnDishSelectedListener {
	public void onPodiumDishSelected(Dish selectedDish, Fragment fragment);

	public void onCategoryDishSelected(Dish selectedDish, Fragment fragment);

	public void onRestaurantDishSelected(Dish selectedDish, Fragment fragment);

	public void onSearchDishSelected(Dish selectedDish, Fragment fragment);

	public void onUserDishClicked(Dish selectedDish, Fragment fragment, String source);

	public void onAddDishClicked(Fragment sourceFragment);
}
