/*
 * Customises the Facebook settings screen used for login. It takes the ScrollView built by the
 * base fragment and recolours its background, then appends a "May Be Later" button to the inner
 * LinearLayout. It also restyles the Facebook login button with the same blue drawable and
 * configured size, and asks for email and public profile read permissions. The host must be a
 * TTBaseActivity, because pressing the skip button calls its hideLoginDialog.
 */
package com.welbevo.androidapp;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.widget.LoginButton;
import com.facebook.widget.UserSettingsFragment;
import com.welbevo.config.TTConfig;

import java.util.Arrays;

public class LoginFragment extends UserSettingsFragment implements OnClickListener {
	ScrollView view;
	ViewGroup.LayoutParams params;
	LoginButton facebookButton;
	TextView tv;
	int clr;
	TTBaseActivity activity;
	LinearLayout innerLayout;
	Button skipButton;
	Drawable dr;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base fragment's root must be a ScrollView whose first child is a LinearLayout; the
		// casts here and at innerLayout fail otherwise.
		view = (ScrollView) super.onCreateView(inflater, container, savedInstanceState);
		clr = getResources().getColor(R.color.textColor);
		view.setBackgroundColor(clr);
		// Both the skip button's context and its click handling rely on this cast, so any other
		// host activity throws ClassCastException here.
		activity = (TTBaseActivity)getActivity();
		innerLayout = (LinearLayout) view.getChildAt(0);
		dr = getResources().getDrawable(R.drawable.bluebutton);
      

		// Add skip button
		addSkipButton();

		//modify the facebook button
		modifyFacebookButton();

		setReadPermissions(Arrays.asList("email","public_profile"));
		return view;
	}
      

	
	private void modifyFacebookButton(){
		facebookButton = (LoginButton)view.findViewById(R.id.com_facebook_usersettingsfragment_login_button);
		facebookButton.setBackgroundDrawable(dr);
		params = facebookButton.getLayoutParams();
		params.width = TTConfig.cityDropDownWidth;
		params.height = TTConfig.buttonHeight;
		facebookButton.setLayoutParams(params);

		// change text color
		facebookButton.setTextColor(Color.WHITE);
	}
	
	private void addSkipButton(){
		skipButton = new Button(activity);
		// id used by onClick to recognise the button
		skipButton.setId(R.id.skipButton);
		// The button is added to the layout before its params are read, because getLayoutParams
		// returns null until a parent assigns default ones; a LinearLayout parent hands out
		// LinearLayout.LayoutParams, which is what makes the later cast valid.
		innerLayout.addView(skipButton);

		params = skipButton.getLayoutParams();
		params.width = TTConfig.cityDropDownWidth;
		params.height = TTConfig.buttonHeight;

		skipButton.setTextColor(Color.WHITE);
		skipButton.setLayoutParams(params);
		skipButton.setText("May Be Later");
		skipButton.setTypeface(null, Typeface.BOLD);
		skipButton.setOnClickListener(this);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) skipButton.getLayoutParams();
		lp.gravity = Gravity.CENTER;
		skipButton.setBackgroundDrawable(dr);		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.skipButton:
			skipButtonPressed();
			break;
		}
	}

	private void skipButtonPressed(){
		
		activity.hideLoginDialog();	

	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	  public void onStop() {
	    super.onStop();	    
	  }

}
