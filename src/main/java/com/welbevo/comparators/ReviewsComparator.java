package com.welbevo.comparators;

import com.welbevo.serverApi.Review;

import java.util.Comparator;

// Higher display priority (the logged user's own review) first
public class ReviewsComparator implements Comparator<Review> {
	@Override
	public int compare(Review r1, Review r2) {
		// Reversed subtraction gives descending priority: 2 before 1 before 0.
		return r2.displayPriority - r1.displayPriority;
	}
}
