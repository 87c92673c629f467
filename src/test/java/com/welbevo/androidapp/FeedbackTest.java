/*
 * Drives the dish screen, reached from Bangalore's Trends podium, through rating, reviewing,
 * voting on reviews and favourites against the stub backend. The checks cover the user data kept
 * in the app, points earned, and what the backend reports after signing in again or reopening the
 * dish. One test restarts the stub server with a minimum word count for reviews. Another checks
 * that signed out, every gated button and drawer item only opens the login dialog. openDish
 * launches on first use, optionally signs in, and waits until reviews are shown before a test
 * reads them.
 */
package com.welbevo.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welbevo.config.TTConfig;
import com.welbevo.config.TTServerConfig;
import com.welbevo.serverApi.Dish;
import com.welbevo.stubserver.WelbevoServer;

/** Rating, reviewing, voting and favourites on the dish screen, reached from Bangalore's Trends. */
public class FeedbackTest extends TTAppTestBase {

	@Test
	public void ratesAndReviewsADish() {
		openDish("tester@example.com", "Masala Dosa");
		// The rate button opens the feedback dialog with stars and a review box.
		shownView(R.id.ddRateButtonLayout).performClick();
		Dialog feedback = ShadowDialog.getLatestDialog();
		feedback.findViewById(R.id.rdtastestar4).performClick();
		((EditText) feedback.findViewById(R.id.dishReviewText)).setText("Crisp dosa, great chutney");
		feedback.findViewById(R.id.rateButtonRatingDlg).performClick();
		// Rating and reviewing earns 15 points, announced in the congratulations dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MilesCongratsDialog);
		assertEquals("Congratualtions!\nYou have earned \n15 TINGE.", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.milesCongratsDlgMessage));
		Dish dosa = activity.getUserDataManager().getUserDataWrapper().getRatedDishes().get(0);
		// The dish stood at 45 over 10 scorers (4.5); the new four stars bring it to 49 over 11.
		assertEquals("Masala Dosa 49/11", dosa.getName() + " " + dosa.getTotalScore() + "/" + dosa.getScorers());
		assertEquals(List.of(dosa), activity.getUserDataManager().getUserDataWrapper().getReviewedDishes());
		waitFor(() -> reviews().contains("Crisp dosa, great chutney"));

		signOut();
		signInWithGoogle("tester@example.com");	// the backend kept them
		assertEquals(15, activity.getUserDataManager().getUserDataWrapper().getUserScore());
		assertEquals(4, activity.getUserDataManager().getUserDishRating("b1"));
		assertEquals("Crisp dosa, great chutney", activity.getUserDataManager().getUserDishReview("b1"));
		dosa = activity.getUserDataManager().getUserDataWrapper().getRatedDishes().get(0);
		// After signing in again the totals are still 49/11, so loading kept feedback does not
		// count it twice.
		assertEquals("Masala Dosa 49/11", dosa.getName() + " " + dosa.getTotalScore() + "/" + dosa.getScorers());

