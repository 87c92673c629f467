/*
 * Turns the arrays of a parsed TTUserDataWrapperTemp into mutable lists and keeps them in step
 * with the user's actions. The constructor fills the lists through initializeLists and copies the
 * score. After that, the add, remove and update methods edit the lists in place, and the four
 * is-methods search them by id. Review votes are held twice, as a list and as a map from review id
 * to status, and updateReviewVoteStatusInUserDataWrapper changes both together. prefRestaurantList
 * is not filled from the temp object and stays null until setPrefRestaurants is called.
 */
package com.welbevo.serverApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * Wrapper class holding the parsed user data
 */

public class TTUserDataWrapper {

	private List<Dish> favDishesList = null;
	private List<Dish> userAddedDishesList = null;
	private List<Dish> reviewedDishesList = null;
	private List<Dish> ratedDishesList = null;
	private List<Restaurant> prefRestaurantList = null;
	private List<UserReview> userReviewList = null;
	private List<UserReviewVote> userReviewVoteList = null;
	private Map<Integer, Integer> loggedUserReviewVote = null;
	private User[] user;
	private int userScore;

	public TTUserDataWrapper(TTUserDataWrapperTemp ttUsrDataWrapperTemp) {
		initializeLists(ttUsrDataWrapperTemp);
		// arraycopy copies exactly one element, so the temp object's user array must have at least
		// one entry. A null array throws NullPointerException and an empty one throws
		// IndexOutOfBoundsException.
		user = new User[1];
		System.arraycopy(ttUsrDataWrapperTemp.user, 0, user, 0, 1); // only the
																	// first user
																	// object is
																	// kept
		userScore = ttUsrDataWrapperTemp.userScore;
	}

	public int getUserScore() {
		return userScore;
	}

	public void setUserScore(int userScore) {
		this.userScore = userScore;
	}

	public void initializeLists(TTUserDataWrapperTemp ttUserDataWrapperTemp) {

		// Each block builds its list only while it is still null, so a second call keeps the
		// existing lists and any edits made to them. A null array in the temp object gives an
		// empty list.
		if (userReviewList == null) {
			userReviewList = new ArrayList<UserReview>();
			if (ttUserDataWrapperTemp.userReviews != null) {
				for (UserReview ur : ttUserDataWrapperTemp.userReviews) {
					userReviewList.add(ur);
				}
			}
		}

		if (favDishesList == null) {
			favDishesList = new ArrayList<Dish>();
			if (ttUserDataWrapperTemp.favDishes != null) {
				for (Dish fav : ttUserDataWrapperTemp.favDishes) {
					favDishesList.add(fav);
				}
			}
		}

		if (ratedDishesList == null) {
			ratedDishesList = new ArrayList<Dish>();
			if (ttUserDataWrapperTemp.ratedDishes != null) {
				for (Dish rat : ttUserDataWrapperTemp.ratedDishes) {
					ratedDishesList.add(rat);
				}
			}
		}

		if (userAddedDishesList == null) {
			userAddedDishesList = new ArrayList<Dish>();
			if (ttUserDataWrapperTemp.userAddedDishes != null) {
				for (Dish dish : ttUserDataWrapperTemp.userAddedDishes) {
					userAddedDishesList.add(dish);
				}
			}
		}

		if (reviewedDishesList == null) {
			reviewedDishesList = new ArrayList<Dish>();
			if (ttUserDataWrapperTemp.reviewedDishes != null) {
				for (Dish dish : ttUserDataWrapperTemp.reviewedDishes) {
					reviewedDishesList.add(dish);
				}
			}
		}

		if (userReviewVoteList == null) {
			// The vote map and the vote list are created together, so the two stay in step from
			// the start.
			loggedUserReviewVote = new HashMap<Integer, Integer>();
			userReviewVoteList = new ArrayList<UserReviewVote>();
			// This early return ends the method, which works only because this block comes last; a
			// block added after it would be skipped whenever there are no votes.
			if (ttUserDataWrapperTemp.userReviewVotes == null) {
				return;
			}
			for (UserReviewVote vote : ttUserDataWrapperTemp.userReviewVotes) {
				// If two votes share a review id, the map keeps the later status while the list
				// keeps both entries.
				loggedUserReviewVote.put(vote.getReview_id(), vote.getStatus());
				userReviewVoteList.add(vote);
			}
		}
	}

