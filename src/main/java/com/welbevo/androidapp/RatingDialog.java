package com.welbevo.androidapp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbevo.asyncTasks.FetchDataAsyncTask;
import com.welbevo.config.TTConfig;
import com.welbevo.config.TTServerConfig;
import com.welbevo.entities.Helper;
import com.welbevo.enums.TTAction;
import com.welbevo.log.TTLog;
import com.welbevo.serverApi.Dish;
import com.welbevo.serverApi.TTResponse;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Dialog for a 0 to 5 star taste rating of a dish. The context must be a TTBaseActivity, and
 * submitting a changed rating also casts it to TTMainActivity.
 */
public class RatingDialog extends Dialog implements View.OnClickListener {
	
	TTBaseActivity activity;
	/*Variables holding ui components and data*/
	Dish selectedDish;
	TextView captionView;

	/**
	 * Rating the stars currently show, where 0 means unrated. selectTasteRatingStars keeps it in
	 * step with the star images.
	 */
	int newRating = 0;
	RatingDialog me;
	float oldRating;
	
	/*Different various rating layouts*/
	View tasteRatingLayout;
	View presentationRatingLayout;
	View healthRatingLayout;
	View valueForMoneyRatingLayout;
	View spicyRatingLayout;

	//Array storing view ids of the 5 stars shown on the Taste Rating screen
	int[] ratingStarsArray;
	
	//number of Rating stars used.
	int numTasteStars = 5;
	
	public RatingDialog(Context context, Dish _selectedDish, float _userDishRating) {
		super(context, R.style.TransparentProgressDialog);
		
		
		this.activity = (TTBaseActivity)context;
		selectedDish = _selectedDish;
		me=this;
		ratingStarsArray = new int[numTasteStars];
		setContentView(R.layout.rating_dialog);
		findViewById(R.id.ratingDlgTitle).getLayoutParams().width = TTConfig.dialogWidth;		
		findViewById(R.id.ratingDlgMainLayout).getLayoutParams().width = TTConfig.dialogWidth;		
		setTitle(null);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		setOnCancelListener(null);
		oldRating = _userDishRating;
		// The star ids and the taste layout must exist before the initial rating is drawn, because
		// drawing and the caption both look them up.
		initializeTasteRatingUI();
		populateInitialUserRating(oldRating);
		
		initializeListeners();
	}


	private void populateInitialUserRating(float userDishRating) {
		// Fractional ratings are truncated, so 3.7 shows as 3 stars. Values must stay within 0..5,
		// as higher ones index past the five stars.
		int oldRatingInt = (int)userDishRating;
		selectTasteRatingStars(oldRatingInt);		
	}


	private void initializeTasteRatingUI() {
		tasteRatingLayout = getLayoutInflater().inflate(R.layout.taste_rating, null);
		tasteRatingLayout.findViewById(R.id.rdtastestar1).setOnClickListener(this);
		ratingStarsArray[0] = R.id.rdtastestar1;
		
		tasteRatingLayout.findViewById(R.id.rdtastestar2).setOnClickListener(this);
		ratingStarsArray[1] = R.id.rdtastestar2;

		tasteRatingLayout.findViewById(R.id.rdtastestar3).setOnClickListener(this);
		ratingStarsArray[2] = R.id.rdtastestar3;

		tasteRatingLayout.findViewById(R.id.rdtastestar4).setOnClickListener(this);
		ratingStarsArray[3] = R.id.rdtastestar4;

		tasteRatingLayout.findViewById(R.id.rdtastestar5).setOnClickListener(this);
		ratingStarsArray[4] = R.id.rdtastestar5;
				
		((LinearLayout)findViewById(R.id.ratingDlgMainLayout)).addView(tasteRatingLayout);
	}


	private void initializeHealthRatingUI() {
		healthRatingLayout = getLayoutInflater().inflate(R.layout.health_rating, null);
		((LinearLayout)findViewById(R.id.ratingDlgMainLayout)).addView(healthRatingLayout);
		
	}
	
