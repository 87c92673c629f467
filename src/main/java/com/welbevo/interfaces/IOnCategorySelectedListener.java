/*
 * A single callback for a chosen category, passing the fragment it came from.
 */
package com.welbevo.interfaces;

import android.support.v4.app.Fragment;

import com.welbevo.serverApi.Category;

public interface IOnCategorySelectedListener {
	public void onCategorySelected(Category selectedCategory, Fragment fragment);
}
