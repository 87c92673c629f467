/*
 * A review id with a vote status value. The id is fixed at construction, while setStatus can
 * change the status.
 */
package com.welbevo.serverApi;

public class UserReviewVote {
	private int review_id;
	private int status; // ReviewVoteStatus

	public UserReviewVote(int review_id, int status) {
		this.review_id = review_id;
		this.status = status;
	}

	public int getReview_id() {
		return review_id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