	private void initializeVFMRatingUI() {
		valueForMoneyRatingLayout = getLayoutInflater().inflate(R.layout.vfm_rating, null);
		((LinearLayout)findViewById(R.id.ratingDlgMainLayout)).addView(valueForMoneyRatingLayout);
	}
	
	private void initializePresentationRatingUI() {
		presentationRatingLayout = getLayoutInflater().inflate(R.layout.presentation_rating, null);
		((LinearLayout)findViewById(R.id.ratingDlgMainLayout)).addView(presentationRatingLayout);
	}
	
	private void initializeSpicyRatingUI() {
		spicyRatingLayout = getLayoutInflater().inflate(R.layout.spicy_rating, null);
		((LinearLayout)findViewById(R.id.ratingDlgMainLayout)).addView(spicyRatingLayout);
	}
	

	private void initializeListeners() {
		Button btn = (Button)findViewById(R.id.rateButtonRatingDlg);
		btn.setOnClickListener(this);
		Button cancelBtn = (Button)findViewById(R.id.cancelButtonRatingDlg);
		cancelBtn.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		// Star clicks only redraw the stars. Nothing is saved until Rate, and Cancel discards the
		// choice.
		switch(v.getId()) {
		case R.id.rateButtonRatingDlg:
			TTLog.logActionTaken(TTAction.RATE_OK);
			rateDish(newRating);
			dismiss();
			break;

		case R.id.cancelButtonRatingDlg:
			TTLog.logActionTaken(TTAction.RATE_CANCEL);
			dismiss();
			break;
		
		case R.id.rdtastestar1:
		case R.id.rdtastestar2:
		case R.id.rdtastestar3:
		case R.id.rdtastestar4:
		case R.id.rdtastestar5:
			rateDishOnTaste(v);
			break;
		}
	}
	//returns the given rating on the rating screen
	private int getGivenRatingFromView(View v) {
		// Star n sits at index n-1 and gives rating n, so the third star gives 3. Any other view
		// gives 0.
		for (int r=0;r<numTasteStars;r++) {
			//Look if the rating view id matches with an entry in "ratingStarsArray"
			if (ratingStarsArray[r] == v.getId())
				//return the rating
				return (r+1);
		}
		//if no match is found, return 0.
		return 0;
	}


	private void rateDishOnTaste(View v) {		
		int givenRating = getGivenRatingFromView(v);		
		selectTasteRatingStars(givenRating);
	}
	
