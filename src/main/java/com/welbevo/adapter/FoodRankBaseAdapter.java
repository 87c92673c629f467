/*
 * Holds static helpers that the list and grid adapters share for search matching, rating text,
 * image binding and distance display, plus a base adapter that reports no items and no views. The
 * static fields are scratch slots that each helper call overwrites, and they are shared by every
 * caller.
 */
package com.welbevo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbevo.androidapp.R;
import com.welbevo.androidapp.TTBaseActivity;
import com.welbevo.cache.TTBitmapReader;
import com.welbevo.facebook.ProfilePicLoader;
import com.welbevo.serverApi.Restaurant;

public class FoodRankBaseAdapter extends BaseAdapter {

	protected TTBaseActivity activity;
	protected LayoutInflater inflater;
	ProfilePicLoader ppLoader;
	Bitmap defaultBitmap;
	int tempId;
	static Bitmap tempBitmap;
	static String distance;

	public FoodRankBaseAdapter(TTBaseActivity _activity) {
		this.activity = _activity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Performs a plain, case-sensitive substring test. Callers lowercase both sides first, and an
	 * empty pattern matches any string.
	 */
	public static boolean matches(String str, String pattern) {

		return str.contains(pattern);
	}

	/**
	 * Only the exact string "0" becomes "-"; values such as "4.5" or "" come back unchanged.
	 */
	public static String getRatingDisplay(String rating) {
		if ("0".equals(rating)) {
			return "-";
		}

		return rating;
	}

	public static void addAnimationToView(View v, TTBaseActivity activity,
			int currentPosition, int lastPosition) {
	}

	public static void populateImageView(ImageView imView, int imageId,
			TTBaseActivity activity) {

		// Reads the bitmap for the given resource id through TTBitmapReader and sets it directly
		// on the view.
		tempBitmap = TTBitmapReader.getBitmap(activity, imageId);
		imView.setImageBitmap(tempBitmap);
	}

	public static void populateDistanceFromUser(View v,
			TTBaseActivity activity, Restaurant dishRestaurant) {

		 // An empty distance string hides the label, and so does a value above 50; "12.3" shows
		 // "12.3 Km", "50" still shows, and "75" is hidden.
		 distance = dishRestaurant.getDistanceFromUserLoc(activity);
		
		if ("".equals(distance)) {
			((TextView) v.findViewById(R.id.restaurantDistance))
					.setVisibility(View.GONE);
		} else if (tooFar(distance)) {
			((TextView) v.findViewById(R.id.restaurantDistance))
					.setVisibility(View.GONE);
		}
		
		else {
			((TextView) v.findViewById(R.id.restaurantDistance)).setVisibility(View.VISIBLE);
			((TextView) v.findViewById(R.id.restaurantDistance))
					.setText(dishRestaurant.getDistanceFromUserLoc(activity)
							+ " Km");
		}
		 
	}

	private static boolean tooFar(String str) {

		// Parses with Double.parseDouble, so any non-empty distance must be numeric text; the
		// limit is strict, so exactly 50 is not too far.
		return (Double.parseDouble(str) > 50 ? true : false);
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

}
