// Stand-in for Google Maps' MarkerOptions (com.google.android.gms.maps, not served by Maven Central): a plain value.
package com.google.android.gms.maps.model;

public class MarkerOptions {

	private LatLng position;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}
