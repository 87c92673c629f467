package com.welbevo.androidapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welbevo.config.TTServerConfig;
import com.welbevo.entities.Helper;
import com.welbevo.googleauthentication.GoogleAuthManager;
import com.welbevo.stubserver.WelbevoServer;

/** Runs the app as its launcher does, against the backend replacement from stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class TTAppTestBase {

	protected WelbevoServer server;
	protected ActivityController<TTMainActivity> controller;
	protected TTMainActivity activity;

	@Before
	public void startServer() throws Exception {
		Helper.netErrorDlg = null;	// as in a new process: an earlier test's activity may have left its dialog open
		// The port comes from the app's own server base, so the app reaches this server unchanged.
		// The seed path is relative to the working directory.
		server = WelbevoServer.start(Uri.parse(TTServerConfig.SERVER_BASE).getPort(), "stubs/welbevo-seed.json");
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	protected TTMainActivity launch() {
		// setup takes the activity through create, start, resume and becoming visible.
		controller = Robolectric.buildActivity(TTMainActivity.class).setup();
		activity = controller.get();
		return activity;
	}

	/** Lets the main looper and the app's background tasks run until done holds. */
	protected void waitFor(BooleanSupplier done) {
		// Fails the test after 30 s of wall-clock time.
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// Each turn moves the main looper's clock 100 ms so posted and delayed work runs. The
			// short real sleep gives the app's background threads time to finish.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Picks the city and then the locality in the location pickers on screen, as a user taps them, and waits for that place's Trends. */
	protected void chooseCity(String city, String locality) {
		tapRow(R.id.cityListView, city);
		tapRow(R.id.locListView, locality);
		// The title is the city and locality joined by "-", as "Bangalore-All". Rows must also be
		// loaded.
		waitFor(() -> (city + "-" + locality).equals(String.valueOf(activity.getSupportActionBar().getTitle()))
				&& shownView(R.id.podiumItemsListView) != null && !rowNames(R.id.podiumItemsListView).isEmpty());
	}

	/** Waits for the list (or grid) on screen to show a row with this text, and taps the row. */
	protected void tapRow(int listId, String text) {
		waitFor(() -> rowWith(listId, text) >= 0);
		AdapterView<?> list = (AdapterView<?>) shownView(listId);
		// The index is looked up again because the wait only tells whether a row exists.
		int i = rowWith(listId, text);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
	}

	private int rowWith(int listId, String text) {
		AdapterView<?> list = (AdapterView<?>) shownView(listId);
		for (int i = 0; list != null && i < list.getCount(); i++) {
			// Null items such as footers are skipped. A row matches only when one of its visible
			// texts equals the text exactly.
			if (list.getItemAtPosition(i) != null && visibleTexts(list.getAdapter().getView(i, null, list)).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	/** The first text of each row of the list (or grid) on screen, such as the dishes' names; footers left out. */
	protected List<String> rowNames(int listId) {
		List<String> names = new ArrayList<String>();
		AdapterView<?> list = (AdapterView<?>) shownView(listId);
		for (int i = 0; list != null && i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) != null) {
				// Throws if a row shows no text at all.
				names.add(visibleTexts(list.getAdapter().getView(i, null, list)).get(0));
			}
		}
		return names;
	}

	/** Types text into the query box of the search view on screen with this id. */
	protected void typeInSearchView(int searchViewId, String text) {
		waitFor(() -> shownView(searchViewId) != null);
		((TextView) shownView(searchViewId).findViewById(R.id.abs__search_src_text)).setText(text);
	}

	/** Types the query into the search view on screen with this id and presses the keyboard's search key. */
	protected void submitSearch(int searchViewId, String query) {
		typeInSearchView(searchViewId, query);
		((TextView) shownView(searchViewId).findViewById(R.id.abs__search_src_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** The view with this id that is on screen (fragments kept on the back stack hold views with the same ids). */
	protected View shownView(int id) {
		return shownView(activity.getWindow().getDecorView(), id);
	}

	private static View shownView(View v, int id) {
		// isShown also needs every ancestor visible, so views of fragments kept on the back stack
		// are passed over. The search is depth-first and returns the first match.
		if (v.getId() == id && v.isShown()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = shownView(((ViewGroup) v).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the drawer's item with this text (the drawer's sliding in, drawn frame by frame, does not run here). */
	protected void tapDrawerItem(String text) {
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		for (int i = 0; i < drawer.getCount(); i++) {
			if (visibleTexts(drawer.getAdapter().getView(i, null, drawer)).contains(text)) {
				// Every item with this text is clicked, not just the first. The position serves as
				// the id.
				drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
			}
		}
	}

	/**
	 * Signs in with Google as a user does: this Google account on the device, "Sign in with Google" in the login dialog
	 * (the one showing, else the drawer's "Account"), the account chosen in the chooser that the sign-in starts.
	 */
	protected void signInWithGoogle(String email) {
		shadowOf(AccountManager.get(activity)).removeAllAccounts();	// the chooser of the stand-in takes the first account
		shadowOf(AccountManager.get(activity)).addAccount(new Account(email, "com.google"));
		// A LoginDialog already showing is reused. Otherwise the drawer's "Account" opens one.
		if (!(ShadowDialog.getLatestDialog() instanceof LoginDialog) || !ShadowDialog.getLatestDialog().isShowing()) {
			tapDrawerItem("Account");
		}
		// The last request is remembered before the click, so the wait below notices the chooser's
		// new request.
		Object chooser = shadowOf(activity).getLastIntentSenderRequest();
		ShadowDialog.getLatestDialog().findViewById(R.id.google_sign_in_button).performClick();
		waitFor(() -> shadowOf(activity).getLastIntentSenderRequest() != chooser);
		// The chooser's answer arrives as an OK result under RC_SIGN_IN with no data.
		activity.onActivityResult(GoogleAuthManager.RC_SIGN_IN, Activity.RESULT_OK, null);
		waitFor(() -> activity.isUserTTLogged());
	}

	/** Signs out of Google through the drawer's "Account". */
	protected void signOut() {
		tapDrawerItem("Account");
		ShadowDialog.getLatestDialog().findViewById(R.id.google_sign_out_button).performClick();
		waitFor(() -> !activity.isUserTTLogged());
	}

	/** The texts of the visible text views below v, in layout order. */
	protected static List<String> visibleTexts(View v) {
		List<String> texts = new ArrayList<String>();
		collectTexts(v, texts);
		return texts;
	}

	private static void collectTexts(View v, List<String> texts) {
		// A subtree that is invisible or gone is skipped whole.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectTexts(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
