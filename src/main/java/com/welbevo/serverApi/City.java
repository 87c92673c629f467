/*
 * A city with its centre point. LocationHelper measures from the device to lat and lon with
 * Location.distanceBetween and takes the nearest city within its radius.
 */
package com.welbevo.serverApi;

public class City {
	private int id;
	private String name;
	private String country;
	private double lat;
	private double lon;
	private int deleted;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the plain name, the same value as getName.
	 */
	public String getDisplayName() {
		return name;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public int getDeleted() {
		return deleted;
	}
}