		activity.onBackPressed();
		// Navigation item 2 is the restaurant list.
		activity.getSupportActionBar().setSelectedNavigationItem(2);
		tapRow(R.id.restaurantItemsListView, "Dosa Corner");
		tapRow(R.id.restaurantDishesView, "Pani Puri");	// rated by no one yet
		// Also waits on the name, since the previous dish screen also had a rate button.
		waitFor(() -> shownView(R.id.ddRateButtonLayout) != null && "Pani Puri".equals(shownText(R.id.dishNameView)));
		shownView(R.id.ddRateButtonLayout).performClick();
		Dialog rating = ShadowDialog.getLatestDialog();
		rating.findViewById(R.id.rdtastestar3).performClick();
		rating.findViewById(R.id.rateButtonRatingDlg).performClick();
		waitFor(() -> !rating.isShowing());
		shownView(R.id.ddRateButtonLayout).performClick();
		Dialog clearing = ShadowDialog.getLatestDialog();
		// Two taps on the first star clear the rating given just before.
		clearing.findViewById(R.id.rdtastestar1).performClick();
		clearing.findViewById(R.id.rdtastestar1).performClick();
		clearing.findViewById(R.id.rateButtonRatingDlg).performClick();
		waitFor(() -> !clearing.isShowing());
		// Reads the selected dish straight from the fragment now in the tab content.
		Dish paniPuri = ((DishDetailsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent)).selectedDish;
		assertEquals("0/0 0.0", paniPuri.getTotalScore() + "/" + paniPuri.getScorers() + " " + paniPuri.getScoreInteger());	// no score left
	}

	@Test
	public void refusesAShortReviewThenChangesAndClearsFeedback() throws Exception {
		// The stub server reads the minimum word count only at start, so it is restarted on the
		// app's port with the property set.
		server.stop();
		System.setProperty("welbevo.minWordsInReview", "3");
		try {
			server = WelbevoServer.start(Uri.parse(TTServerConfig.SERVER_BASE).getPort(), "stubs/welbevo-seed.json");
		} finally {
			// Clearing the property in finally keeps servers started by other tests on the default
			// count.
			System.clearProperty("welbevo.minWordsInReview");
		}
		openDish("vikram.shah@example.com", "Masala Dosa");	// rated 4 and reviewed by Vikram
		shownView(R.id.ddReviewButtonLayout).performClick();
		Dialog feedback = ShadowDialog.getLatestDialog();
		// The dialog opens prefilled with the user's earlier review.
		assertEquals("Good dosa but the sambar was lukewarm.", text(feedback.getWindow().getDecorView(), R.id.dishReviewText));
		((EditText) feedback.findViewById(R.id.dishReviewText)).setText("Lukewarm sambar");
		feedback.findViewById(R.id.rateButtonRatingDlg).performClick();
		// A two-word review is refused and the dialog stays open with the message.
		assertEquals("Review has to be of minimum 3 words.", text(feedback.getWindow().getDecorView(), R.id.reviewLessThanLimit));
		feedback.findViewById(R.id.rdtastestar2).performClick();
		((EditText) feedback.findViewById(R.id.dishReviewText)).setText("Lukewarm sambar again");
		feedback.findViewById(R.id.rateButtonRatingDlg).performClick();
		waitFor(() -> !feedback.isShowing() && reviews().contains("Lukewarm sambar again"));
		assertEquals(2, activity.getUserDataManager().getUserDishRating("b1"));
		// The changed rating and review leave the user's score at 30.
		assertEquals(30, activity.getUserDataManager().getUserDataWrapper().getUserScore());

		shownView(R.id.ddRateButtonLayout).performClick();
		Dialog clearing = ShadowDialog.getLatestDialog();
		clearing.findViewById(R.id.rdtastestar1).performClick();
		clearing.findViewById(R.id.rdtastestar1).performClick();	// a second tap on the first star clears the rating
		((EditText) clearing.findViewById(R.id.dishReviewText)).setText("");
		clearing.findViewById(R.id.rateButtonRatingDlg).performClick();
		// The user's name leaving the review list shows the cleared review was removed.
		waitFor(() -> !clearing.isShowing() && !reviews().contains("Vikram Shah"));
		// -1 means no rating is stored for the dish.
		assertEquals(-1, activity.getUserDataManager().getUserDishRating("b1"));
		assertEquals(1, activity.getUserDataManager().getUserDataWrapper().getReviewedDishes().size());
		// Clearing both rating and review takes the score down by 15, from 30 to 15.
		assertEquals(15, activity.getUserDataManager().getUserDataWrapper().getUserScore());
	}

	@Test
	public void votesOnAReviewAndUndoes() {
		openDish("vikram.shah@example.com", "Masala Dosa");
		View asha = reviewBy("Asha Rao");
		// Up and down counts, in that order.
		assertEquals(List.of("2", "0"), votes(asha));	// Vikram's up-vote among them
		// Tapping up-vote again withdraws the earlier up-vote, so the count falls from 2 to 1.
		asha.findViewById(R.id.reviewUpVote).performClick();
		assertEquals(List.of("1", "0"), votes(asha));
		// A down-vote adds one to the down count.
		asha.findViewById(R.id.reviewDownVote).performClick();
		assertEquals(List.of("1", "1"), votes(asha));
		reviewBy("Vikram Shah").findViewById(R.id.reviewUpVote).performClick();	// one's own review takes no vote
		assertEquals(List.of("0", "1"), votes(reviewBy("Vikram Shah")));

		activity.onBackPressed();
		// Reopening without signing in again keeps the same user, and the counts come from the
		// backend.
		openDish(null, "Masala Dosa");
		asha = reviewBy("Asha Rao");
		assertEquals(List.of("1", "1"), votes(asha));	// as the backend counts them
		// A second tap on the down-vote withdraws it.
		asha.findViewById(R.id.reviewDownVote).performClick();
		assertEquals(List.of("1", "0"), votes(asha));
	}

	@Test
	public void favouritesAndUnfavouritesADish() {
		openDish("tester@example.com", "Masala Dosa");
		assertEquals("12", shownText(R.id.dishFavsTextView));
		// Favouriting raises the count from 12 to 13.
		shownView(R.id.ddFavButtonLayout).performClick();
		assertEquals("13", shownText(R.id.dishFavsTextView));
		activity.onBackPressed();
		// Navigation item 3 holds the favourites tab.
		activity.getSupportActionBar().setSelectedNavigationItem(3);
		waitFor(() -> shownView(R.id.favDishesTab) != null);
		shownView(R.id.favDishesTab).performClick();
		assertEquals(List.of("Masala Dosa"), rowNames(R.id.favDishesListView));

		tapRow(R.id.favDishesListView, "Masala Dosa");
		waitFor(() -> shownView(R.id.ddFavButtonLayout) != null);
		// Unfavouriting from the favourites list brings the count back to 12 and empties the
		// user's favourites.
		shownView(R.id.ddFavButtonLayout).performClick();
		assertEquals("12", shownText(R.id.dishFavsTextView));
		assertTrue(activity.getUserDataManager().getUserDataWrapper().getFavDishes().isEmpty());
	}

	@Test
	public void signedOutTheGatedActionsOpenTheLoginDialog() {
		openDish(null, "Masala Dosa");
		// Each gated button must open the login dialog; skipping it leaves the screen as it was.
		for (int button : new int[] { R.id.ddRateButtonLayout, R.id.ddReviewButtonLayout, R.id.ddFavButtonLayout, R.id.reviewUpVote, R.id.reviewDownVote }) {
			shownView(button).performClick();
			assertLogin();
		}
		// Drawer items that need an account are gated the same way.
		for (String item : new String[] { "Add a Dish", "Suggest Restaurant", "Invite And Earn", "Redeem" }) {
			tapDrawerItem(item);
			assertLogin();
		}
		// The skipped favourite tap left the count unchanged.
		assertEquals("12", shownText(R.id.dishFavsTextView));
	}

	/**
	 * Checks that the latest dialog is a showing login dialog, then dismisses it with skip.
	 */
	private void assertLogin() {
		Dialog login = ShadowDialog.getLatestDialog();
		assertTrue(login instanceof LoginDialog && login.isShowing());
		login.findViewById(R.id.skipButton).performClick();
		assertFalse(login.isShowing());
	}

	/** Signs in (if email is given) on Bangalore's Trends and opens the dish there, waiting for its reviews. */
	private void openDish(String email, String name) {
		// Launches and picks Bangalore only on first use; later calls reuse the open activity.
		if (activity == null) {
			launch();
			chooseCity("Bangalore", TTConfig.ALL_LOCALITIES);
		}
		if (email != null) {
			signInWithGoogle(email);
		}
		tapRow(R.id.podiumItemsListView, name);
		// Waits until at least one review is shown, since the tests read or tap reviews next.
		waitFor(() -> shownView(R.id.reviewPreviewLayout) != null && ((ViewGroup) shownView(R.id.reviewPreviewLayout)).getChildCount() > 0);
	}

	/**
	 * The visible texts of the review preview, used to wait for a review to appear or go.
	 */
	private List<String> reviews() {
		return visibleTexts(shownView(R.id.reviewPreviewLayout));
	}

	/**
	 * Returns the first shown review whose texts include the name. Throws an AssertionError when
	 * there is none.
	 */
	private View reviewBy(String name) {
		ViewGroup reviews = (ViewGroup) shownView(R.id.reviewPreviewLayout);
		for (int i = 0; i < reviews.getChildCount(); i++) {
			if (visibleTexts(reviews.getChildAt(i)).contains(name)) {
				return reviews.getChildAt(i);
			}
		}
		throw new AssertionError("no review by " + name);
	}

	/**
	 * Up and down vote counts of a review, in that order.
	 */
	private static List<String> votes(View review) {
		return List.of(text(review, R.id.reviewUpVoteCount), text(review, R.id.reviewDownVoteCount));
	}

	private String shownText(int id) {
		return ((TextView) shownView(id)).getText().toString();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
