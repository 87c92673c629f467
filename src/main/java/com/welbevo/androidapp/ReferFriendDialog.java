/*
 * Collects a friend's name and email and passes them, with this dialog, to
 * TTMainActivity.referFriend. The checks run in order: name filled, email filled, email well
 * formed, email not the user's own. Only the first failing check shows its warning and stops the
 * submit. On success this class does not dismiss itself.
 */
package com.welbevo.androidapp;

import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welbevo.config.TTConfig;
import com.welbevo.enums.TTAction;
import com.welbevo.log.TTLog;

public class ReferFriendDialog extends TransparentProgressDialog implements View.OnClickListener {

	EditText friendEmail, friendName;
	TTBaseActivity activity;
	ReferFriendDialog me;

	public ReferFriendDialog(Context context) {
		super(context);
		setContentView(R.layout.refer_dialog);
		activity = (TTBaseActivity)context;
		me=this;
		friendName = (EditText)findViewById(R.id.recommendedFriendName);
		friendEmail = (EditText)findViewById(R.id.recommendedEmailId);			
		
		findViewById(R.id.recommendedEmailId).getLayoutParams().width = TTConfig.cityDropDownWidth;		
		findViewById(R.id.recommendedFriendName).getLayoutParams().width = TTConfig.cityDropDownWidth;		
		
		((Button)findViewById(R.id.recommendationCancelButton)).setOnClickListener(this);
		((Button)findViewById(R.id.recommendationSubmitButton)).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recommendationSubmitButton:
			TTLog.logActionTaken(TTAction.REVIEW_OK);
			// All three warnings are hidden before the checks so only the current failure shows.
			findViewById(R.id.pleaseFillNameTextViewId).setVisibility(View.GONE);
			findViewById(R.id.pleaseFillValidEmailTextViewId).setVisibility(View.GONE);
			findViewById(R.id.cantReferYourself).setVisibility(View.GONE);
			if (friendName.getText() == null || friendName.getText().toString().equals("")) {
				findViewById(R.id.pleaseFillNameTextViewId).setVisibility(View.VISIBLE);		
			} 
			else if (friendEmail.getText() == null || friendEmail.getText().toString().equals("")) {
				findViewById(R.id.pleaseFillValidEmailTextViewId).setVisibility(View.VISIBLE);
			} else {					
				if (!validateEmail(friendEmail.getText().toString())) {
					findViewById(R.id.pleaseFillValidEmailTextViewId).setVisibility(View.VISIBLE);
				} else {
					if (userReferringHimself()) {
						findViewById(R.id.cantReferYourself).setVisibility(View.VISIBLE);
					} 
					else {
						((TTMainActivity)activity).referFriend(me, friendEmail.getText().toString(), friendName.getText().toString());
					}
				}
			}
			
			break;
		case R.id.recommendationCancelButton:
			TTLog.logActionTaken(TTAction.REVIEW_CANCEL);
			dismiss();
			break;
		}
	}
	
	private boolean userReferringHimself() {
		String userEmailId;
		if (activity.isUserFBLogged())
			userEmailId = activity.getFrAppContext().getFbEmail();
		else
			userEmailId = activity.getFrAppContext().getgPlusEmail();
		
		return friendEmail.getText().toString().equalsIgnoreCase(userEmailId);
	}

	private boolean validateEmail(String email) {
		// Uses Android's built-in email pattern, and the whole string must match.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
