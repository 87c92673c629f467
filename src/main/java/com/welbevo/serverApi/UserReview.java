/*
 * A user's review text for a dish id, with an id that is set through setId and has no getter.
 */
package com.welbevo.serverApi;

public class UserReview {
	private int id;
	private String dishId;
	private String review;

	public void setId(int id) {
		this.id = id;
	}

	public String getDishId() {
		return dishId;
	}

	public void setDishId(String dishId) {
		this.dishId = dishId;
	}

	public String getReview() {
		return review;
	}

	public void setReview(String review) {
		this.review = review;
	}
}
