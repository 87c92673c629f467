/*
 * Shows one tutorial page as a support-library Fragment built from the tutorial3 layout.
 */
package com.welbevo.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welbevo.androidapp.R;

public class Tutorial3 extends Fragment{

	View view;

	//Inflates the layout of this tutorial page
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final LinearLayout root;
		// No container means no view to build.
		if ( container == null ) {
			return null;
		}

		view = inflater.inflate(R.layout.tutorial3, container, false);
		// Throws ClassCastException unless the layout's root is a LinearLayout.
		root = (LinearLayout) view;

		return root;
	}
}
