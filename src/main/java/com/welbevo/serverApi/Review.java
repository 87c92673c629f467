/*
 * A dish review with its vote counts, the reviewer's social ids and two client-side fields. After
 * creation, only upvote, downvote, loggedUserVote and the public displayPriority can change; the
 * other fields have getters only.
 */
package com.welbevo.serverApi;

public class Review {
	private int id;
	private int userId;
	private String userName;
	private String review;
	private int upvote;
	private int downvote;
	private String fb_id;
	private String gplus_id;
	private int loggedUserVote; // ReviewVoteStatus of the logged user, client side

	public int displayPriority; // higher is shown first, client side

	public int getId() {
		return id;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getReview() {
		return review;
	}

	public int getUpvote() {
		return upvote;
	}

	/**
	 * Changing a count here changes only this object.
	 */
	public void setUpvote(int upvote) {
		this.upvote = upvote;
	}

	public int getDownvote() {
		return downvote;
	}

	public void setDownvote(int downvote) {
		this.downvote = downvote;
	}

	public String getFb_id() {
		return fb_id;
	}

	public String getGplus_id() {
		return gplus_id;
	}

	public int getLoggedUserVote() {
		return loggedUserVote;
	}

	public void setLoggedUserVote(int loggedUserVote) {
		this.loggedUserVote = loggedUserVote;
	}
}
