/*
 * Opens a dish from Bangalore's Trends and drives the share dialog. WhatsApp and Twitter shares
 * first toast that the app is missing; once the package manager knows them, they start send
 * intents, and the test checks their text. A Facebook share of a dish or of one's own review first
 * raises the login dialog, which the user skips. After a Facebook session is opened through the
 * SDK, the share shows the SharingDialog; its post fails because the Graph API cannot be reached,
 * which the test sees in a logged FlurryAgent event. The SDK's executor and active session are
 * static, so closeFacebook restores them after each test.
 */
package com.welbevo.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.facebook.Settings;
import com.welbevo.config.TTConfig;

/** Sharing a dish (WhatsApp, Twitter, Facebook) and one's own review (Facebook) from the dish screen. */
public class ShareTest extends TTAppTestBase {

	/**
	 * This is the SDK's executor from before any test replaced it, kept so that closeFacebook can
	 * put it back.
	 */
	private final Executor facebookExecutor = Settings.getExecutor();

	@After
	public void closeFacebook() {
		// Clearing the active session keeps a session opened here from carrying into later tests
		// in the same JVM.
		Session.setActiveSession(null);
		Settings.setExecutor(facebookExecutor);
	}

	@Test
	public void sharesADishOnWhatsAppAndTwitterOnceTheyAreInstalled() {
		openTrends();
		openDish("Butter Chicken");
		share(R.id.shareOnWhatsapp);
		assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
		share(R.id.shareOnTwitter);
		assertEquals("Twitter app isn't found", ShadowToast.getTextOfLatestToast());

		PackageInfo whatsApp = new PackageInfo();
		whatsApp.packageName = "com.whatsapp";
		// Installing a package named com.whatsapp is enough for the WhatsApp share to go ahead.
		shadowOf(activity.getPackageManager()).installPackage(whatsApp);
		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.packageName = "com.twitter.android";
		twitter.activityInfo.name = "com.twitter.composer.ComposerActivity";
		// Twitter is found among the apps that resolve a plain-text ACTION_SEND; this resolve info
		// gives its package and composer activity.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);
		share(R.id.shareOnWhatsapp);
		// The started intent wraps the actual send intent in EXTRA_INTENT, so the package and text
		// are read from that extra.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.whatsapp", send.getPackage());
		assertEquals("Butter Chicken @ Punjabi Dhaba, MG Road, Bangalore is delicious ! \n\nDownload Welbevo Food Jasoos now and "
				+ "discover amazing dishes around you.\n\n" + TTConfig.PLAY_STORE_LINK, send.getStringExtra(Intent.EXTRA_TEXT));
		share(R.id.shareOnTwitter);
		send = shadowOf(activity).getNextStartedActivity();
		// The Twitter share is aimed straight at the resolved component, and its text is shorter
		// than WhatsApp's: there is no locality after the restaurant and the download line is
		// shorter.
		assertEquals("com.twitter.android", send.getComponent().getPackageName());
		assertEquals("Butter Chicken @ Punjabi Dhaba is delicious ! \n\nDownload Welbevo and discover amazing dishes around you.\n\n"
				+ TTConfig.PLAY_STORE_LINK, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void sharesADishOnFacebookOnceFacebookIsOpen() {
		openTrends();
		// The user is signed in with Google first, so the login dialog that the Facebook share
		// raises shows only the Facebook options that asksForFacebookAndIsSkipped expects.
		signInWithGoogle("ravi.kumar@example.com");
		openDish("Butter Chicken");
		share(R.id.shareOnFB);
		asksForFacebookAndIsSkipped();

		openFacebookSession();
		share(R.id.shareOnFB);
		// The second argument is the analytics event name that the failed post logs for a dish
		// share.
		postsStoryThroughFacebook("Had Butter Chicken \nat\nPunjabi Dhaba,\nMG Road, Bangalore\nvia WelbeVo", "SHARE_DISH_API");
	}

	@Test
	public void sharesOwnReviewOnFacebook() {
		openTrends();
		signInWithGoogle("vikram.shah@example.com");
		openDish("Masala Dosa");
		ViewGroup reviews = (ViewGroup) shownView(R.id.reviewPreviewLayout);
		View own = null;
		// Every review row is checked: only the row holding this user's review text shows the
		// share layout, and own ends up as that row.
		for (int i = 0; i < reviews.getChildCount(); i++) {
			View review = reviews.getChildAt(i);
			boolean mine = visibleTexts(review).contains("Good dosa but the sambar was lukewarm.");
			assertEquals(mine, review.findViewById(R.id.shareReviewLayout).isShown());
			own = mine ? review : own;
		}
		own.findViewById(R.id.shareReviewLayout).performClick();
		asksForFacebookAndIsSkipped();

		openFacebookSession();
		own.findViewById(R.id.shareReviewLayout).performClick();
		// A review share logs its own event name, different from the dish share's.
		postsStoryThroughFacebook("Reviewed Masala Dosa \nat\nDosa Corner,\nMG Road, Bangalore\nvia WelbeVo", "SHARE_DISH_REVIEW_API");
	}

	/** Without a Facebook session the login dialog asks for Facebook (ALLOW_FB); the user skips it. */
	private void asksForFacebookAndIsSkipped() {
		Dialog login = ShadowDialog.getLatestDialog();
		assertTrue(login instanceof LoginDialog && login.isShowing());
		// These are the dialog's visible texts in layout order, so any extra option showing, such
		// as a Google one, breaks the match.
		assertEquals(List.of("Log in", "Log in by Facebook", "Skip"), visibleTexts(login.getWindow().getDecorView()));
		login.findViewById(R.id.skipButton).performClick();
	}

	/** A Facebook session opened the SDK's way; Facebook's answer to the app's "me" request (its servers are not here) does not come. */
	private void openFacebookSession() {
		// This executor drops every task, so the SDK's background requests never run.
		Settings.setExecutor(call -> { });
		Session.openActiveSessionWithAccessToken(activity, AccessToken.createFromExistingAccessToken("token", null, null,
				AccessTokenSource.FACEBOOK_APPLICATION_WEB, Arrays.asList("public_profile", "email", "publish_actions")), null);
		// The wait ends once the activity counts the session as a Facebook login, with no profile
		// answer needed.
		waitFor(() -> activity.isUserFBLogged());
	}

	/** No Facebook app here: the story goes through the SharingDialog to the Graph API, which cannot be reached. */
	private void postsStoryThroughFacebook(String story, String event) {
		Dialog sharing = ShadowDialog.getLatestDialog();
		assertTrue(sharing instanceof SharingDialog && sharing.isShowing());
		assertEquals(story, ((TextView) sharing.findViewById(R.id.fbopengraphStoryDesc)).getText().toString());
		sharing.findViewById(R.id.shareButtonSharingDlg).performClick();
		// The failed post shows only in the analytics log, as an event with this name and status
		// failed.
		waitFor(() -> ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(l -> l.msg.equals("logEvent " + event + " {status=failed}")));
	}

	private void share(int button) {
		shownView(R.id.ddShareButtonLayout).performClick();
		// The share dialog that the button opens is taken as the latest dialog, and one of its
		// buttons is tapped.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	private void openTrends() {
		launch();
		chooseCity("Bangalore", TTConfig.ALL_LOCALITIES);
	}

	private void openDish(String name) {
		tapRow(R.id.podiumItemsListView, name);
		waitFor(() -> shownView(R.id.ddShareButtonLayout) != null && shownView(R.id.reviewHeading) == null);
	}
}
