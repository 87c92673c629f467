package com.welbevo.serverApi;

import java.util.List;

/*
 * Static market data (cities, localities, categories) read back from the local database
 */
public class TTMarketDataWrapper {
	private List<City> cities;
	private List<Locality> localities;
	private List<Category> categories; // an ArrayList: CategoryPickerFragment clones it

	/**
	 * The lists are returned as stored, not copied, so a change through one holder shows in all.
	 * Each is null until its setter runs.
	 */
	public List<City> getCities() {
		return cities;
	}

	public void setCities(List<City> cities) {
		this.cities = cities;
	}

	public List<Locality> getLocalities() {
		return localities;
	}

	public void setLocalities(List<Locality> localities) {
		this.localities = localities;
	}

	public List<Category> getCategories() {
		return categories;
	}

	public void setCategories(List<Category> categories) {
		this.categories = categories;
	}
}
