/*
 * Holds the logged-in user's data wrapper and answers lookups by dish id: rating, favourite
 * status, review text and review vote. The read lookups check for a missing wrapper and return a
 * fixed answer (-1, false, null or 0) before `setUserDataWrapper` is called and after `onLogout`.
 * `addToUserReviews`, `updateScore` and `getUserVoteOnReview` for a logged-in user use the wrapper
 * directly, so they need it to be set. `updateDishRatingaLocally` copies fresh score fields into
 * every matching dish object held in the wrapper's lists.
 */
package com.welbevo.androidapp;

import com.welbevo.serverApi.Dish;
import com.welbevo.serverApi.Review;
import com.welbevo.serverApi.TTUserDataWrapper;
import com.welbevo.serverApi.UserReview;

public class UserDataManager {
	
	private TTUserDataWrapper ttUserDataWrapper;
	
	
	public	TTUserDataWrapper	getUserDataWrapper() {
		return ttUserDataWrapper;
	}

	public void addToUserReviews(UserReview ur) {
		ttUserDataWrapper.addToUserReviews(ur);
	}

	
	
	public void setUserDataWrapper(TTUserDataWrapper userDataWrapper) {
		ttUserDataWrapper = userDataWrapper;
	}
	
	/**
	 * Scans the rated dishes and returns the first match. For example, if rated dish "a" has a
	 * rating of 4, then "a" gives 4 and "b" gives -1. -1 also means no wrapper.
	 */
	public int getUserDishRating(String dishId) {
		
		if ( ttUserDataWrapper != null )	{
		
			for ( Dish d : ttUserDataWrapper.getRatedDishes())	{
				
				if ( d.getId().equals(dishId))
					return d.getUserRating();
			}
		}
		return -1;
	}
	
	/**
	 * `addscore` may be negative. For example, a score of 10 with -3 stores 7. There is no
	 * overflow check, so int arithmetic wraps.
	 */
	public void updateScore(int addscore) {
		
		int previousScore = ttUserDataWrapper.getUserScore();
		
		int newScore = previousScore + addscore ;
		
		ttUserDataWrapper.setUserScore(newScore);
	}
	
	/**
	 * Returns true on the first favourite dish whose id matches.
	 */
	public boolean isDishUserFav(String DishId) {
		
		if ( ttUserDataWrapper != null )	{
			
			for ( Dish d : ttUserDataWrapper.getFavDishes())	{
				
				if ( d.getId().equals(DishId))
					return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns the text of the first user review for the dish, or null when there is none or no
	 * wrapper.
	 */
	public String getUserDishReview(String dishId) {
		
		if ( ttUserDataWrapper != null )	{
		
			for ( UserReview d : ttUserDataWrapper.getUserReviews())	{
				
				if ( d.getDishId().equals(dishId))
					return d.getReview();
			}
		}
		return null;
	}

	/**
	 * The same dish id can appear as a separate object in the rated, favourite, reviewed and
	 * user-added lists. Each list is scanned in full, so every copy gets the four score fields.
	 * Other fields are left unchanged.
	 */
	public void updateDishRatingaLocally(Dish selDish) {
	
		if ( ttUserDataWrapper != null )	{
	
			for ( Dish dish : ttUserDataWrapper.getRatedDishes() )	{

				if ( dish.getId().equals(selDish.getId() ) ) {

					dish.setUserRating(selDish.getUserRating());
					dish.setScoreInteger(selDish.getScoreInteger());
					dish.setScorers(selDish.getScorers());
					dish.setTotalScore(selDish.getTotalScore());
				}
			}

			for ( Dish dish : ttUserDataWrapper.getFavDishes() )	{

				if ( dish.getId().equals(selDish.getId() ) ) {
					
					
						dish.setUserRating(selDish.getUserRating());
						dish.setScoreInteger(selDish.getScoreInteger());
						dish.setScorers(selDish.getScorers());
						dish.setTotalScore(selDish.getTotalScore());
					
				}
			}

			for ( Dish dish : ttUserDataWrapper.getReviewedDishes() )	{

				if ( dish.getId().equals(selDish.getId() ) ) {
					
					
						dish.setUserRating(selDish.getUserRating());
						dish.setScoreInteger(selDish.getScoreInteger());
						dish.setScorers(selDish.getScorers());
						dish.setTotalScore(selDish.getTotalScore());
					
				}
			}

			for ( Dish dish : ttUserDataWrapper.getUserAddedDishes() )	{

				if ( dish.getId().equals(selDish.getId() ) ) {
					
					
						dish.setUserRating(selDish.getUserRating());
						dish.setScoreInteger(selDish.getScoreInteger());
						dish.setScorers(selDish.getScorers());
						dish.setTotalScore(selDish.getTotalScore());
					
				}
			}
		}
	}

	/**
	 * Returns the stored vote for the review's id. It returns 0 when the user is not logged in or
	 * has no vote in the map.
	 */
	public int getUserVoteOnReview(TTMainActivity activity, Review r) {
		
		return  (activity.isUserTTLogged() && (ttUserDataWrapper.getLoggedUserReviewVote().get(r.getId()) != null ) ) ?
							ttUserDataWrapper.getLoggedUserReviewVote().get(r.getId()) : 0;

	}

	/**
	 * After this, the read lookups return their no-data answers.
	 */
	public void onLogout() {
	
		ttUserDataWrapper = null;
	}
}