	public void updateReviewVoteStatusInUserDataWrapper(Review r) {

		// modified User Review Vote list using logged user's review vote
		for (UserReviewVote urv : userReviewVoteList) {
			// Only the first vote with a matching review id is changed. The return then keeps the
			// code below from adding a second entry.
			if (urv.getReview_id() == r.getId()) {
				urv.setStatus(r.getLoggedUserVote());
				loggedUserReviewVote.put(urv.getReview_id(),
						r.getLoggedUserVote());
				return;
			}
		}

		// No vote for this review yet; add a new entry
		loggedUserReviewVote.put(r.getId(), r.getLoggedUserVote());
		// For example, a first vote on review 42 with status 1 puts 42 to 1 in the map and appends
		// UserReviewVote(42, 1) to the list.
		userReviewVoteList.add(new UserReviewVote(r.getId(), r
				.getLoggedUserVote()));
	}

	/**
	 * Dishes are matched by id with equals, not by object identity, so a different Dish instance
	 * with the same id counts as found.
	 */
	public boolean isFav(Dish dish) {
		for (Dish d : favDishesList) {
			if (d.getId().equals(dish.getId())) {
				return true;
			}
		}
		return false;
	}

	public boolean isRated(Dish dish) {
		for (Dish d : ratedDishesList) {
			if (d.getId().equals(dish.getId())) {
				return true;
			}
		}
		return false;
	}

	public boolean isReviewed(Dish dish) {
		for (Dish d : reviewedDishesList) {
			if (d.getId().equals(dish.getId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * prefRestaurantList must be set through setPrefRestaurants before this runs; while it is
	 * null, the loop throws NullPointerException.
	 */
	public boolean isPrefRestaurant(Restaurant rest) {
		for (Restaurant r : prefRestaurantList) {
			if (r.getId().equals(rest.getId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * There is no duplicate check, so adding a dish twice leaves two entries. The remove methods
	 * below delete every entry with that id.
	 */
	public void addToFavDishes(Dish dish) {
		favDishesList.add(dish);
	}

	public void removeFromFavDishes(Dish dish) {
		Iterator<Dish> iter = favDishesList.iterator();
		while (iter.hasNext()) {
			Dish d = iter.next();
			if (d.getId().equals(dish.getId())) {
				// Removing through the iterator lets entries be deleted during the loop without a
				// ConcurrentModificationException.
				iter.remove();
			}
		}
	}

	public void removeFromRatedDishes(Dish dish) {
		Iterator<Dish> iter = ratedDishesList.iterator();
		while (iter.hasNext()) {
			Dish d = iter.next();
			if (d.getId().equals(dish.getId())) {
				iter.remove();
			}
		}
	}

	public void removeFromReviewedDishes(Dish dish) {
		Iterator<Dish> iter = reviewedDishesList.iterator();
		while (iter.hasNext()) {
			Dish d = iter.next();
			if (d.getId().equals(dish.getId())) {
				iter.remove();
			}
		}
	}

	public void addToRatedDishes(Dish dish) {
		ratedDishesList.add(dish);
	}

	public void addToUserDishes(Dish dish) {
		userAddedDishesList.add(dish);
	}

	public void addToReviewedDishes(Dish dish) {
		reviewedDishesList.add(dish);
	}

	public void addToPrefRest(Restaurant restaurant) {
		// Like isPrefRestaurant, this needs setPrefRestaurants to have been called first.
		prefRestaurantList.add(restaurant);
	}

	public void addToUserReviews(UserReview ur) {
		userReviewList.add(ur);
	}

	public void updateUserReview(String dishId, String text) {

		boolean delete = false;
		// An empty text means delete: every stored review for the dish is removed. Otherwise every
		// matching review gets the new text. A dish with no stored review is left as it is, and no
		// review is added.
		if (text.length() == 0) {
			delete = true;
		}
		Iterator<UserReview> iter = userReviewList.iterator();
		while (iter.hasNext()) {
			UserReview ur = iter.next();
			if (ur.getDishId().equals(dishId)) {
				if (delete) {
					iter.remove();
				} else {
					ur.setReview(text);
				}
			}
		}

	}

	/**
	 * The getters return the live lists, so a caller's edits change this wrapper's state directly.
	 */
	public List<UserReview> getUserReviews() {
		return userReviewList;
	}

	public List<Restaurant> getPrefRestaurants() {
		return prefRestaurantList;
	}

	public void setPrefRestaurants(List<Restaurant> prefRestList) {
		prefRestaurantList = prefRestList;
	}

	public List<Dish> getFavDishes() {
		return favDishesList;
	}

	public List<Dish> getRatedDishes() {
		return ratedDishesList;
	}

	public List<Dish> getUserAddedDishes() {
		return userAddedDishesList;
	}

	public List<Dish> getReviewedDishes() {
		return reviewedDishesList;
	}

	public User getUser() {
		return user[0]; // only one user is kept
	}

	/**
	 * Maps each review id to the logged user's vote status;
	 * updateReviewVoteStatusInUserDataWrapper keeps it matched with the vote list.
	 */
	public Map<Integer, Integer> getLoggedUserReviewVote() {
		return loggedUserReviewVote;
	}
}
