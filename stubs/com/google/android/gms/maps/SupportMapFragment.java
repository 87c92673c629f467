// Stand-in for Google Maps' SupportMapFragment (com.google.android.gms.maps, not served by Maven Central):
// a support-v4 Fragment with an empty view that holds one GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(getActivity());
	}

	/**
	 * Never null here; Google Maps gives null before the fragment's view exists.
	 */
	public GoogleMap getMap() {
		return map;
	}
}
