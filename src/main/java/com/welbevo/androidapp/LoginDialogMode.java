package com.welbevo.androidapp;

/**
 * Selects which sign-in buttons LoginDialog.refresh leaves visible.
 */
public enum LoginDialogMode
{
	/**
	 * User can use either FB or google for signing in.
	 */
	SIGNUP,
	
	/**
	 * User can use only FB for signing in.
	 */
	ALLOW_FB
}
