/*
 * Dialog in which the user writes or edits a review of one dish and sends it to the server. The
 * constructor inflates the layout, fills the text box with the user's previous review and sizes it
 * from config values. Submit builds a request URL with the review, user id and dish id and runs it
 * on a FetchDataAsyncTask. The dialog closes only when the server answers with response code 1,
 * while Cancel closes it at once.
 */
package com.welbevo.androidapp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class ReviewDialog extends Dialog implements View.OnClickListener {

	private Dish dish;
	Dialog me;

	View view;
	Button reviewBtn;
	Button cancelBtn;
	DishDetailsFragment parentFragment;
	TTBaseActivity activity;
	TextView tView;
	String text;
	String oldDishReview;

	public ReviewDialog(DishDetailsFragment _parentFragment, Context context,
			Dish _selectedDish,String userDishReview) {
		super(context, R.style.TransparentProgressDialog);
		// The content view must be set before the findViewById calls below, which would otherwise
		// find nothing.
		this.setContentView(R.layout.review_dialog);
		dish = _selectedDish;
		me = this;
		parentFragment = _parentFragment;
		oldDishReview=userDishReview;
		
	
		reviewBtn = (Button) findViewById(R.id.reviewSubmitButton);
		reviewBtn.setOnClickListener(this);

		cancelBtn = (Button) findViewById(R.id.reviewCancelButton);
		cancelBtn.setOnClickListener(this);

		tView = (EditText) findViewById(R.id.dishReviewText);
		tView.getLayoutParams().width = TTConfig.reviewBoxWidth;
		tView.getLayoutParams().height = TTConfig.reviewBoxHeight;
	
		tView.setText(userDishReview);
		
	
		
		// The context must be a TTBaseActivity or this cast throws; it supplies the user id and
		// hosts toasts and error dialogs.
		activity = (TTBaseActivity) context;

	}

	/**
	 * Returns true as soon as the text is non-empty and the request is started, without waiting
	 * for the server. The server's answer arrives later in onPostExecute. Empty text sends nothing
	 * and returns false. Because success is set before the URL is built, it stays true even when
	 * the URL is malformed.
	 */
	public boolean submitReview(String text) {
		boolean success = false;
		if (text.length() > 0) {
			success = true;
			// The review text goes through Helper.curateParam before it is placed in the query
			// string.
			String curatedText = Helper.curateParam(text);
			String urlStr = TTServerConfig.submitReviewUrl + "?review="
					+ curatedText + "&user_id="
					+ activity.getFrAppContext().getUserId() + "&dish_id="
					+ this.dish.getId();
			URL url;
			try {
				url = new URL(urlStr);
				FetchDataAsyncTask fetchDataAsyncTask = new FetchDataAsyncTask(activity,false) {
					@Override
					public void onPostExecute(String JSONstr) {
						// A null body is handled as a connection failure, which logs the failed
						// action and shows the network error dialog.
						if (JSONstr == null) {
							TTLog.logActionFailed(TTAction.REVIEW_OK);
							Helper.showNetworkErrorDialog(ReviewDialog.this.activity, TTConfig.NET_CONNECTION_ERROR_TEXT, TTConfig.NET_CONNECTION_ERROR_TITLE);
						}
						else {
							TTResponse fr = this.gson.fromJson(JSONstr, TTResponse.class);
							// Only response code 1 dismisses the dialog. Any other code keeps it
							// open with the user's text so the user can retry.
							if(fr.getrCode()==1) {
								me.dismiss();
								TTLog.logActionCompleted(TTAction.REVIEW_OK);
							}
							//The server did not accept the review
							else {
								TTLog.logActionFailed(TTAction.REVIEW_OK);
								Helper.showToast(ReviewDialog.this.activity,"Could not Submit Review. Please retry");
							}
						}
						// The loading dialog is removed on every outcome: network failure,
						// rejection or success.
						removeLoadingDialog();
					}
				};
				fetchDataAsyncTask.execute(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

		}
		return success;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reviewSubmitButton:

			TTLog.logActionTaken(TTAction.REVIEW_OK);
			text = tView.getText().toString();
			// This toast appears before submitReview checks the text, so it is shown even when
			// empty text means nothing is sent.
			Helper.showToast(activity,
					"Your review has been submitted for processing !");
			this.submitReview(text);

			break;
		case R.id.reviewCancelButton:

			TTLog.logActionTaken(TTAction.REVIEW_CANCEL);
			this.dismiss();
			break;
		}
	}

}
