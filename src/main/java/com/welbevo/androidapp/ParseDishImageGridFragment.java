/*
 * Shows a grid of images for one dish, fed by a TTParseQueryAdapter built from the selected dish's
 * id. The layout is inflated and the adapter attached as soon as the view is created, so the
 * setters must be called before the fragment is shown.
 */
package com.welbevo.androidapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.welbevo.parse.ParseDish;
import com.welbevo.parse.TTParseQueryAdapter;
import com.welbevo.serverApi.Dish;

import java.util.List;

public class ParseDishImageGridFragment extends TTBaseFragment {
	Dish selectedDish;
	List<ParseDish> parseDishes;
	Animation animation;
	GridView dishGridView;
	TTParseQueryAdapter dishImageAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// view is assigned before the base call so the base setup can work with it, and the grid
		// is filled only after both.
		view = (LinearLayout)inflater.inflate(R.layout.fragment_parsedishgallery, container, false);
		super.onCreateView(inflater, container, savedInstanceState);
		populateDishImages();
		return view;    	
	}

	public void setParseDishes(List<ParseDish> _parseDishes) {
		parseDishes = _parseDishes;
	}
	
	public void setSelectedDish(Dish _selDish){
		selectedDish = _selDish;
	}

	public void populateDishImages() {
		// selectedDish must already be set through setSelectedDish, since this runs from
		// onCreateView and reads its id.
		dishImageAdapter = new TTParseQueryAdapter(activity, selectedDish.getId());
		dishGridView = (GridView) view.findViewById(R.id.dishImagesGrid);
		dishGridView.setAdapter(dishImageAdapter);
	}
}
