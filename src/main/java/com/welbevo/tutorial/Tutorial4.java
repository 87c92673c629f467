/*
 * Shows a tutorial page from the tutorial4 layout whose explore button closes the tutorial by
 * simulating Back on the hosting activity.
 */
package com.welbevo.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welbevo.androidapp.R;

public class Tutorial4 extends Fragment implements View.OnClickListener{

	View view;
	Button exploreBtn;
	//Inflates the layout of this tutorial page and wires up the explore button
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final LinearLayout root;
		if ( container == null ) {
			// Returning null here also skips wiring the button.
			return null;
		}

		view = inflater.inflate(R.layout.tutorial4, container, false);
		root = (LinearLayout) view;
		// The button must exist in this layout, or setOnClickListener throws NullPointerException.
		exploreBtn = (Button) view.findViewById(R.id.tutExploreBtnLayout);
		exploreBtn.setOnClickListener(this);
		return root;
	}

	//Handles user clicks
	@Override
	public void onClick(View v) {
		// Clicks from any other view are ignored.
		switch ( v.getId() ){
		case(R.id.tutExploreBtnLayout):
			//close the tutorial
			getActivity().onBackPressed();
			break;
		}
	}
}
