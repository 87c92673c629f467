// Stand-in for Google Maps' LatLng (com.google.android.gms.maps, not served by Maven Central): a plain value.
package com.google.android.gms.maps.model;

/**
 * Equality is identity and values are kept as given, unlike Google Maps' LatLng, which clamps
 * latitude and wraps longitude.
 */
public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
