/*
 * Holds a parsed review array; getReviews returns a fixed-size list view of it and throws if the
 * array was never set.
 */
package com.welbevo.serverApi;

import java.util.Arrays;
import java.util.List;

public  class DishReviews {
	private Review[] reviews ;

	public List<Review> getReviews() {
		return Arrays.asList(reviews);
	}

	public void setReviews(Review[] reviews) {
		this.reviews = reviews;
	}
}
