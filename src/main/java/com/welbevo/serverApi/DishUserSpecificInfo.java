/*
 * Holds one user's state for a dish: review text plus the int fields isfav and scr, which stay 0
 * until set.
 */
package com.welbevo.serverApi;

public  class DishUserSpecificInfo {
	private String userReviews;
	private int isfav;
	private int scr;
	
	public  DishUserSpecificInfo() {
		
	}

	public String getUserReviews() {
		return userReviews;
	}

	public void setUserReviews(String userReviews) {
		this.userReviews = userReviews;
	}

	public int getIsfav() {
		return isfav;
	}

	public void setIsfav(int isfav) {
		this.isfav = isfav;
	}

	public int getScr() {
		return scr;
	}

	public void setScr(int scr) {
		this.scr = scr;
	}
}
