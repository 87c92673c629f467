/*
 * Drives Google+ sign-in for a TTBaseActivity through a GoogleApiClient, and the activity has to
 * forward its onStart, onStop, onSaveInstanceState and onActivityResult calls here. A failed
 * connection keeps its ConnectionResult; if the user has clicked sign-in, the manager opens that
 * result's resolution screen, and the answer returns through onActivityResult to reconnect.
 * onConnected copies the account's id, email, name and image URL into the app context and asks the
 * activity for the user's details. mIntentInProgress prevents a second resolution screen while one
 * is showing, and it survives activity recreation through the saved state.
 */
package com.welbevo.googleauthentication;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.welbevo.androidapp.TTBaseActivity;
import com.welbevo.androidapp.TTSignUp;

//Google+ sign-in and sign-out for TTBaseActivity
public class GoogleAuthManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	public static final int RC_SIGN_IN = 0;
	private static final String INTENT_IN_PROGRESS_KEY = "gPlusIntentInProgress";

	private TTBaseActivity activity;
	private GoogleApiClient mGoogleApiClient;
	private boolean mSignInClicked = false;
	private boolean mIntentInProgress = false;
	private ConnectionResult mConnectionResult;

	public GoogleAuthManager(TTBaseActivity activity) {
		this.activity = activity;
		// Restored before the client is built, so a resolution screen open before recreation is
		// not launched a second time.
		if (activity.ttSavedInstanceState != null) {
			mIntentInProgress = activity.ttSavedInstanceState.getBoolean(INTENT_IN_PROGRESS_KEY, false);
		}
		mGoogleApiClient = new GoogleApiClient.Builder(activity)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Plus.API)
				.build();
	}

	public void onStart() {
		mGoogleApiClient.connect();
	}

	public void onStop() {
		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(INTENT_IN_PROGRESS_KEY, mIntentInProgress);
	}

	public void onGoogleSignInButtonClick() {
		mSignInClicked = true;
		// While a connect is under way the click only sets the flag; onConnected or
		// onConnectionFailed then acts on it.
		if (!mGoogleApiClient.isConnecting()) {
			if (mConnectionResult != null && mConnectionResult.hasResolution()) {
				resolveSignInError();
			} else {
				mGoogleApiClient.connect();
			}
		}
	}

	public void onGoogleSignoutClick() {
		if (mGoogleApiClient.isConnected()) {
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			// Clearing the default account before disconnecting makes the next connect ask for an
			// account again.
			mGoogleApiClient.disconnect();
			//reconnecting fails now (no account chosen) and onConnectionFailed finishes the sign-out
			mGoogleApiClient.connect();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RC_SIGN_IN) {
			mIntentInProgress = false;
			// A cancelled resolution clears the click and the loading dialog, so the next failure
			// does not reopen the resolution on its own.
			if (resultCode != Activity.RESULT_OK) {
				mSignInClicked = false;
				activity.removeLoadingWaitDialog();
			} else if (!mGoogleApiClient.isConnecting()) {
				mGoogleApiClient.connect();
			}
		}
	}

	private void resolveSignInError() {
		if (mConnectionResult.hasResolution()) {
			try {
				mIntentInProgress = true;
				// Request code RC_SIGN_IN routes the answer back to onActivityResult above.
				mConnectionResult.startResolutionForResult(activity, RC_SIGN_IN);
			} catch (IntentSender.SendIntentException e) {
				mIntentInProgress = false;
				mGoogleApiClient.connect();
			}
		} else {
			mSignInClicked = false;
			activity.removeLoadingWaitDialog();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		mConnectionResult = null;
		// Skipped when already signed in, so a reconnect after suspension does not fetch details
		// again.
		if (!activity.isUserGoogleLogged()) {
			Person person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
			String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
			activity.getFrAppContext().setgPlusId(person.getId());
			activity.getFrAppContext().setgPlusEmail(email);
			activity.getFrAppContext().setgPlusDisplayName(person.getDisplayName());
			activity.getFrAppContext().setgPlusImageURL(person.getImage().getUrl());
			// For example: clicked with no Facebook login gives register and send both true;
			// clicked while Facebook-logged gives both false; a silent reconnect gives register
			// false and send true.
			boolean register = mSignInClicked && !activity.isUserFBLogged();
			boolean sendActionToServer = !(mSignInClicked && activity.isUserFBLogged());
			activity.setUserGoogleLogged(true);
			activity.getTTUserDetails(email, person.getId(), person.getDisplayName(), register, TTSignUp.GOOGLE, sendActionToServer);
		}
		// Cleared on every connect, so a later automatic reconnect counts as silent.
		mSignInClicked = false;
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnects at once, whatever the cause.
		mGoogleApiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// While a resolution is showing, a failure reported meanwhile cannot replace the stored
		// result or open a second screen.
		if (!mIntentInProgress) {
			mConnectionResult = result;
			if (mSignInClicked) {
				resolveSignInError();
			}
		}
		// Runs on every failure, including those during a resolution and the deliberate reconnect
		// after sign-out.
		activity.afterUserLoggedOutFromGoogle();
	}
}
