/*
 * Lets the user write or edit a review for one dish and send it to the server. The edit box is
 * prefilled with the existing review. Submit logs the action, shows a toast, starts the upload and
 * closes the dialog, while Cancel only logs and closes. The upload is a GET request built from the
 * review, the user id from the activity and the dish id, run on FetchDataAsyncTask; its callback
 * decodes a TTResponse and treats rCode 1 as success.
 */
package com.welbevo.androidapp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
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

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class QuickReviewDialog extends Dialog implements OnClickListener {
	private Dish dish;
	Dialog me;
	View view;
	TextView tView;
	TTBaseActivity activity;
	Button reviewBtn;
	Button cancelBtn;
	String text;
	public QuickReviewDialog(Context context, Dish _selectedDish, String userDishReview) {
		super(context,R.style.TransparentProgressDialog);
		setContentView(R.layout.quick_review_dialog);
		dish = _selectedDish;
		me = this;
		reviewBtn = (Button)findViewById(R.id.reviewSubmitButton);
		reviewBtn.setOnClickListener(this);
		cancelBtn = (Button)findViewById(R.id.reviewCancelButton);
		cancelBtn.setOnClickListener(this);
		tView=(EditText)findViewById(R.id.dishReviewText);
		tView.getLayoutParams().width = TTConfig.reviewBoxWidth;
		tView.getLayoutParams().height = TTConfig.reviewBoxHeight;
		
		tView.setText(userDishReview);
		// context must be a TTBaseActivity; the upload reads the user id and shows its messages
		// through it.
		activity = (TTBaseActivity) context;
	}

	public void submitReview(String reviewText) {
		// An empty review sends nothing; the URL and encoding exceptions below are printed and
		// otherwise ignored.
		if (reviewText.length() > 0) {
			try {
				// Only the review text is URL-encoded as UTF-8; the user and dish ids are appended
				// as they are.
				String uri = TTServerConfig.submitReviewUrl + "?review=" + URLEncoder.encode(reviewText, "UTF-8")
						+ "&user_id=" + activity.getFrAppContext().getUserId()
						+ "&dish_id=" + dish.getId();

				FetchDataAsyncTask fetchData = new FetchDataAsyncTask(activity, false) {
					@Override
					public void onPostExecute(String result) {
						// A null result is treated as a network failure and gets an error dialog,
						// and a decoded reply with any rCode other than 1 gets a retry toast; the
						// loading dialog is removed in every case.
						if (result == null) {
							TTLog.logActionFailed(TTAction.REVIEW_OK);
							Helper.showNetworkErrorDialog(QuickReviewDialog.this.activity, TTConfig.NET_CONNECTION_ERROR_TEXT,
									TTConfig.NET_CONNECTION_ERROR_TITLE);
						} else {
							TTResponse fr = gson.fromJson(result, TTResponse.class);
							if (fr.getrCode() == 1) {
								QuickReviewDialog.this.me.dismiss();
								TTLog.logActionCompleted(TTAction.REVIEW_OK);
							} else {
								TTLog.logActionFailed(TTAction.REVIEW_OK);
								Helper.showToast(QuickReviewDialog.this.activity, "Could not Submit Review. Please retry");
							}
						}
						removeLoadingDialog();
					}
				};
				fetchData.execute(new URL(uri));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.reviewSubmitButton:
			TTLog.logActionTaken(TTAction.REVIEW_OK);
			text = tView.getText().toString();
			Helper.showToast(activity, "Your review has been submitted for processing !");
			submitReview(text);
			dismiss();
			break;
		case R.id.reviewCancelButton:
			TTLog.logActionTaken(TTAction.REVIEW_CANCEL);
			dismiss();
			break;
		default:
			break;
		}
	}
}
