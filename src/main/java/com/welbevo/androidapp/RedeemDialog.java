/*
 * Shows a form where the signed-in user enters a referral code and sends it, with the user's
 * email, the device ID and the sign-up network, to the redeem endpoint. Submit checks that the
 * field is not empty, then redeemCode builds the request and runs it on a FetchDataAsyncTask. Its
 * callback either closes the dialog with a success toast or keeps it open with a message chosen by
 * the response code. The offer texts are shown only while the redeem-and-earn app parameter equals
 * 1.
 */
package com.welbevo.androidapp;

import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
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
import com.welbevo.serverApi.TTResponse;

import java.net.MalformedURLException;
import java.net.URL;

public class RedeemDialog extends TransparentProgressDialog implements
		View.OnClickListener {

	TTBaseActivity activity;
	String email;
	/**
	 * Lets the anonymous task callback, whose own this is the task, dismiss this dialog.
	 */
	RedeemDialog me;
	EditText codeEditText;
	TextView warningTextView;
	TextView redeemMessage;

	public RedeemDialog(Context context) {
		super(context);
		setContentView(R.layout.redeem_dialog);
		activity = (TTBaseActivity) context;
		me = this;

		// getting references to GUI elements
		codeEditText = (EditText) findViewById(R.id.referralCode);
		redeemMessage = (TextView) findViewById(R.id.redeemMessage);
		warningTextView = (TextView) findViewById(R.id.pleaseFillCode);

		// Any value other than 1 hides both offer texts.
		if (activity.getAppParams().get_redeem_and_earn_running() == 1)
		{
			findViewById(R.id.redeemTextId).setVisibility(View.VISIBLE);
			findViewById(R.id.redeemTCTextId).setVisibility(View.VISIBLE);
		} 
		else 
		{
			findViewById(R.id.redeemTextId).setVisibility(View.GONE);
			findViewById(R.id.redeemTCTextId).setVisibility(View.GONE);
		}
		findViewById(R.id.referralCode).getLayoutParams().width = TTConfig.cityDropDownWidth;

		((Button) findViewById(R.id.redeemCancelButton)).setOnClickListener(this);
		((Button) findViewById(R.id.redeemSubmitButton)).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.redeemSubmitButton:
			TTLog.logActionTaken(TTAction.REDEEM_OK);
			// The warning is hidden first so a resubmission does not keep an earlier error
			// visible; it reappears only if this attempt fails a check.
			findViewById(R.id.pleaseFillCode).setVisibility(View.GONE);
			if (codeEditText.getText() == null
					|| codeEditText.getText().toString().equals("")) {
				findViewById(R.id.pleaseFillCode).setVisibility(View.VISIBLE);
			} else {
				if (!validateCode(codeEditText.getText().toString())) {
					findViewById(R.id.pleaseFillCode).setVisibility(View.VISIBLE);
				} else {
					redeemCode(codeEditText.getText().toString());
				}
			}
			
			break;
		case R.id.redeemCancelButton:
			TTLog.logActionTaken(TTAction.REDEEM_CANCEL);
			dismiss();
			break;
		}
	}

	public void redeemCode(String code) {

		String email;
		// The email comes from the Facebook login if it is active, otherwise from the Google Plus
		// login.
		if (activity.isUserFBLogged())
			email = activity.getFrAppContext().getFbEmail();
		else
			email = activity.getFrAppContext().getgPlusEmail();

		String trimmedCode = code.trim();
		TelephonyManager mngr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = mngr.getDeviceId();
		// Email and code are URL-encoded, the code after trimming; the device ID is appended as
		// is, and the network is the sign-up method's enum name in lower case.
		String url = TTServerConfig.redeemReferralCode + "?emailId=" + Uri.encode(email) + 
				"&code=" + Uri.encode(trimmedCode) + "&imei=" + imei  + "&network=" + 
				activity.getFrAppContext().getTtuserSignUpMethod().name().toLowerCase();
				
		 
		TTLog.logActionTaken(TTAction.REDEEM);
		try {
			// Both branches that parse a response call removeLoadingDialog on the task before
			// changing the dialog.
			new FetchDataAsyncTask(activity, true) {
				@Override
				public void onPostExecute(String result) {
					// A null result is handled as a network failure.
					if (result == null) {
						TTLog.logActionFailed(TTAction.REDEEM);
						Helper.showNetworkErrorDialog(activity,TTConfig.NET_CONNECTION_ERROR_TEXT,TTConfig.NET_CONNECTION_ERROR_TITLE);
					} else {
						TTResponse fr = gson.fromJson(result,TTResponse.class);
						// Code 1 means success and closes the dialog; -3, -2 and -4 show the
						// email-already-redeemed, device-already-redeemed and ineligible messages,
						// and any other code shows the generic valid-code prompt, leaving the
						// dialog open for a retry.
						if (fr.getrCode() == 1) {
							me.dismiss();
							removeLoadingDialog();
							Helper.showToast(
									activity,
									"Congratulations ! You have succesfully redeemed your code and earned miles!");
						} else {
							removeLoadingDialog();
							warningTextView.setVisibility(View.VISIBLE);
							if (fr.getrCode() == -3) {									
								warningTextView.setText(activity.getResources().getString(R.string.emailAlreadyRedeemed));									
							} 
							else if (fr.getrCode() == -2) {									
								warningTextView.setText(activity.getResources().getString(R.string.deviceAlreadyRedeemed));									
							} 
							else if (fr.getrCode() == -4) {									
								warningTextView.setText(activity.getResources().getString(R.string.ineligibleForRedeem));									
							}								
							else {								
								warningTextView.setText(activity.getResources().getString(R.string.fillValidCode));									
							}
						}
					}
				}

			}.execute(new URL(url));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	private boolean validateCode(String code) {
		
		return true;
	}
}
