/*
 * A mutable pair of public latitude and longitude doubles, set at construction.
 */
package com.welbevo.location;

public class TTLatLong {
	public double lat;
	public double lon;

	public TTLatLong(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}
}
