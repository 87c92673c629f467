/*
 * Lists the sign-up choices, with `NONE` meaning neither Google nor Facebook.
 */
package com.welbevo.androidapp;

public enum TTSignUp {
	
	GOOGLE,FACEBOOK,NONE
}
