/*
 * A locality of a city, linked to it by cityId, with a deleted marker that can be read but not
 * set. getDisplayName returns the name unchanged.
 */
package com.welbevo.serverApi;

public class Locality {
	private int id;
	private String name;
	private int cityId;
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

	public String getDisplayName() {
		return name;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getDeleted() {
		return deleted;
	}
}
