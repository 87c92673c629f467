/*
 * Drives the app under Robolectric to the dish details screen along four routes (the Trends
 * podium, podium search, a category's dish grid, and a restaurant's dish list) and checks what
 * that screen shows against the seeded stub backend. It then checks that the map button and the
 * restaurant's distance row start a view intent whose maps URI carries the restaurant's
 * coordinates. It also checks that problem reports for a dish and a restaurant reach the stub
 * server with the fields set in the dialog. Each test starts with launch and chooseCity, because
 * the helpers rely on the activity that launch sets.
 */
package com.welbevo.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.welbevo.config.TTServerConfig;

/** A dish's details from each list that leads to them, the restaurant in Google Maps, and reports of problems. */
public class DishDetailsTest extends TTAppTestBase {

	@Test
	public void showsADishFromTrendsSearchACategoryAndARestaurantLeftByAChangeOfPlace() throws IOException {
		// These requests go straight to the stub backend before launch, so the dish screen fetched
		// later already counts the two added reviews.
		ask("registerUser?email=ravi@example.com&id=100004&name=Ravi+Kumar&register=1&network=facebook");
		ask("submitFeedback?user_id=3&dish_id=b1&ratingupdated=n&reviewupdated=y&review=Light+and+crisp.");
		ask("submitFeedback?user_id=4&dish_id=b1&ratingupdated=n&reviewupdated=y&review=A+bit+oily.");	// 4 reviews
		launch();
		chooseCity("Bangalore", "All");
		tapRow(R.id.podiumItemsListView, "Masala Dosa");
		// The show-more link appears only once the details and reviews are laid out, so waiting
		// for it keeps the assertions from racing the load.
		waitFor(() -> shownView(R.id.showMoreText) != null);
		// Only the first nine visible texts are compared, in view-tree order: name, restaurant,
		// category, address, rating with its label, favourites with its label, then description.
		// Review texts further down are left out.
		assertEquals(List.of("Masala Dosa", "Dosa Corner", "Dosas", "12 Church Street, MG Road", "4.5", "Rating", "12", "Favourites",
				"Crisp dosa with potato masala, chutney and sambar"), visibleTexts(shownView(R.id.dishNameView).getRootView()).subList(0, 9));
		LatLng marker = ((MapView) shownView(R.id.mapview)).getMap().getMarkers().get(0).getPosition();
		assertEquals(List.of(12.975, 77.601), List.of(marker.latitude, marker.longitude));
		// The preview holds three of the four reviews; tapping show-more expands it to all four.
		assertEquals(3, ((ViewGroup) shownView(R.id.reviewPreviewLayout)).getChildCount());
		shownView(R.id.showMoreText).performClick();
		assertEquals(4, ((ViewGroup) shownView(R.id.reviewPreviewLayout)).getChildCount());
		// This dish shows no discoverer section, while Pani Puri, which has no reviews, shows one
		// below.
		assertNull(shownView(R.id.discovererSection));

		activity.onBackPressed();
		// Back from the dish screen returns to the podium, whose search view takes the query.
		submitSearch(R.id.podiumSearchViewId, "puri");
		tapRow(R.id.searchResultsListView, "Pani Puri");
		waitFor(() -> shownView(R.id.discovererName) != null);
		assertEquals("Asha Rao", ((TextView) shownView(R.id.discovererName)).getText().toString());
		assertEquals("No reviews yet. Be the first one :)", ((TextView) shownView(R.id.reviewHeading)).getText().toString());

		activity.onBackPressed();
		// The two backs leave the dish screen and then the search results before the tab switch.
		activity.onBackPressed();
		// Tab index 1 holds the category grid.
		activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(1));
		tapRow(R.id.categoryItemsGridView, "South Indian");
		tapRow(R.id.categoryDishesView, "Curd Rice");
		waitFor(() -> shownView(R.id.dishNameView) != null);
		assertEquals("Dosa Corner", ((TextView) shownView(R.id.dishRestNameView)).getText().toString());

