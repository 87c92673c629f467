// Stand-in for Google Maps' Marker (com.google.android.gms.maps, not served by Maven Central): keeps its position.
package com.google.android.gms.maps.model;

public class Marker {

	private final LatLng position;

	public Marker(MarkerOptions options) {
		this.position = options.getPosition();
	}

	public LatLng getPosition() {
		return position;
	}
}
