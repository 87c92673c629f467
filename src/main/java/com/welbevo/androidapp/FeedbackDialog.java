/*
 * Dialog that lets a user rate a dish with five taste stars and write a review, then sends what
 * changed to the server and copies it locally. The constructor loads the user's earlier rating and
 * review, fills in the text box and stars, and wires the buttons. Pressing rate checks the word
 * minimum and builds a request holding only the changed parts. On a successful response it awards
 * points, updates the dish's score totals and the user's rated and reviewed lists, and then
 * closes. newRating follows the lit stars and is the value submitted.
 */
package com.welbevo.androidapp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbevo.asyncTasks.FetchDataAsyncTask;
import com.welbevo.config.TTServerConfig;
import com.welbevo.entities.Helper;
import com.welbevo.enums.TTAction;
import com.welbevo.log.TTLog;
import com.welbevo.serverApi.Dish;
import com.welbevo.serverApi.TTFeedbackResponse;

import java.net.MalformedURLException;
import java.net.URL;

public class FeedbackDialog extends Dialog implements android.view.View.OnClickListener{

	Dish selectedDish;
	TextView tView;
	TTBaseActivity activity;
	String text;
	/**
	 * Star view ids in order, so index r holds the star for rating r+1.
	 */
	int[] ratingStarsArray;
		
	View tasteRatingLayout;
	View healthRatingLayout;
	View valueForMoneyRatingLayout;
	View presentationRatingLayout;
	View spicyRatingLayout;
	/**
	 * The rating the lit stars currently show, from 0 to numTasteStars. It starts at 0, so the
	 * first selectTasteRatingStars call lights stars from scratch.
	 */
	int newRating = 0;
	TextView captionView;
	int numTasteStars = 5;
	
	boolean alreadyRated = false;
	boolean alreadyReviewed = false;

	
	/**
	 * Lets the anonymous task reach this dialog, because inside it this means the task.
	 */
	FeedbackDialog me;
	
	DishDetailsFragment pFragment;
	int oldDishUserRating;
	String oldDishReview;
	

	
	public FeedbackDialog(Context context, Dish _selectedDish, DishDetailsFragment dishDetailsFragment) {
		
		super(context, R.style.FullHeightWidthDialog);

		this.activity = (TTBaseActivity)context;
		this.selectedDish = _selectedDish;
		this.me = this;
		this.pFragment = dishDetailsFragment;
		ratingStarsArray = new int[numTasteStars];

		

		
		this.setContentView(R.layout.feedback_dialog);
		this.setTitle(null);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
		this.setOnCancelListener(null);

		// Must run before the text box and stars are filled, since both read oldDishReview and
		// oldDishUserRating.
		setOldRatingReviewFlags();
		
		tView = (EditText)findViewById(R.id.dishReviewText);
        tView.setText(oldDishReview);

            
        
        /*Initialize Taste Rating UI*/
        initializeTasteRatingUI();
        populateInitialUserRating(oldDishUserRating);
        initializeListeners();
		
		
	}

	/**
	 * The data manager returns -1 for no rating and null for no review. Both become 0 and "", so
	 * later comparisons need no null checks, and the already flags record whether a value existed.
	 */
	private void setOldRatingReviewFlags() {
		oldDishUserRating = activity.getUserDataManager().getUserDishRating(selectedDish.getId());
        
        if(oldDishUserRating == -1) {
        	oldDishUserRating = 0;
        	alreadyRated = false;
        } else {
        	alreadyRated = true;
        }
        
        oldDishReview = activity.getUserDataManager().getUserDishReview(selectedDish.getId());
        if(oldDishReview == null) {
        	oldDishReview = "";
        	alreadyReviewed = false;
        } else {
        	alreadyReviewed = true;
        }
        
	}

	private void populateInitialUserRating(float userDishRating) {
		selectTasteRatingStars((int)userDishRating);
	}

	/**
	 * Inflates the star row and maps each star's id into ratingStarsArray by its position. It
	 * routes each star's clicks to onClick and appends the row to the dialog's main layout.
	 */
	private void initializeTasteRatingUI() {

		tasteRatingLayout = getLayoutInflater().inflate(R.layout.taste_rating,null);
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
       	
       	LinearLayout lLayout = (LinearLayout)findViewById(R.id.ratingDlgMainLayout);
       	lLayout.addView(tasteRatingLayout);
		
	}
  	
	private void initializeHealthRatingUI() {

		healthRatingLayout = getLayoutInflater().inflate(R.layout.health_rating,null);

       	LinearLayout lLayout = (LinearLayout)findViewById(R.id.ratingDlgMainLayout);
       	lLayout.addView(healthRatingLayout);

	}
	
	private void initializeVFMRatingUI() {

		valueForMoneyRatingLayout = getLayoutInflater().inflate(R.layout.vfm_rating,null);

       	LinearLayout lLayout = (LinearLayout)findViewById(R.id.ratingDlgMainLayout);
       	lLayout.addView(valueForMoneyRatingLayout);
		
	}
	
