/*
 * Computes point changes for rating or reviewing a dish: points are added when an entry goes from
 * absent to present, taken back when it is removed, and zero otherwise.
 */
package com.welbevo.androidapp;

import com.welbevo.config.TTConfig;

public class MilesManager {
	public static int calculateMilesOnRatingDish(float oldRating, float newRating){
		int points = 0;
		if(oldRating != newRating){
			if(oldRating <= 0 && newRating > 0){
				points =  TTConfig.POINTS_PER_RATING;
			}else if(oldRating > 0 && newRating <= 0){
				points =  -TTConfig.POINTS_PER_RATING;
			}
		}
		return points;
	}
	
	public static int calculateMilesOnReviewingDish(String oldReviewText, String newReviewText){
		int points = 0;
		// A null old review counts as empty; newReviewText must not be null.
		if((oldReviewText == null || oldReviewText.length() == 0)){
			if(newReviewText.length() > 0){
				points =  TTConfig.POINTS_PER_REVIEW;
			}
		}else if(newReviewText.length() <=0){
			points =  -TTConfig.POINTS_PER_REVIEW;
		}
		return points;
	}
	
}
