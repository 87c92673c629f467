// Stand-in for Google Maps' GoogleMap (com.google.android.gms.maps, not served by Maven Central): draws nothing,
// keeps its camera position, markers (getMarkers, stand-in only) and settings.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition cameraPosition;
	private boolean myLocationEnabled;

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void animateCamera(CameraUpdate update) {
		cameraPosition = update.position;
	}

	/**
	 * null until animateCamera here, unlike Google Maps, which always has a camera position.
	 */
	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}
}
