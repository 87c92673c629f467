/*
 * Covers the main activity's sign-in paths. The first test signs in with Google from the profile
 * tab and then out, checking the user data and screens on each side. The next two check that
 * Google sign-in fails with no Google account on the device, and that Facebook sign-in hands over
 * to the SDK's login activity, which is then cancelled. The last checks the profile's dish lists
 * and search for a signed-in user, then the empty lists of a new user after switching accounts.
 * Each test checks the activity's logged-in flags along with what the screen shows.
 */
package com.welbevo.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.welbevo.config.TTConfig;

public class SignInTest extends TTAppTestBase {

	@Test
	public void signsInWithGoogleFromTheProfileAndOut() {
		launch();
		chooseCity("Bangalore", TTConfig.ALL_LOCALITIES);
		// Navigation item 3 is the profile tab, which shows a login button while nobody is signed
		// in.
		activity.getSupportActionBar().setSelectedNavigationItem(3);
		waitFor(() -> shownView(R.id.favFragment_login_button) != null);
		shownView(R.id.favFragment_login_button).performClick();
		signInWithGoogle("vikram.shah@example.com");
		// The server gives this account user id 2 and referral code VIKR2002.
		assertEquals(2, activity.getFrAppContext().getUserId());
		assertEquals("VIKR2002", activity.getFrAppContext().getTtUserRefCode());
		waitFor(() -> shownView(R.id.userProfileLayout) != null);
		// Only the first two visible texts are checked: the part of the email before the @ and the
		// user's 30 TINGE.
		assertEquals(List.of("vikram.shah", "30 TINGE"), visibleTexts(shownView(R.id.userProfileLayout)).subList(0, 2));

		shownView(R.id.facebookLoginLogout).performClick();
		Dialog account = ShadowDialog.getLatestDialog();
		// While signed in with Google, the account dialog offers Google sign-out in place of
		// sign-in.
		assertEquals(List.of("Log in", "Logout from Google", "Skip"), visibleTexts(account.getWindow().getDecorView()));
		account.findViewById(R.id.google_sign_out_button).performClick();
		waitFor(() -> !activity.isUserTTLogged() && shownView(R.id.favFragmentLoginContainer) != null);
		assertFalse(activity.isUserGoogleLogged());
		// Signing out also drops the user data that the user data manager held.
		assertNull(activity.getUserDataManager().getUserDataWrapper());
	}

	@Test
	public void googleSignInFailsWithoutAGoogleAccountOnTheDevice() {
		launch();
		waitFor(() -> shownView(R.id.cityListView) != null);
		tapDrawerItem("Account");
		ShadowDialog.getLatestDialog().findViewById(R.id.google_sign_in_button).performClick();
		// The wait dialog shows as soon as the button is tapped; the wait for it to close lets the
		// sign-in attempt run its course.
		assertTrue(activity.loadingWaitDialog.isShowing());
		waitFor(() -> !activity.loadingWaitDialog.isShowing());
		// No intent sender request is recorded, unlike a successful sign-in, where the account
		// chooser is started this way.
		assertNull(shadowOf(activity).getLastIntentSenderRequest());
		assertFalse(activity.isUserTTLogged());
	}

	@Test
	public void facebookSignInHandsOverToTheFacebookSdk() {
		launch();
		waitFor(() -> shownView(R.id.cityListView) != null);
		tapDrawerItem("Account");
		ShadowDialog.getLatestDialog().findViewById(R.id.fb_login_button1).performClick();
		IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.facebook.LoginActivity", login.intent.getComponent().getClassName());
		// Cancelling the Facebook login activity brings the app back to the city list with no user
		// logged in.
		shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		waitFor(() -> shownView(R.id.cityListView) != null);
		assertFalse(activity.isUserFBLogged());
		assertFalse(activity.isUserTTLogged());
	}

	@Test
	public void profileShowsTheUsersDishes() {
		launch();
		chooseCity("Bangalore", TTConfig.ALL_LOCALITIES);
		signInWithGoogle("vikram.shah@example.com");
		activity.getSupportActionBar().setSelectedNavigationItem(3);
		waitFor(() -> shownView(R.id.reviewedDishesListView) != null);
		// Each count shows as its number, a line break and its label.
		assertEquals(List.of("2\nReviews", "0\nDiscoveries", "2\nRatings", "1\nFavourites"), List.of(text(R.id.reviewWritten),
				text(R.id.dishesDiscovered), text(R.id.dishesRated), text(R.id.dishesFav)));
		assertEquals(List.of("Masala Dosa", "Paneer Tikka Masala"), rowNames(R.id.reviewedDishesListView));
		shownView(R.id.ratedDishesTab).performClick();
		assertEquals(List.of("Masala Dosa", "Paneer Tikka Masala"), rowNames(R.id.ratedDishesListView));
		shownView(R.id.favDishesTab).performClick();
		assertEquals(List.of("Butter Chicken"), rowNames(R.id.favDishesListView));
		shownView(R.id.addedDishesTab).performClick();
		assertEquals(List.of(), rowNames(R.id.addedDishesListView));

		// The query filters the profile's lists; the rated tab then shows only the matching dish.
		typeInSearchView(R.id.favSearchViewId, "paneer");
		shownView(R.id.ratedDishesTab).performClick();
		waitFor(() -> rowNames(R.id.ratedDishesListView).equals(List.of("Paneer Tikka Masala")));
		tapRow(R.id.ratedDishesListView, "Paneer Tikka Masala");
		waitFor(() -> shownView(R.id.dishNameView) != null);
		assertEquals("Paneer Tikka Masala", text(R.id.dishNameView));
		// A dish opened from the profile is shown in a FavDishDetailsFragment inside the tab
		// content.
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof FavDishDetailsFragment);

		activity.onBackPressed();
		typeInSearchView(R.id.favSearchViewId, "");
		signOut();
		signInWithGoogle("tester@example.com");	// a new user, with no dishes yet
		waitFor(() -> shownView(R.id.favDishesListView) != null);
		assertEquals(List.of(), rowNames(R.id.favDishesListView));
		shownView(R.id.ratedDishesTab).performClick();
		assertEquals(List.of(), rowNames(R.id.ratedDishesListView));
	}

	private String text(int id) {
		return ((TextView) shownView(id)).getText().toString();
	}
}
