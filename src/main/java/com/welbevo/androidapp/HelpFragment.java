/*
 * Fragment that only displays the static help layout.
 */
package com.welbevo.androidapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class HelpFragment extends Fragment {
	
	public HelpFragment() {
        // Empty constructor required for fragment subclasses
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		
    	// Without a parent container it returns no view. Otherwise the layout is inflated without
    	// being attached, and the fragment manager attaches the returned view.
    	if(container == null) {
    		return null;
    	}
        LinearLayout rootView = (LinearLayout) inflater.inflate(
                R.layout.fragment_help, container, false);
    	
        return rootView;
    }


}
