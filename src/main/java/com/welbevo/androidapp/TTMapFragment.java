/*
 * Inflates a map layout and finds the `SupportMapFragment` with id `map` through the activity's
 * fragment manager. When a `GoogleMap` is available, it turns on the my-location layer and the
 * compass, animates the camera to a fixed coordinate at zoom 12, and drops a marker on the same
 * point.
 */
package com.welbevo.androidapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class TTMapFragment extends Fragment {

	LatLng restaurantLocation;
	TTBaseActivity activity;
	private GoogleMap googleMap;
	SupportMapFragment mFrag;
	View view;
	
	public TTMapFragment()	{
		
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_map, container, false);
  
		// The same coordinate serves as both the camera target and the marker position.
		restaurantLocation = new LatLng(17.385044, 78.486671);
				
		CameraPosition cameraPosition = new CameraPosition.Builder().target(restaurantLocation).zoom(12).build();
		
		activity = (TTBaseActivity)getActivity();
        // The map fragment is looked up in the activity's manager, not a child manager, so the map
        // must be part of the inflated layout that the activity already holds.
        mFrag = (SupportMapFragment)activity.getSupportFragmentManager().findFragmentById(R.id.map);

        googleMap = mFrag.getMap();
        // When `getMap` yields null, the layout is returned with no camera, marker or UI settings
        // applied.
        if (googleMap == null)
        	return view;
		
        googleMap.setMyLocationEnabled(true);

        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        
		MarkerOptions marker = new MarkerOptions();
		marker.position(restaurantLocation);

		googleMap.getUiSettings().setCompassEnabled(true);

		googleMap.addMarker(marker);

		return view;
	}
	
}
