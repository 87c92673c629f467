/*
 * Drives the add-dish form end to end against the stub server. The cases are: from the drawer,
 * through its validation messages, to the reward dialog and the user's added dishes; from a
 * restaurant page with the restaurant already filled in; with the server stopped partway through;
 * and before any place is chosen. Each test starts with launch() and uses the base class's view
 * and list helpers.
 */
package com.welbevo.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;
import android.widget.TextView;

import com.welbevo.config.TTConfig;
import com.welbevo.entities.Helper;

public class AddDishTest extends TTAppTestBase {

	@Test
	public void addsADishFromTheDrawer() {
		launch();
		chooseCity("Bangalore", TTConfig.ALL_LOCALITIES);
		signInWithGoogle("tester@example.com");
		tapDrawerItem("Add a Dish");
		waitFor(() -> shownView(R.id.submitDish) != null);
		shownView(R.id.submitDish).performClick();
		// With every field empty, the dish name is the first problem the form reports.
		assertEquals("Please enter the name of the dish!", text(R.id.pleaseFillFields));
		((EditText) shownView(R.id.dishName)).setText("Rava Idli");
		shownView(R.id.vegTab).performClick();
		pickCategory("South Indian");
		shownView(R.id.submitDish).performClick();
		// Name, veg choice and category are now filled, so the restaurant is the next missing
		// field.
		assertEquals("Please choose the restaurant!", text(R.id.pleaseFillFields));
		shownView(R.id.addRestaurant).performClick();
		// The search narrows the restaurant list so the wanted row can be tapped by name.
		typeInSearchView(R.id.restaurantSearchViewId, "dosa");
		tapRow(R.id.restaurantItemsListView, "Dosa Corner");
		// restName appearing shows the form is back with the restaurant filled in.
		waitFor(() -> shownView(R.id.restName) != null);
		shownView(R.id.rdtastestar5).performClick();
		((EditText) shownView(R.id.dishDesc)).setText("Soft and fluffy");
		shownView(R.id.submitDish).performClick();
		// Waits for both the reward dialog and the Trends list, because after submitting the app
		// leaves the form for Trends.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MilesCongratsDialog && shownView(R.id.podiumItemsListView) != null);
		assertEquals("Your dish has been successfully added for processing!", ShadowToast.getTextOfLatestToast());
		// Compared character for character, line breaks included, against the dialog's message
		// view.
		assertEquals("Congratualtions!\nYou have earned \n35 TINGE.",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.milesCongratsDlgMessage)).getText().toString());
		ShadowDialog.getLatestDialog().dismiss();

		// Navigation index 3 is the page holding the added-dishes tab.
		activity.getSupportActionBar().setSelectedNavigationItem(3);
		waitFor(() -> shownView(R.id.addedDishesTab) != null);
		shownView(R.id.addedDishesTab).performClick();
		assertEquals(List.of("Rava Idli"), rowNames(R.id.addedDishesListView));
		assertEquals("35 TINGE", text(R.id.userScore));	// a new user's 0 and the points the dialog named
		openDosaCorner();
		// Only presence is checked here; the next test checks the order on the restaurant page.
		assertTrue(rowNames(R.id.restaurantDishesView).contains("Rava Idli"));
	}

	@Test
	public void addsADishFromARestaurant() {
		launch();
		chooseCity("Bangalore", TTConfig.ALL_LOCALITIES);
		signInWithGoogle("tester@example.com");
		openDosaCorner();
		// Opening the form from a restaurant page fills in that restaurant, as the next assertion
		// checks.
		shownView(R.id.addDishContainer).performClick();
		waitFor(() -> shownView(R.id.restName) != null);
		assertEquals("Dosa Corner", text(R.id.restName));
		((EditText) shownView(R.id.dishName)).setText("Onion Uttapam");
		// No veg choice or rating is set this time, and the dish is still accepted.
		pickCategory("South Indian");
		shownView(R.id.submitDish).performClick();
		waitFor(() -> shownView(R.id.restaurantDishesView) != null && rowNames(R.id.restaurantDishesView).contains("Onion Uttapam"));
		// The new dish is listed third, between Curd Rice and Pani Puri.
		assertEquals(List.of("Masala Dosa", "Curd Rice", "Onion Uttapam", "Pani Puri"), rowNames(R.id.restaurantDishesView));

		// The score before the failing attempt, compared once the error dialog is showing.
		int score = activity.getUserDataManager().getUserDataWrapper().getUserScore();
		shownView(R.id.addDishContainer).performClick();
		waitFor(() -> shownView(R.id.restName) != null);
		((EditText) shownView(R.id.dishName)).setText("Rava Dosa");
		pickCategory("South Indian");
		// With the stub server stopped, the submit gets no response and the app must show its
		// network error.
		server.stop();
		server = null;
		shownView(R.id.submitDish).performClick();
		waitFor(() -> Helper.netErrorDlg != null && Helper.netErrorDlg.isShowing());
		assertEquals(score, activity.getUserDataManager().getUserDataWrapper().getUserScore());	// no points for a dish not added
		// No TransparentProgressDialog may still be showing after the failure.
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof TransparentProgressDialog && d.isShowing()));
	}

	@Test
	public void addADishBeforeAPlaceIsChosenLeavesThePlacePicker() {
		launch();
		waitFor(() -> shownView(R.id.cityListView) != null);
		signInWithGoogle("tester@example.com");
		tapDrawerItem("Add a Dish");
		// The tap leaves the city picker on screen, and the picker still goes on to the locality
		// list once a city is chosen.
		waitFor(() -> shownView(R.id.cityListView) != null);
		tapRow(R.id.cityListView, "Bangalore");
		waitFor(() -> shownView(R.id.locListView) != null);
	}

	private void pickCategory(String name) {
		// Opens the first category slot, taps the named grid cell, and checks that the slot now
		// shows that name.
		shownView(R.id.addCategory1).performClick();
		tapRow(R.id.categoryItemsGridView, name);
		waitFor(() -> shownView(R.id.categoryName1) != null);
		assertEquals(name, text(R.id.categoryName1));
	}

	private void openDosaCorner() {
		// Navigation index 2 is the restaurants page; the wait ends once Dosa Corner's dish list
		// has loaded.
		activity.getSupportActionBar().setSelectedNavigationItem(2);
		tapRow(R.id.restaurantItemsListView, "Dosa Corner");
		waitFor(() -> shownView(R.id.restaurantDishesView) != null && !rowNames(R.id.restaurantDishesView).isEmpty());
	}

	private String text(int id) {
		// shownView gives null for a view that is not on screen, so calling this for such a view
		// throws NullPointerException.
		return ((TextView) shownView(id)).getText().toString();
	}
}
