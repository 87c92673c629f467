/*
 * Drives the drawer's referral features against the server that the base class starts. Each test
 * first signs in from the city picker of the first start, then works a dialog or the share intent.
 * It checks the toast, whether the dialog stays open, or what the server recorded. The redeem
 * helper only fills and submits the Redeem dialog, so each caller waits for the outcome itself:
 * either assertRefused, which waits for the inline warning and dismisses the dialog, or a wait for
 * the dialog to close.
 */
package com.welbevo.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

/** The drawer's suggest, invite and redeem, signed in at the place picker of the first start. */
public class ReferralTest extends TTAppTestBase {

	@Test
	public void suggestsARestaurant() {
		start("vikram.shah@example.com");
		tapDrawerItem("Suggest Restaurant");
		Dialog suggest = ShadowDialog.getLatestDialog();
		((EditText) suggest.findViewById(R.id.restaurantText)).setText("Vidyarthi Bhavan, Basavanagudi");
		suggest.findViewById(R.id.resSubmitButton).performClick();
		waitFor(() -> "Restaurant has been submitted for processing !".equals(ShadowToast.getTextOfLatestToast()) && !suggest.isShowing());
		assertEquals(1, server.getSuggestions().size());
		assertEquals("Vidyarthi Bhavan, Basavanagudi", server.getSuggestions().get(0).get("restaurant").getAsString());
		// The suggestion is filed under user id 2, the id the activity holds after signing in as
		// this account, as SignInTest also checks.
		assertEquals("2", server.getSuggestions().get(0).get("user_id").getAsString());

		tapDrawerItem("Suggest Restaurant");
		Dialog empty = ShadowDialog.getLatestDialog();
		empty.findViewById(R.id.resSubmitButton).performClick();	// with no text
		waitFor(() -> "Could not Submit Restaurant. Please retry".equals(ShadowToast.getTextOfLatestToast()));
		// The count is still 1, so the empty submission never reached the server's suggestion
		// list.
		assertEquals(1, server.getSuggestions().size());
		assertTrue(empty.isShowing());	// left open for the retry
	}

	@Test
	public void invitesWithTheUsersReferralCode() {
		start("vikram.shah@example.com");
		tapDrawerItem("Invite And Earn");
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// VIKR2002 is the referral code this account gets from the server, and it is put into the
		// shared text.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Signup with my referral code VIKR2002 and get free vouchers worth Rs 100."));
	}

	@Test
	public void redeemsAnotherUsersCode() {
		start("tester@example.com");
		Dialog redeem = redeem("ASHA1001");
		waitFor(() -> !redeem.isShowing());
		assertEquals("Congratulations ! You have succesfully redeemed your code and earned miles!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusesCodesItCannotRedeem() {
		start("vikram.shah@example.com");
		// A fixed device id is set here, and the last check depends on it: after signing in as
		// another account on the same device, the code is refused because this device already
		// redeemed.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		assertRefused(redeem(""), R.string.fillValidCode);
		assertRefused(redeem("NOPE1234"), R.string.fillValidCode);
		assertRefused(redeem("VIKR2002"), R.string.ineligibleForRedeem);	// his own
		Dialog done = redeem("ASHA1001");
		// The successful redeem must be done before the next attempt, because the
		// emailAlreadyRedeemed refusal rests on it having been recorded.
		waitFor(() -> !done.isShowing());
		// A second code for the same account is refused by email; the same code tried by another
		// account on this device is refused by device.
		assertRefused(redeem("MEER3003"), R.string.emailAlreadyRedeemed);
		signOut();
		signInWithGoogle("tester@example.com");
		assertRefused(redeem("MEER3003"), R.string.deviceAlreadyRedeemed);
	}

	private void start(String email) {
		launch();
		// Google sign-in waits until the city list shows, that is until the first start's data has
		// loaded.
		waitFor(() -> shownView(R.id.cityListView) != null);
		signInWithGoogle(email);
	}

	private Dialog redeem(String code) {
		tapDrawerItem("Redeem");
		// The latest dialog is taken to be the one the drawer just opened, so an earlier Redeem
		// dialog must already be closed or dismissed.
		Dialog redeem = ShadowDialog.getLatestDialog();
		((EditText) redeem.findViewById(R.id.referralCode)).setText(code);
		redeem.findViewById(R.id.redeemSubmitButton).performClick();
		return redeem;
	}

	private void assertRefused(Dialog redeem, int message) {
		TextView warning = (TextView) redeem.findViewById(R.id.pleaseFillCode);
		// The same warning view shows every refusal reason, so its text is compared with the given
		// string resource and not only checked for visibility.
		waitFor(() -> warning.isShown() && warning.getText().toString().equals(activity.getString(message)));
		assertTrue(redeem.isShowing());
		// The dialog stays open after a refusal; dismissing it lets the next redeem call pick up a
		// fresh dialog as the latest.
		redeem.dismiss();
	}
}
