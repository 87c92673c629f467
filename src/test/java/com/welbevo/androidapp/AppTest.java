/*
 * Each test runs against the base class's stub server. The update test restarts that server with
 * system properties that set the update type and the minimum app version. relaunch() runs the
 * activity's full teardown before starting it again, so each start sees only what the app kept
 * from the previous one.
 */
package com.welbevo.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welbevo.config.TTConfig;
import com.welbevo.config.TTServerConfig;
import com.welbevo.stubserver.WelbevoServer;

/** The app-level jobs: the tour, rating and sharing the app, and the update prompt. */
public class AppTest extends TTAppTestBase {

	/**
	 * The store address that both the rate item and the update prompt must open.
	 */
	private static final String STORE = "market://details?id=com.welbevo.androidapp";

	@Test
	public void takesTheTourOnceAfterTheFirstLoadAndFromTheDrawer() {
		// The first load after a place is chosen starts the tutorial on its own.
		openTrends();
		Intent tour = shadowOf(activity).getNextStartedActivity();
		assertEquals(TutorialActivity.class.getName(), tour.getComponent().getClassName());
		// Built from the captured intent, so it gets the same extras the app sent.
		TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, tour).setup().get();
		ViewPager pages = (ViewPager) tutorial.findViewById(R.id.tutorialViewPager);
		assertEquals(4, pages.getAdapter().getCount());
		// Jumps to the last of the four pages without the scroll animation; the explore button is
		// on that page.
		pages.setCurrentItem(3, false);
		waitFor(() -> tutorial.findViewById(R.id.tutExploreBtnLayout) != null);
		tutorial.findViewById(R.id.tutExploreBtnLayout).performClick();
		assertTrue(tutorial.isFinishing());

		relaunch();
		// No tutorial on the second start, so the automatic tour runs only once.
		assertNull(shadowOf(activity).getNextStartedActivity());
		tapDrawerItem("Take the tour");
		// The drawer item starts the tour again, whatever was shown before.
		assertEquals(TutorialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void ratesAndSharesTheAppFromTheDrawer() {
		openTrends();
		tapDrawerItem("Rate the app");
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(Uri.parse(STORE), rate.getData());
		tapDrawerItem("Share the app");
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// Only the ending is fixed: a line break followed by the Play Store link; the lead-in text
		// is not checked.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + TTConfig.PLAY_STORE_LINK));
	}

	@Test
	public void promptsForAnUpdateWhenTheMarketDataAsksForIt() throws Exception {
		// Update type 1 with minimum version 2 gives the forced prompt. It is not cancelable, has
		// no negative button, and is still showing after its positive button opens the store.
		restartServer("1", "2");
		openTrends();
		AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(TTConfig.NEW_UPDATE_TEXT, shadowOf(forced).getMessage().toString());
		assertFalse(shadowOf(forced).isCancelable());
		assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(forced.isShowing());
		assertEquals(Uri.parse(STORE), shadowOf(activity).getNextStartedActivity().getData());

		// Update type 2 with the same minimum gives a cancelable prompt that a negative tap
		// dismisses.
		restartServer("2", "2");
		relaunch();
		AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
		// A fresh dialog, not the forced one left over from the previous start.
		assertTrue(optional != forced && optional.isShowing() && shadowOf(optional).isCancelable());
		optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !optional.isShowing());

		restartServer("2", "1");	// the installed version is the minimum: no prompt
		relaunch();
		// The latest dialog is still the optional one, so no new prompt was made.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == optional);
	}

	private void restartServer(String updateType, String minAppVersion) throws Exception {
		server.stop();
		// The properties are set before start and cleared in finally, so the stub can read them
		// only while starting, and neither later tests nor a failed start leave values behind.
		System.setProperty("welbevo.updateType", updateType);
		System.setProperty("welbevo.minAppVersion", minAppVersion);
		try {
			// Uses the same port as the configured server base, so the app keeps reaching the new
			// stub.
			server = WelbevoServer.start(Uri.parse(TTServerConfig.SERVER_BASE).getPort(), "stubs/welbevo-seed.json");
		} finally {
			System.clearProperty("welbevo.updateType");
			System.clearProperty("welbevo.minAppVersion");
		}
	}

	private void openTrends() {
		launch();
		chooseCity("Bangalore", TTConfig.ALL_LOCALITIES);
	}

	private void relaunch() {
		// A full pause, stop and destroy comes before launching again. The wait for Trends rows
		// needs a place to have been chosen earlier.
		controller.pause().stop().destroy();
		launch();
		waitFor(() -> !rowNames(R.id.podiumItemsListView).isEmpty());
	}
}