	/**
	 * Submits only if the rating differs from the one the dialog opened with. totalScore sums all
	 * ratings, scorers counts raters, and scoreInteger is their average.
	 */
	public void rateDish(int rating) {
		Helper.showToast(activity, "Your rating has been submitted for processing !");
		//if dish has been re-rated
		if (oldRating !=newRating) {
			selectedDish.setUserRating(rating);
			//if it has othewise been rated
			if (rating > 0) {
				//if dish had been rated earlier
				if (oldRating >0) {
					//change score of dish by the difference in new and old rating
					selectedDish.setTotalScore(selectedDish.getTotalScore() - (int)oldRating + rating);
					// Re-rating keeps the scorer count. With a total of 20 over 5 scorers,
					// changing a 2 to a 4 gives 22/5 = 4.4.
					selectedDish.setScoreInteger((float)selectedDish.getTotalScore()/(float)selectedDish.getScorers());					
				}
				//if its a new rating
				else {
					//increase both score, and # of scorers, of the dish
					selectedDish.setTotalScore(selectedDish.getTotalScore()+ rating);
					// A first rating adds a scorer. With a total of 20 over 5 scorers, adding a 4
					// gives 24/6 = 4.0.
					selectedDish.setScorers(selectedDish.getScorers()+1);
					selectedDish.setScoreInteger((float)selectedDish.getTotalScore()/(float)selectedDish.getScorers());
				}
				//Add dish to userRatedDishes
				((TTMainActivity)activity).addToUserRatedDishes(me.selectedDish);
			}
			//if its being reset to unrated
			else {
				// Clearing only changes the score if there was an earlier rating. The average
				// falls back to 0 when no scorers remain, instead of 0/0.
				if (oldRating >0) {
					((TTMainActivity)activity).removeFromUserRatedDishes(selectedDish);
					// reduce the scorers
					selectedDish.setScorers(selectedDish.getScorers()-1);
					//reduce total score by old value
					selectedDish.setTotalScore(selectedDish.getTotalScore() - (int)oldRating);
					//refresh score for dish
					selectedDish.setScoreInteger(selectedDish.getScorers() > 0 ? (float)selectedDish.getTotalScore()/(float)selectedDish.getScorers() : 0);
				}
			}
			//Update dish rating in local db
			activity.getUserDataManager().updateDishRatingaLocally(selectedDish);
			
			//Make API call to update dish scores					
			try {
				// A rating of 0 is sent too, so cleared ratings reach the server. Local state is
				// already updated by this point.
				String url = TTServerConfig.rateDishUrl+"?rating=" + rating +
						"&user_id="+ activity.getFrAppContext().getUserId() +
						"&dish_id="+ selectedDish.getId();
				new FetchDataAsyncTask(this.activity, false) {
					@Override
					public void onPostExecute(String result) {
						if(result==null) {
							TTLog.logActionFailed(TTAction.RATE_OK);
							Helper.showNetworkErrorDialog(activity, TTConfig.NET_CONNECTION_ERROR_TEXT, TTConfig.NET_CONNECTION_ERROR_TITLE);
						} else {
							TTResponse fr = gson.fromJson(result,TTResponse.class);
							if(fr.getrCode()==1) {
								TTLog.logActionCompleted(TTAction.RATE_OK);
							}
							else {
								TTLog.logActionFailed(TTAction.RATE_OK);
								Helper.showToast(activity, "Could not Rate Dish. Please retry");
							}
						}
					}
					
				}.execute(new URL(url));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}			
		}		
	}


	/**
	 * Changes only the stars between newRating and givenRating. Going from 2 to 4 lights stars 3
	 * and 4, and going from 4 to 2 greys them. Clicking star 1 when the rating is already 1 clears
	 * it to 0.
	 */
	private void selectTasteRatingStars(int givenRating) {
		int tempR = givenRating;		
		//If user has double clicked on a star to set its rating to 0, then reset that star rating.
		//Same will happen if user clicks 1 star but it was already 1 star.
		if (tempR==1 && tempR==newRating) {
			ImageView clickedStarImageView = (ImageView)findViewById(ratingStarsArray[0]);
			RatingHelper.clearOneRating(clickedStarImageView);
			newRating = 0;
		} else {
			//If user has clicked on a higher star rating 
			if (tempR>newRating) {
				//go through all existing stars (up tp given rating) and select them
				while (tempR>newRating) {
					// Decrementing first turns tempR into a 0-based index.
					tempR--;
					((ImageView)findViewById(ratingStarsArray[tempR])).setImageResource(R.drawable.shield);
				}
				//make new rating as given
				newRating = givenRating;
			} else {
				//here t his case means, that user has clicked on a rating less than the exisitng rating
				if (tempR<newRating) {
					//go through untill we reach the level of given rating
					while (tempR<newRating) {
						//deselect those stars
						((ImageView)findViewById(ratingStarsArray[tempR])).setImageResource(R.drawable.shieldgray);
						tempR++;
					}
					//now tempR would be equal to givenRating
					//so set new rating to temp rating
					newRating = givenRating;
				}
			}
		}
		RatingHelper.setCaption(newRating, activity, (TextView)tasteRatingLayout.findViewById(R.id.ratingCaption));
	}	
}
