package com.welbevo.serverApi;

/*
 * Wrapper class used for parsing the user data JSON string
 */

public class TTUserDataWrapperTemp {

	/**
	 * Any array except user may be null; TTUserDataWrapper treats null as empty.
	 */
	public Dish[] favDishes;
	public Dish[] ratedDishes;
	public Dish[] userAddedDishes;
	public Dish[] reviewedDishes;
	public User[] user;
	public int userScore;
	public UserReviewVote[] userReviewVotes;
	public UserReview[] userReviews;
		
	public User getUser() {
		return user[0]; // first user only
	}

}
