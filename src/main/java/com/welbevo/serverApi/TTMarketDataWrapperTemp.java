/*
 * Holds market data parsed from JSON: city, locality, category and restaurant arrays plus numeric
 * and string settings. Getters hand back the stored arrays themselves, so a caller writing into
 * one changes this object. categories, pperrating and pperreview have no setter here, so they keep
 * whatever the parse gave them, or null and 0.
 */
package com.welbevo.serverApi;

/*
 * Wrapper class used for parsing the market data JSON string
 */

public class TTMarketDataWrapperTemp {

	private City[] cities;
	private Locality[] localities;
	private Category[] categories;

	private Restaurant[] restaurants;

	/**
	 * Held as a long while the other numeric settings are ints; its setter also takes a long.
	 */
	private long marketVersion;
	private int pperrating;
	private int pperreview; 
	private int redeemAndEarnReward;
	private int redeemAndEarnRunning;
	/**
	 * Kept as the raw string from the data; nothing in this class parses it into a date.
	 */
	private String redeemBeforeDate;
	private int redeemBeforeInstallCount;
	private int pperdishdiscovered;
	private int minAppVersion;
	private int updateType;
	/**
	 * Like the other int settings, this reads as 0 when the parsed data did not supply it.
	 */
	private int minWordsInReview;


	public int getMinWordsInReview() {
		return minWordsInReview;
	}

	public void setMinWordsInReview(int minWordsInReview) {
		this.minWordsInReview = minWordsInReview;
	}

	public int getUpdateType() {
		return updateType;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

	public int getMinAppVersion() {
		return minAppVersion;
	}

	public void setMinAppVersion(int minAppVersion) {
		this.minAppVersion = minAppVersion;
	}
	
	public int getRedeemAndEarnReward() {
		return redeemAndEarnReward;
	}

	public void setRedeemAndEarnReward(int redeemAndEarnReward) {
		this.redeemAndEarnReward = redeemAndEarnReward;
	}

	public int getRedeemBeforeInstallCount() {
		return redeemBeforeInstallCount;
	}

	public void setRedeemBeforeInstallCount(int redeemBeforeInstallCount) {
		this.redeemBeforeInstallCount = redeemBeforeInstallCount;
	}

	public String getRedeemBeforeDate() {
		return redeemBeforeDate;
	}

	public void setRedeemBeforeDate(String redeemBeforeDate) {
		this.redeemBeforeDate = redeemBeforeDate;
	}

	public int getRedeemAndEarnRunning() {
		return redeemAndEarnRunning;
	}

	public void setRedeemAndEarnRunning(int redeemAndEarnRunning) {
		this.redeemAndEarnRunning = redeemAndEarnRunning;
	}
	
	public int getPperrating() {
		return pperrating;
	}

	public int getPperreview() {
		return pperreview;
	}

	public long getMarketVersion() {
		return marketVersion;
	}

	public void setMarketVersion(long version) {
		this.marketVersion = version;
	}

	/**
	 * Returns the array itself, not a copy, so element writes by a caller are seen by every later
	 * reader.
	 */
	public City[] getCities() {
		return cities;
	}

	public void setCities(City[] cities) {
		this.cities = cities;
	}

	public Locality[] getLocalities() {
		return localities;
	}

	public void setLocalities(Locality[] localities) {
		this.localities = localities;
	}

	/**
	 * Read-only here: no method in this class assigns categories, so it stays null unless the
	 * parse filled it.
	 */
	public Category[] getCategories() {
		return categories;
	}

	public void setRestaurants(Restaurant[] restaurants) {
		this.restaurants = restaurants;
	}

	/**
	 * Returns null until setRestaurants is called or the parse fills the field.
	 */
	public Restaurant[] getRestaurants() {
		return restaurants;
	}
	public int getPperdishdiscovered() {
		return pperdishdiscovered;
	}

	public void setPperdishdiscovered(int pperdishdiscovered) {
		this.pperdishdiscovered = pperdishdiscovered;
	}

}
