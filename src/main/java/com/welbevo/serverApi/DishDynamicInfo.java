/*
 * Holds a dish's data for one network as parsed: two network ids, a name, a network label and its
 * reviews.
 */
package com.welbevo.serverApi;

import java.util.Arrays;
import java.util.List;

public  class DishDynamicInfo {
	private String fb_id;
	private String gplus_id;
	private String name;
	private Review[] reviews;
	private String network; 
	
	public String getNetwork() {
		return network;
	}
	public void setNetwork(String network) {
		this.network = network;
	}
	public String getFb_id() {
		return fb_id;
	}
	public void setFb_id(String fb_id) {
		this.fb_id = fb_id;
	}
	public String getGplus_id() {
		return gplus_id;
	}
	public void setGplus_id(String gplus_id) {
		this.gplus_id = gplus_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Arrays.asList gives a fixed-size view backed by the array, so add or remove throws. It
	 * throws NullPointerException if reviews was never set.
	 */
	public List<Review> getReviews() {
		return Arrays.asList(reviews);
	}
	public void setReviews(Review[] reviews) {
		this.reviews = reviews;
	}	
}