	private void initializePresentationRatingUI() {

		presentationRatingLayout = getLayoutInflater().inflate(R.layout.presentation_rating,null);

       	LinearLayout lLayout = (LinearLayout)findViewById(R.id.ratingDlgMainLayout);
       	lLayout.addView(presentationRatingLayout);
		
	}
	
	private void initializeSpicyRatingUI() {

		spicyRatingLayout = getLayoutInflater().inflate(R.layout.spicy_rating,null);

       	LinearLayout lLayout = (LinearLayout)findViewById(R.id.ratingDlgMainLayout);
       	lLayout.addView(spicyRatingLayout);
		
	}

	private void initializeListeners() {
		Button rateButton = (Button)findViewById(R.id.rateButtonRatingDlg);
		rateButton.setOnClickListener(this);
		
		Button cancelButton = (Button)findViewById(R.id.cancelButtonRatingDlg);
		cancelButton.setOnClickListener(this);

	}

	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.cancelButtonRatingDlg:
			TTLog.logActionTaken(TTAction.FEEDBACK_CANCEL);
			dismiss();
			break;
		
		
		case R.id.rateButtonRatingDlg:
			
			TTLog.logActionTaken(TTAction.FEEDBACK_OK);
			text = tView.getText().toString();
			// An invalid review shows the required minimum word count and stops before any request
			// is made. A valid one hides the message again.
			if(!isReviewValid(text, activity)) {
				
				((TextView)findViewById(R.id.reviewLessThanLimit)).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.reviewLessThanLimit)).setText("Review has to be of minimum " 
						+ activity.getAppParams().getMinWordsInReview() + " words.");
				break;
				
			} else {
				((TextView)findViewById(R.id.reviewLessThanLimit)).setVisibility(View.GONE);
			}
			
			// Compares the values captured when the dialog opened with the current text and the
			// current star count.
			submitFeedbackToServer(oldDishReview, text, oldDishUserRating, newRating);
			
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
	
	
	private boolean feedbackChanged() {
		return (
				(oldDishUserRating != newRating) ||
				(!(oldDishReview.equals(text)))
				);
				
				
	}

	
	/**
	 * Adds the points for the review change and the rating change, applies the sum to the user's
	 * score and announces it. It then updates the dish's statistics and the user's review lists.
	 * reviewId is the code returned by the server.
	 */
	private void submitFeedbackLocally(String oldReview, String newReview, int oldRating, int newRating, String reviewId){
		
		int pointsGivenByReview = MilesManager.calculateMilesOnReviewingDish(oldReview, newReview);
		
		int pointsGivenByRating = MilesManager.calculateMilesOnRatingDish(oldRating, newRating);
		
		activity.getUserDataManager().updateScore(pointsGivenByReview + pointsGivenByRating);
		((TTMainActivity) activity).onPointsAwarded(pointsGivenByReview + pointsGivenByRating);
		rateDishLocally(oldRating, newRating);
		
		submitReviewLocally(newReview, oldReview, reviewId);
		
	}

	

	

	/**
	 * Returns the 1-based position of the clicked star; the third id gives 3, for example. A view
	 * that is not in the array gives 0.
	 */
	private int getGivenRatingFromView(View v){

		for(int r=0; r<numTasteStars; r++)
			if(ratingStarsArray[r] == v.getId())
				return r+1;
		
		return 0;
	}
	
	

	
	private void rateDishOnTaste(View v) {
		selectTasteRatingStars(getGivenRatingFromView(v));
	}

	public boolean isReviewValid(String reviewText, TTBaseActivity activity){
		return Helper.minWordLimitMet(reviewText, activity.getAppParams().getMinWordsInReview());
	}
	
	
	/**
	 * Only changed parts go into the query. With an old rating of 3, a new rating of 4 and review
	 * text that is unchanged apart from case, the URL ends in
	 * &rating=4&ratingupdated=y&reviewupdated=n. If neither changed, the dialog just closes
	 * without a request. A null result shows a retry toast and leaves the dialog open. In both
	 * outcomes the loading dialog is removed.
	 */
	public void submitFeedbackToServer(String oldReviewText, String reviewText, int oldRating, int rating){

		// Only the curated text goes into the query; the text as typed is what gets stored
		// locally.
		String curatedReviewText = Helper.curateParam(reviewText);
		String url = TTServerConfig.submitFeedbackUrl + "?user_id="+activity.getFrAppContext().getUserId()+"&dish_id="+selectedDish.getId();
		boolean sendToServer = false;
		
		if(oldRating != rating){
			url += "&rating="+rating+"&ratingupdated=y";
			sendToServer = true;
		}
		else
			url += "&ratingupdated=n";

		if(oldReviewText.equalsIgnoreCase(reviewText))
			url += "&reviewupdated=n";
		else{
			url += "&review="+curatedReviewText+"&reviewupdated=y";
			sendToServer = true;
		}
		
		
		if(!sendToServer){
			me.dismiss();
			return;
		}
		
		

		// A malformed URL is only logged, and no request is sent.
		try {
			
			new FetchDataAsyncTask(activity, true) {
								
				public void onPostExecute(String result){
					
					if(result == null){
						TTLog.logActionFailed(TTAction.REVIEW_OK);
						Helper.showToast(FeedbackDialog.this.activity, "Could not submit feedback. Please retry!");
					} else {
						
						
						TTFeedbackResponse fr = gson.fromJson(result, TTFeedbackResponse.class);
						
						TTLog.logActionCompleted(TTAction.REVIEW_OK);
						submitFeedbackLocally(oldDishReview, text, oldDishUserRating, newRating, fr.getrCode());
						Helper.showToast(FeedbackDialog.this.activity, "Your feedback has been submitted !");
						me.dismiss();
					}
					removeLoadingDialog();
				}
				
	
			}.execute(new URL(url));
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

}
	
	
	/**
	 * With no earlier review, a non-empty new text adds the dish to the reviewed list. It also
	 * creates a user review whose number is the part of reviewId before the first underscore, so
	 * "42_x" gives 42; a non-numeric prefix throws NumberFormatException. With an earlier review,
	 * an empty text removes the dish from the list. Any text that differs other than in case, even
	 * an empty one, is stored as the update, and the fragment refreshes its reviews.
	 */
	public void submitReviewLocally(String reviewText, String oldDishReview, String reviewId) {
		if(oldDishReview == null || oldDishReview.length() == 0){
			if(reviewText.length() > 0){
				((TTMainActivity)activity).addToUserReviewedDishes(selectedDish);
				Helper.createAndAddNewUserReview(activity, selectedDish.getId(), reviewText, Integer.parseInt(reviewId.split("_")[0]));
				pFragment.updateDishReviewsWithUserReview(null);
			}
		}else { 
			if(reviewText == null || reviewText.length() <= 0){
				((TTMainActivity)activity).removeFromUserReviewedDishes(selectedDish);
			}
			if(reviewText != null && !reviewText.equalsIgnoreCase(oldDishReview))  {
					((TTMainActivity)activity).updateUserReview(selectedDish.getId(), reviewText);
					pFragment.updateDishReviewsWithUserReview(null);

				}

		}
	
	}
	
	/**
	 * Keeps the dish's total score, scorer count and average consistent. Starting from a total of
	 * 20 with 5 scorers: changing a rating from 3 to 5 gives a total of 22 and an average of 4.4.
	 * A first rating of 4 gives 24 over 6, or 4.0. Clearing a rating of 3 gives 17 over 4, or
	 * 4.25, and the average becomes 0 once no scorers remain. Nothing changes when the rating is
	 * the same.
	 */
	public void rateDishLocally(int oldRating, int rating){

			if(oldRating != rating){
				
				selectedDish.setUserRating(rating);
				if(rating > 0) {
					if( oldRating > 0) {
						selectedDish.setTotalScore(selectedDish.getTotalScore() - oldRating + rating);
						selectedDish.setScoreInteger((float)selectedDish.getTotalScore()/selectedDish.getScorers());
					}else {
						selectedDish.setTotalScore(selectedDish.getTotalScore() + rating);
						selectedDish.setScorers(selectedDish.getScorers() + 1);
						selectedDish.setScoreInteger((float)selectedDish.getTotalScore()/selectedDish.getScorers());
					}
					((TTMainActivity)activity).addToUserRatedDishes(me.selectedDish);
				}else if(oldRating > 0 ){
					((TTMainActivity)activity).removeFromUserRatedDishes(selectedDish);
					selectedDish.setScorers(selectedDish.getScorers() - 1);
					selectedDish.setTotalScore(selectedDish.getTotalScore() - oldRating );
					selectedDish.setScoreInteger(selectedDish.getScorers() > 0 ? (float)selectedDish.getTotalScore()/selectedDish.getScorers() : 0);
				}
				activity.getUserDataManager().updateDishRatingaLocally(selectedDish);
			}
	}

	
	/**
	 * Changes only the stars between the old count and the new count. Going from 2 to 4 lights
	 * stars 4 and 3; going from 4 to 1 greys stars 2 to 4. Tapping the first star again while it
	 * is the only one lit clears the rating to 0. The caption is refreshed every time, even when
	 * the rating did not change.
	 */
	private void selectTasteRatingStars(int givenRating){


		int tempR = givenRating;
		
		if(givenRating == 1 && givenRating == newRating) {
			RatingHelper.clearOneRating((ImageView)findViewById(ratingStarsArray[0]));
			newRating = 0;
		}
		else if(tempR > this.newRating){
			
			while(tempR > this.newRating){
				((ImageView)findViewById(ratingStarsArray[tempR-1])).setImageResource(R.drawable.shield);
				tempR--;
			}
			this.newRating = givenRating;
		}
		else if(tempR < this.newRating){
			
			while(tempR < this.newRating){
				((ImageView)findViewById(ratingStarsArray[tempR])).setImageResource(R.drawable.shieldgray);
				tempR++;
			}
			this.newRating = givenRating;
		}
		
		RatingHelper.setCaption(newRating, activity, (TextView)tasteRatingLayout.findViewById(R.id.ratingCaption));

	}
	
}
