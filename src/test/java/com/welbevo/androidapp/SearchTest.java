/*
 * Searches dishes against the test server in three places, then checks what happens when the
 * server is gone. In Trends, it types in the search view, checks the one suggestion and taps it to
 * get the results list. In a category, it submits a search that lists matching dishes. It then
 * searches for a dish of the place that is not in the category, which gives the empty-result
 * alert; confirming that alert returns to the category's dishes. Last, with the server stopped, a
 * search gives the connection-error alert.
 */
package com.welbevo.androidapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.actionbarsherlock.widget.SearchView;
import com.welbevo.config.TTConfig;

/** Searching dishes on the server, with the suggestions as the user types, in Trends and in a category. */
public class SearchTest extends TTAppTestBase {

	@Test
	public void suggestsAndFindsDishesInThePlaceAndInACategoryAndSaysWhenThereAreNone() {
		launch();
		chooseCity("Bangalore", "All");
		typeInSearchView(R.id.podiumSearchViewId, "Bir");
		SearchView search = (SearchView) shownView(R.id.podiumSearchViewId);
		assertEquals(1, search.getSuggestionsAdapter().getCount());
		// The suggestion's text is read from column 1 of the adapter's cursor row.
		assertEquals("Biryani", ((Cursor) search.getSuggestionsAdapter().getItem(0)).getString(1));
		AutoCompleteTextView query = (AutoCompleteTextView) search.findViewById(R.id.abs__search_src_text);
		query.getOnItemClickListener().onItemClick(null, null, 0, 0);	// taps the suggestion
		waitFor(() -> rowNames(R.id.searchResultsListView).equals(List.of("Chicken Biryani", "Veg Biryani")));
		assertEquals("Search results for \"Biryani\"", ((TextView) shownView(R.id.searchTitle)).getText().toString());

		activity.onBackPressed();
		// Tab 1 holds the category grid.
		activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(1));
		tapRow(R.id.categoryItemsGridView, "North Indian");
		submitSearch(R.id.catDishesSearchViewId, "tikka");
		waitFor(() -> rowNames(R.id.searchResultsListView).equals(List.of("Chicken Tikka", "Paneer Tikka Masala", "Chicken Tikka Pizza")));

		activity.onBackPressed();
		submitSearch(R.id.catDishesSearchViewId, "dosa");	// a dish of the place, but not of the category
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(TTConfig.SEARCH_RESULT_EMPTY_TITLE, shadowOf(none).getTitle().toString());
		assertEquals(TTConfig.SEARCH_RESULT_EMPTY_TEXT, shadowOf(none).getMessage().toString());
		none.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the empty-result alert leaves the category's list showing its 5 dishes.
		waitFor(() -> rowNames(R.id.categoryDishesView).size() == 5);

		server.stop();
		submitSearch(R.id.catDishesSearchViewId, "tikka");
		// The new alert is told apart from the empty-result alert by identity, since both are read
		// as ShadowAlertDialog's latest.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != none);
		assertEquals(TTConfig.NET_CONNECTION_ERROR_TITLE, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(TTConfig.NET_CONNECTION_ERROR_TEXT, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
