package com.welbevo.androidapp;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.welbevo.entities.ActivityUtilities;

/**
 * Activity that hosts the city selection fragment.
 *
 */
public class WelcomeActivity extends SherlockFragmentActivity {
	public static SherlockFragmentActivity wa;
	LoadingFragment loadFrag;
	/**passed on to the city selection fragment*/
	boolean userAction = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// showCitySelectionFragment attaches through wa, not this, so wa must be set before that
		// call.
		wa = this;
		showCitySelectionFragment();
	}
	
	/**
	 * show the city selection fragment
	 */
	public void showCitySelectionFragment(){
		CitySelectionFragment ccf = new CitySelectionFragment();
		// The flag is handed to the fragment before it is attached. It stays false unless changed
		// elsewhere.
		ccf.setUserAction(userAction);
		ActivityUtilities.attachFragment(wa, ccf, R.id.loginframe, true);
	}
	
}
