package com.welbevo.entities;

/**
 * Vote status codes of a review: 0 for no vote, 1 for up vote, 2 for down vote.
 */
public class ReviewVoteStatus {
	/**
	 * These fields are not final, so any assignment changes the code for every caller.
	 */
	public static int noVote = 0;
	public static int upVote = 1;
	public static int downVote = 2;
}
