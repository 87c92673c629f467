/*
 * Tests run without signing in, against the stub server, driving the activity through base-class
 * helpers and checking list rows by their visible texts. setPosition plants a last-known GPS fix
 * before a relaunch, after which the app opens in around-me mode titled "Near You". Without a fix,
 * the place picker comes first. The names, counts and distances asserted are the ones the stub
 * serves for Bangalore, Delhi and Mumbai.
 */
package com.welbevo.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

/** Browsing without signing in: choosing a place or the device's position, Trends, categories and restaurants. */
public class BrowseTest extends TTAppTestBase {

	/**
	 * The first page of Bangalore's Trends with all localities: ten rows, which is the page size
	 * that Load more extends.
	 */
	private static final List<String> BANGALORE_TOP_10 = List.of("Butter Chicken", "Masala Dosa", "Chicken Biryani", "Gulab Jamun",
			"Chicken Tikka", "Paneer Tikka Masala", "Margherita Pizza", "Dal Makhani", "Cold Coffee", "Chicken Tikka Pizza");
	private static final List<String> BIRYANIS = List.of("Chicken Biryani", "Veg Biryani");

	/**
	 * Read when each test instance is created, before any test changes it, and restored after each
	 * test.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void choosesAPlaceAtStartFromTheLocationIconAndTheDrawerAndKeepsItForTheNextStart() {
		launch();
		tapRow(R.id.cityListView, "Delhi");
		typeInSearchView(R.id.locSearchViewId, "hau");
		// The search "hau" leaves only Hauz Khas among Delhi's localities.
		waitFor(() -> rowNames(R.id.locListView).equals(List.of("Hauz Khas")));
		tapRow(R.id.locListView, "Hauz Khas");
		waitFor(() -> rowNames(R.id.podiumItemsListView).equals(List.of("Aloo Tikki Chaat", "Chole Bhature")));
		// The title joins city and locality with a hyphen.
		assertEquals("Delhi-Hauz Khas", activity.getSupportActionBar().getTitle().toString());

		shownView(R.id.action_locicon).performClick();
		waitFor(() -> shownView(R.id.cityListView) != null);
		controller.pause().resume();	// another window over the picker for a while
		activity.onBackPressed();
		waitFor(() -> shownView(R.id.podiumItemsListView) != null);
		assertEquals("Delhi-Hauz Khas", activity.getSupportActionBar().getTitle().toString());
		// Backing out of the picker restores the tab navigation as well as the title.
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, activity.getSupportActionBar().getNavigationMode());

		shownView(R.id.action_locicon).performClick();
		chooseCity("Mumbai", "Colaba");
		assertEquals(List.of("Chocolate Brownie", "Pav Bhaji"), rowNames(R.id.podiumItemsListView));

		// The drawer's Change Location leads to the same city picker as the location icon.
		tapDrawerItem("Change Location");
		chooseCity("Bangalore", "Indiranagar");
		// A full teardown and a fresh launch: the last place chosen is reused, and Trends loads
		// without the picker.
		controller.pause().stop().destroy();
		launch();
		waitFor(() -> shownView(R.id.podiumItemsListView) != null && !rowNames(R.id.podiumItemsListView).isEmpty());
		assertEquals("Bangalore-Indiranagar", activity.getSupportActionBar().getTitle().toString());
		assertEquals(List.of("Chicken Fried Rice", "Chilli Paneer"), rowNames(R.id.podiumItemsListView));
	}

	@Test
	public void showsTheDishesAroundTheDevicesPositionWithinTheChosenRadius() {
		launch();
		waitFor(() -> shownView(R.id.searchAroundBtn) != null);
		// With no known position, the around-me search only reports that the location is not
		// available.
		shownView(R.id.searchAroundBtn).performClick();
		assertNotNull(shownView(R.id.locationNotAvailableText));
		chooseCity("Bangalore", "All");
		// Tab 1 is the category page.
		activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(1));
		tapRow(R.id.categoryItemsGridView, "Biryani");
		// All of Bangalore has both biryanis; the same category is checked again below around the
		// position.
		waitFor(() -> rowNames(R.id.categoryDishesView).equals(BIRYANIS));

		setPosition(12.97, 77.60);	// near MG Road, Bangalore: at start the app goes to the dishes around it
		controller.pause().stop().destroy();
		launch();
		// Waits for the title "Near You", which marks around-me mode, and for the Trends list.
		waitFor(() -> "Near You".equals(String.valueOf(activity.getSupportActionBar().getTitle())) && shownView(R.id.podiumItemsListView) != null);
		assertEquals(List.of("Butter Chicken", "Masala Dosa", "Chicken Tikka", "Paneer Tikka Masala", "Margherita Pizza", "Dal Makhani",
				"Chicken Tikka Pizza", "Curd Rice", "Pani Puri"), rowNames(R.id.podiumItemsListView));	// within 3 km
		// The first row's distance is shown with two decimals.
		assertTrue(rowTexts(R.id.podiumItemsListView, 0).contains("1.27 Km"));
		activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(1));
		tapRow(R.id.categoryItemsGridView, "Biryani");
		waitFor(() -> shownView(R.id.noDishesInCatText) != null);	// Biryani House is 4.67 km away

		shownView(R.id.action_locicon).performClick();
		// The location icon's picker offers the radius button and the around-me search.
		waitFor(() -> shownView(R.id.searchAroundBtnRadius) != null);
		shownView(R.id.searchAroundBtnRadius).performClick();
		// Seek bar progress 10 sets a 10 km radius, as the button label then shows. That takes in
		// Biryani House at 4.67 km, so both biryanis come back.
		Dialog radius = ShadowDialog.getLatestDialog();
		((SeekBar) radius.findViewById(R.id.distanceSeekBar)).setProgress(10);
		radius.findViewById(R.id.setRadiusButtonDlg).performClick();
		assertEquals("< 10 Km", ((TextView) shownView(R.id.searchAroundBtnRadius)).getText().toString());
		shownView(R.id.searchAroundBtn).performClick();
		// The around-me search returns to the category that was open, still titled Near You.
		waitFor(() -> rowNames(R.id.categoryDishesView).equals(BIRYANIS));
		assertEquals("Near You", activity.getSupportActionBar().getTitle().toString());
		activity.onBackPressed();
		// Back leads to Trends, which within 10 km matches the Bangalore top ten.
		waitFor(() -> rowNames(R.id.podiumItemsListView).equals(BANGALORE_TOP_10));
	}

	@Test
	public void trendsFilterByVegAndLoadTenMoreUntilAllAreShown() {
		launch();
		chooseCity("Bangalore", "All");
		assertEquals(BANGALORE_TOP_10, rowNames(R.id.podiumItemsListView));
		// Row 0's texts in order: dish, restaurant, category, place, veg label and rating.
		assertEquals(List.of("Butter Chicken", "Punjabi Dhaba", "Curries", "MG Road, Bangalore", "Non-veg", "4.7"),
				rowTexts(R.id.podiumItemsListView, 0));
		loadMoreButton(R.id.podiumItemsListView).performClick();
		// Sixteen dishes in all: the second page holds six, fewer than ten, so the button hides.
		waitFor(() -> rowNames(R.id.podiumItemsListView).size() == 16);
		assertEquals(View.GONE, loadMoreButton(R.id.podiumItemsListView).getVisibility());

		shownView(R.id.vegDishesFilter).performClick();
		// The veg filter reloads a first page of ten without Butter Chicken; one more page adds
		// only Pani Puri.
		waitFor(() -> rowNames(R.id.podiumItemsListView).size() == 10 && !rowNames(R.id.podiumItemsListView).contains("Butter Chicken"));
		loadMoreButton(R.id.podiumItemsListView).performClick();
		waitFor(() -> rowNames(R.id.podiumItemsListView).size() == 11);
		assertEquals("Pani Puri", rowNames(R.id.podiumItemsListView).get(10));
		assertEquals(View.GONE, loadMoreButton(R.id.podiumItemsListView).getVisibility());

		shownView(R.id.nonvegDishesFilter).performClick();
		// Non-veg has five dishes, so there is no second page.
		waitFor(() -> rowNames(R.id.podiumItemsListView).equals(
				List.of("Butter Chicken", "Chicken Biryani", "Chicken Tikka", "Chicken Tikka Pizza", "Chicken Fried Rice")));
		shownView(R.id.allDishesFilter).performClick();
		waitFor(() -> rowNames(R.id.podiumItemsListView).equals(BANGALORE_TOP_10));
		// Back on all dishes, the button shows again because more pages exist.
		assertEquals(View.VISIBLE, loadMoreButton(R.id.podiumItemsListView).getVisibility());
	}

	@Test
	public void showsTheCategoriesAndACategorysDishesWithItsVegFilterWhereItApplies() {
		launch();
		chooseCity("Delhi", "All");
		activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(1));
		// Selecting a tab moves the pager to the same page.
		assertEquals(1, ((ViewPager) shownView(R.id.mainViewPager)).getCurrentItem());
		// Delhi shows eight categories before any search.
		waitFor(() -> rowNames(R.id.categoryItemsGridView).size() == 8);
		typeInSearchView(R.id.categorySearchViewId, "north");
		waitFor(() -> rowNames(R.id.categoryItemsGridView).equals(List.of("North Indian")));
		tapRow(R.id.categoryItemsGridView, "North Indian");
		waitFor(() -> rowNames(R.id.categoryDishesView).equals(List.of("Butter Chicken", "Paneer Tikka", "Chole Bhature")));
		// A category's dish list shows the category name as the title.
		assertEquals("North Indian", activity.getSupportActionBar().getTitle().toString());
		shownView(R.id.vegDishesFilter).performClick();
		waitFor(() -> rowNames(R.id.categoryDishesView).equals(List.of("Paneer Tikka", "Chole Bhature")));

		activity.onBackPressed();
		typeInSearchView(R.id.categorySearchViewId, "des");
		tapRow(R.id.categoryItemsGridView, "Desserts");
		waitFor(() -> shownView(R.id.noDishesInCatText) != null);
		// Desserts has no dishes here and shows no veg filter, unlike North Indian.
		assertNull(shownView(R.id.vegDishesFilter));

		setPosition(19.0596, 72.8295);	// in Bandra, Mumbai: around me, Street Food has a page and one more
		controller.pause().stop().destroy();
		launch();
		waitFor(() -> "Near You".equals(String.valueOf(activity.getSupportActionBar().getTitle())) && shownView(R.id.mainViewPager) != null);
		activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(1));
		tapRow(R.id.categoryItemsGridView, "Street Food");
		// Around Bandra, Street Food fills a first page of ten.
		waitFor(() -> rowNames(R.id.categoryDishesView).size() == 10);
		shownView(R.id.nonvegDishesFilter).performClick();
		waitFor(() -> rowNames(R.id.categoryDishesView).equals(List.of("Kheema Pav", "Chicken Frankie")));
		// Here the footer holding the button is checked, not the button itself as on Trends.
		// Non-veg has two dishes, so there is nothing more to load.
		assertEquals(View.GONE, ((View) loadMoreButton(R.id.categoryDishesView).getParent()).getVisibility());
		shownView(R.id.allDishesFilter).performClick();
		waitFor(() -> rowNames(R.id.categoryDishesView).size() == 10);
		assertEquals(View.VISIBLE, ((View) loadMoreButton(R.id.categoryDishesView).getParent()).getVisibility());	// a full page again
		loadMoreButton(R.id.categoryDishesView).performClick();
		waitFor(() -> rowNames(R.id.categoryDishesView).size() == 11);
		// The eleventh row, Chicken Frankie, is the one the first page of ten left out.
		assertEquals(List.of("Vada Pav", "Sev Puri", "Bhel Puri", "Dahi Puri", "Ragda Pattice", "Misal Pav", "Kanda Bhaji", "Bombay Sandwich",
				"Veg Frankie", "Kheema Pav", "Chicken Frankie"), rowNames(R.id.categoryDishesView));
		assertEquals(View.GONE, ((View) loadMoreButton(R.id.categoryDishesView).getParent()).getVisibility());	// the footer
	}

	@Test
	public void showsTheRestaurantsByDistanceAndARestaurantsTopDishes() {
		Locale.setDefault(Locale.GERMANY);	// a decimal comma: the distances are still read back as numbers
		setPosition(12.97, 77.60);
		launch();
		waitFor(() -> "Near You".equals(String.valueOf(activity.getSupportActionBar().getTitle())) && shownView(R.id.mainViewPager) != null);
		((ViewPager) shownView(R.id.mainViewPager)).setCurrentItem(2);
		// Moving the pager to page 2 also selects tab 2, the restaurant list.
		assertEquals(2, activity.getSupportActionBar().getSelectedNavigationIndex());
		// Restaurants are listed nearest first.
		waitFor(() -> rowNames(R.id.restaurantItemsListView).equals(List.of("Pizza Stop", "Dosa Corner", "Punjabi Dhaba")));
		// The distance keeps a point, "0.54 Km", even under the German default locale.
		assertEquals(List.of("Pizza Stop", "7 Kasturba Road, MG Road", "0.54 Km"), rowTexts(R.id.restaurantItemsListView, 0));
		typeInSearchView(R.id.restaurantSearchViewId, "dh");
		waitFor(() -> rowNames(R.id.restaurantItemsListView).equals(List.of("Punjabi Dhaba")));
		tapRow(R.id.restaurantItemsListView, "Punjabi Dhaba");
		waitFor(() -> rowNames(R.id.restaurantDishesView).equals(List.of("Butter Chicken", "Chicken Tikka", "Paneer Tikka Masala", "Dal Makhani")));
		assertEquals("Punjabi Dhaba", activity.getSupportActionBar().getTitle().toString());
		shownView(R.id.vegDishesFilter).performClick();
		// The veg filter applies to a restaurant's top dishes as well.
		waitFor(() -> rowNames(R.id.restaurantDishesView).equals(List.of("Paneer Tikka Masala", "Dal Makhani")));

		// Cleared so the check below sees only what the menu tab might start.
		shadowOf(activity).clearNextStartedActivities();
		shownView(R.id.menuTab).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());	// no map
		ExpandableListView menu = (ExpandableListView) shownView(R.id.restaurantMenu);
		// Menu groups start collapsed; expanding group 1, Starters, adds its one dish as a row.
		assertEquals(List.of("Curries", "Starters"), rowNames(R.id.restaurantMenu));
		menu.expandGroup(1);
		assertEquals(List.of("Curries", "Starters", "Chicken Tikka"), rowNames(R.id.restaurantMenu));
		shownView(R.id.topDishesTab).performClick();
		assertNull(shownView(R.id.restaurantMenu));
		// Back on top dishes, the menu is gone and the veg filter still holds.
		assertEquals(List.of("Paneer Tikka Masala", "Dal Makhani"), rowNames(R.id.restaurantDishesView));

		setPosition(12.97, 78.06);	// some 50 km east of MG Road: Pizza Stop is too far for its distance to show
		controller.pause().stop().destroy();
		launch();
		chooseCity("Bangalore", "All");	// nothing around: the place picker
		((ViewPager) shownView(R.id.mainViewPager)).setCurrentItem(2);
		waitFor(() -> rowNames(R.id.restaurantItemsListView).contains("Pizza Stop"));
		ListView restaurants = (ListView) shownView(R.id.restaurantItemsListView);
		// A new row built by the adapter with no view to reuse; Pizza Stop's row shows no
		// distance.
		View row = restaurants.getAdapter().getView(rowNames(R.id.restaurantItemsListView).indexOf("Pizza Stop"), null, restaurants);
		assertEquals(List.of("Pizza Stop", "7 Kasturba Road, MG Road"), visibleTexts(row));
		// Reusing that row for Dosa Corner must show a distance again: "49.8 Km", with one decimal
		// where the nearer rows had two.
		row = restaurants.getAdapter().getView(rowNames(R.id.restaurantItemsListView).indexOf("Dosa Corner"), row, restaurants);	// the row recycled
		assertEquals(List.of("Dosa Corner", "12 Church Street, MG Road", "49.8 Km"), visibleTexts(row));
	}

	private void setPosition(double lat, double lon) {
		// Builds a GPS fix stamped with the current time and sets it as the shadow
		// LocationManager's last known location. Each test launches afterwards, so the app reads
		// the fix at start.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(lat);
		here.setLongitude(lon);
		here.setTime(System.currentTimeMillis());
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	/** The "Load more" button at the end of the list on screen with this id. */
	private View loadMoreButton(int listId) {
		ListView list = (ListView) shownView(listId);
		// Asks the adapter for the view at the last position, where the button row is, rather than
		// reading it from the screen.
		return list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.loadMoreBtn);
	}

	private List<String> rowTexts(int listId, int row) {
		AdapterView<?> list = (AdapterView<?>) shownView(listId);
		// The row's view is built fresh by the adapter, so rows that are off screen can be read
		// too.
		return visibleTexts(list.getAdapter().getView(row, null, list));
	}
}
