/*
 * Dialog offering Facebook login or logout, Google sign-in or sign-out, and a skip button, each
 * sized from TTConfig. refresh(mode) decides which buttons are visible. It first makes three of
 * them visible, then lets the current Google and Facebook state choose between sign-in and
 * sign-out, and then lets the mode hide more. Clicks go to the hosting activity, which must be a
 * TTBaseActivity. Each login or logout click dismisses the dialog, while skip asks the activity to
 * hide it.
 */
package com.welbevo.androidapp;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.common.SignInButton;
import com.welbevo.config.TTConfig;

public class LoginDialog extends TransparentProgressDialog implements OnClickListener
{
	Button loginButton;
	Button facebookButton;
	SignInButton googleLoginButton;
	
	Button skipButton;
	Button googleLogoutButton;
	
	 TTBaseActivity activity;
	
	ViewGroup.LayoutParams params;
	
	LoginDialog me;
	
	/**
	 * Only written, by setFRCancelable, which also applies the value to the dialog and to the skip
	 * button.
	 */
	private boolean isCancelable = true;
	
	public LoginDialog(Context context)
	{
		
		super(context);
		
		
		activity = (TTBaseActivity) context;
		
		me = this;
		
		setContentView(R.layout.login_dialog);
	    setTitle(null);
	    // Clears any cancel listener, so cancelling the dialog triggers no callback.
	    setOnCancelListener(null);
	    
	    facebookButton=(Button) this.findViewById(R.id.fb_login_button);
	    loginButton=(Button) this.findViewById(R.id.fb_login_button1);
	    
	    googleLoginButton = (SignInButton) this.findViewById(R.id.google_sign_in_button);
	    googleLogoutButton = (Button) this.findViewById(R.id.google_sign_out_button);
	   
	    // Each button's size is overwritten from TTConfig, and the params are set back so the view
	    // takes the new size.
	    params = loginButton.getLayoutParams();
		params.width = TTConfig.cityDropDownWidth;
		params.height = TTConfig.buttonHeight;
		loginButton.setLayoutParams(params);
	    
	    params = facebookButton.getLayoutParams();
		params.width = TTConfig.cityDropDownWidth;
		params.height = TTConfig.buttonHeight;
		facebookButton.setLayoutParams(params);
	    
	    params = googleLoginButton.getLayoutParams();
		// The Google sign-in button gets 15 extra pixels in each dimension; with a drop-down width
		// of 300, it becomes 315 wide.
		params.width = TTConfig.cityDropDownWidth + 15;
		params.height = TTConfig.buttonHeight + 15;
		googleLoginButton.setLayoutParams(params);
	    
	    params = googleLogoutButton.getLayoutParams();
		params.width = TTConfig.cityDropDownWidth;
		params.height = TTConfig.buttonHeight;
		googleLogoutButton.setLayoutParams(params);
	   
	    
	    skipButton = (Button) this.findViewById(R.id.skipButton);
		params = skipButton.getLayoutParams();
		params.width = TTConfig.cityDropDownWidth;
		params.height = TTConfig.buttonHeight;
		skipButton.setLayoutParams(params);

	    //Registering the listeners
	    skipButton.setOnClickListener(this);
	    facebookButton.setOnClickListener(this);
	    googleLoginButton.setOnClickListener(this);
	    googleLogoutButton.setOnClickListener(this);
	    
	    loginButton.setOnClickListener(this);
	}
	
	public void refresh(LoginDialogMode loginDlgMode)
	{
		// These three are reset to visible first, so a button hidden by an earlier refresh with
		// another mode comes back.
		googleLoginButton.setVisibility(View.VISIBLE);
		googleLogoutButton.setVisibility(View.VISIBLE);
		loginButton.setVisibility(View.VISIBLE);
		
		// Leaves exactly one of Google sign-in or sign-out visible, according to the current
		// Google login state, before the mode rules below hide more.
		updateGoogleButtons();
		updateLoginButtonText();
		
		if(loginDlgMode == LoginDialogMode.SIGNUP)
		{
			if(activity.isUserTTLogged())
			{
				// In SIGNUP mode, a logged-in user who signed up with Facebook loses both Google
				// buttons, and one who signed up with Google loses the Facebook button. A user who
				// is not logged in keeps what updateGoogleButtons chose.
				if(activity.getFrAppContext().getTtuserSignUpMethod() == TTSignUp.FACEBOOK)
				{
					googleLoginButton.setVisibility(View.GONE);
					googleLogoutButton.setVisibility(View.GONE);
				}
				else if(activity.getFrAppContext().getTtuserSignUpMethod() == TTSignUp.GOOGLE)
				{
					loginButton.setVisibility(View.GONE);
				}
			}
		}
		else if(loginDlgMode == LoginDialogMode.ALLOW_FB)
		{
			// ALLOW_FB hides both Google buttons whatever the Google login state.
			googleLoginButton.setVisibility(View.GONE);
			googleLogoutButton.setVisibility(View.GONE);
		}
		
	}
	
	private void updateGoogleButtons()
	{	
		if(activity.isUserGoogleLogged())
		{
			googleLoginButton.setVisibility(View.GONE);
			googleLogoutButton.setVisibility(View.VISIBLE);
		}
		else
		{
			googleLoginButton.setVisibility(View.VISIBLE);
			googleLogoutButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The skip button is shown only when the dialog can be cancelled, so a dialog that cannot be
	 * cancelled offers no way to skip.
	 */
	public void setFRCancelable(boolean _isCancelable)
	{
		isCancelable = _isCancelable;
		
		if(isCancelable)
		{
			setCancelable(true);
			skipButton.setVisibility(View.VISIBLE);
		}
		else
		{
			setCancelable(false);
			skipButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.fb_login_button1:
			{
				activity.clickFBLoginButton();
				// Each login or logout click hands off to the activity and then dismisses. Skip
				// instead lets the activity hide the dialog.
				this.dismiss();
			}
			break;
			
			case R.id.skipButton:
			{
				skipButtonPressed();
			}
			break;
			
			case R.id.google_sign_in_button:
			{
				activity.onGoogleSignInButtonClick();
				this.dismiss();
			}
			break;
			
			case R.id.google_sign_out_button:
			{
				activity.onGoogleSignoutClick();
				this.dismiss();
			}
			break;
			
			default:
				break;
		}
	}

	/**
	 * One button serves both Facebook login and logout, and its label follows the current Facebook
	 * login state. The click always calls clickFBLoginButton.
	 */
	private void updateLoginButtonText()
	{
		if(activity.isUserFBLogged())
		{
			loginButton.setText("Logout from Facebook");
		}
		else
		{
			loginButton.setText("Log in by Facebook");
		}
	}
	
	/**
	 * The label is refreshed on every show, since the Facebook login state can change while the
	 * dialog is hidden.
	 */
	@Override
	public void show()
	{
		updateLoginButtonText();
		super.show();
	}

	/**
	 * Leaves closing to the activity rather than dismissing the dialog here.
	 */
	private void skipButtonPressed()
	{		
		activity.hideLoginDialog();
	}
}
