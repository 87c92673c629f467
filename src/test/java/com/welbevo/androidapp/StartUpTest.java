/*
 * Checks the app's start against the test server. The first test expects the seed's three cities
 * in the city list. It then chooses Bangalore and relaunches, and expects the restarted activity
 * to reach the place's Trends. The second test stops the server before launch and expects the
 * connection-error alert and no city list.
 */
package com.welbevo.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.widget.ListView;

import com.facebook.Settings;
import com.welbevo.config.TTConfig;
import com.welbevo.serverApi.City;

public class StartUpTest extends TTAppTestBase {

	@Test
	public void loadsTheMarketDataAndOffersTheSeedsCities() {
		launch();
		waitFor(() -> activity.findViewById(R.id.cityListView) != null
				&& ((ListView) activity.findViewById(R.id.cityListView)).getCount() > 0);
		ListView cities = (ListView) activity.findViewById(R.id.cityListView);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < cities.getCount(); i++) {
			names.add(((City) cities.getItemAtPosition(i)).getName());
		}
		assertEquals(List.of("Bangalore", "Delhi", "Mumbai"), names);

		chooseCity("Bangalore", TTConfig.ALL_LOCALITIES);
		List<Runnable> facebook = new ArrayList<Runnable>();
		Executor executor = Settings.getExecutor();
		// The SDK's tasks are queued here and run below only once waitForDynamicData is false.
		Settings.setExecutor(facebook::add);	// Facebook's "no user" comes after the place's dishes
		try {
			// The first activity is destroyed before the second launch, so that launch acts as a
			// restart with the chosen place kept.
			controller.pause().stop().destroy();
			launch();
			waitFor(() -> !activity.waitForDynamicData);
			facebook.forEach(Runnable::run);
			waitFor(() -> shownView(R.id.podiumItemsListView) != null);
		} finally {
			// The SDK's own executor is put back even if a wait fails, so later tests run Facebook
			// tasks as usual.
			Settings.setExecutor(executor);
		}
	}

	@Test
	public void saysSoWhenTheServerCannotBeReached() {
		server.stop();
		// With server set to null, the base class's @After method skips stopping it a second time.
		server = null;
		launch();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(TTConfig.NET_CONNECTION_ERROR_TEXT,
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(activity.findViewById(R.id.cityListView));
	}
}