		activity.onBackPressed();
		activity.onBackPressed();
		((ViewPager) shownView(R.id.mainViewPager)).setCurrentItem(2);
		// Pager page 2 is the restaurant list.
		tapRow(R.id.restaurantItemsListView, "Dosa Corner");
		tapDrawerItem("Change Location");
		tapRow(R.id.cityListView, "Delhi");
		tapRow(R.id.locListView, "All");
		// Proves the reload for Delhi has finished: its restaurant is in the map and the Bangalore
		// one is gone. Only then does the open restaurant screen get tapped.
		waitFor(() -> activity.getRestaurantsMap().containsKey("del1") && !activity.getRestaurantsMap().containsKey("blr1"));
		tapRow(R.id.restaurantDishesView, "Pani Puri");
		waitFor(() -> shownView(R.id.dishNameView) != null);
		// The dish opened from the screen left open still shows the Bangalore restaurant's
		// address, although the restaurants map now holds only Delhi.
		assertEquals("12 Church Street, MG Road", ((TextView) shownView(R.id.dishAddressView)).getText().toString());
	}

	@Test
	public void opensTheRestaurantInGoogleMapsForDirections() {
		launch();
		chooseCity("Bangalore", "All");
		tapRow(R.id.podiumItemsListView, "Masala Dosa");
		waitFor(() -> shownView(R.id.gmapOpenButton) != null);
		shownView(R.id.gmapOpenButton).performClick();
		// The daddr value is latitude,longitude of Dosa Corner, the same point as the map marker
		// in the first test.
		assertEquals(Uri.parse("http://maps.google.com/maps?daddr=12.975,77.601"), nextStarted(Intent.ACTION_VIEW).getData());

		activity.onBackPressed();
		((ViewPager) shownView(R.id.mainViewPager)).setCurrentItem(2);
		tapRow(R.id.restaurantItemsListView, "Punjabi Dhaba");
		waitFor(() -> shownView(R.id.restaurantName) != null);
		// The restaurant screen's distance row builds the same kind of directions intent. Here the
		// longitude 77.61 appears with no trailing zero.
		shownView(R.id.distanceContainer).performClick();
		assertEquals(Uri.parse("http://maps.google.com/maps?daddr=12.976,77.61"), nextStarted(Intent.ACTION_VIEW).getData());
	}

	@Test
	public void reportsAProblemWithADishAndAnEmptyOneWithARestaurant() {
		launch();
		chooseCity("Bangalore", "All");
		tapRow(R.id.podiumItemsListView, "Masala Dosa");
		waitFor(() -> shownView(R.id.reportError) != null);
		shownView(R.id.reportError).performClick();
		// The latest dialog is the report dialog just opened by the click.
		Dialog report = ShadowDialog.getLatestDialog();
		report.findViewById(R.id.dishCatWrong).performClick();
		// Each ticked box adds its key and a semicolon to the report's error field, giving
		// "dishcatwrong;dishclosed;" below.
		report.findViewById(R.id.dishClosed).performClick();
		((TextView) report.findViewById(R.id.reportErrorDesc)).setText("Only on weekends now");
		report.findViewById(R.id.reportErrorButton).performClick();
		// The dialog closes as soon as it is submitted, before the server has the report, which is
		// why the next line waits.
		assertFalse(report.isShowing());
		waitFor(() -> server.getReports().size() == 1);
		// With no one signed in, the user id is -1. For a dish report, res_id carries the dish id.
		assertEquals(List.of("reportDishError", "dishcatwrong;dishclosed;", "Only on weekends now", "-1", "b1"), fields(server.getReports().get(0)));

		activity.onBackPressed();
		((ViewPager) shownView(R.id.mainViewPager)).setCurrentItem(2);
		tapRow(R.id.restaurantItemsListView, "Dosa Corner");
		waitFor(() -> shownView(R.id.reportErrorContainer) != null);
		shownView(R.id.reportErrorContainer).performClick();
		// Submitted with nothing ticked or typed, so error and other arrive as empty strings and
		// res_id is the restaurant's id.
		ShadowDialog.getLatestDialog().findViewById(R.id.reportErrorButton).performClick();
		waitFor(() -> server.getReports().size() == 2);
		assertEquals(List.of("reportRestaurantError", "", "", "-1", "blr1"), fields(server.getReports().get(1)));
	}

	/**
	 * Pops started activities off the shadow queue, discarding those with another action. Returns
	 * the first match, or null once the queue is empty; every call consumes what it skips.
	 */
	private Intent nextStarted(String action) {
		Intent started;
		while ((started = shadowOf(activity).getNextStartedActivity()) != null && !action.equals(started.getAction())) {
		}
		return started;
	}

	/**
	 * Flattens a recorded report into a list in the fixed order kind, error, other, user_id,
	 * res_id. A missing field makes get return null and the call fail.
	 */
	private static List<String> fields(JsonObject report) {
		return List.of(report.get("kind").getAsString(), report.get("error").getAsString(), report.get("other").getAsString(),
				report.get("user_id").getAsString(), report.get("res_id").getAsString());
	}

	/** A request to the backend replacement from another of its users. */
	private static void ask(String pathAndQuery) throws IOException {
		// Opening and closing the stream sends the GET; the body is ignored, and an IOException
		// fails the test.
		new URL(TTServerConfig.SERVER_BASE + "/" + pathAndQuery).openStream().close();
	}
}
