/*
 * Launches the app against the base class's test server, waits for rows in the city list, and, if
 * a city is named, picks it and its all-localities entry, then waits for Trends rows. It then
 * renders the decor view into a bitmap and writes it, along with the title and visible texts.
 * count returns 0 for a list that is missing or hidden, so each wait moves on only once rows are
 * on screen. pick throws when no row matches.
 */
package com.welbevo.androidapp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

/**
 * The README's start command: launches the app under Robolectric, lets it load, and writes what the
 * screen shows to target/welbevo-screen.png and target/welbevo-screen.txt. With -Dwelbevo.city=NAME
 * it picks that city (all localities) and shows its Trends. Not a test: the default test run leaves it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends TTAppTestBase {

	@Test
	public void start() throws Exception {
		launch();
		waitFor(() -> count(R.id.cityListView) > 0);
		// With the property unset, no city is picked and the capture shows the city list.
		String city = System.getProperty("welbevo.city", "");
		if (!city.isEmpty()) {
			pick(R.id.cityListView, city);
			waitFor(() -> count(R.id.locListView) > 0);
			pick(R.id.locListView, TTConfig_ALL);
			waitFor(() -> count(R.id.podiumItemsListView) > 0);
		}
		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out width and height.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		new File("target").mkdirs();
		try (FileOutputStream png = new FileOutputStream("target/welbevo-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		try (FileWriter txt = new FileWriter("target/welbevo-screen.txt")) {
			// The text file holds the action bar's title first, then one line per visible text in
			// layout order.
			txt.write(activity.getSupportActionBar().getTitle() + "\n");
			for (String t : visibleTexts(screen)) {
				txt.write(t + "\n");
			}
		}
	}

	private static final String TTConfig_ALL = com.welbevo.config.TTConfig.ALL_LOCALITIES;

	private int count(int listId) {
		View list = activity.findViewById(listId);
		return list == null || !list.isShown() ? 0 : ((ListView) list).getCount();
	}

	private void pick(int listId, String text) {
		ListView list = (ListView) activity.findViewById(listId);
		for (int i = 0; i < list.getCount(); i++) {
			// A row matches when its item's toString contains the text or its visible texts,
			// joined by spaces, equal it; only the first match is clicked.
			if (list.getItemAtPosition(i).toString().contains(text) || rowText(list, i).equals(text)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
				return;
			}
		}
		throw new IllegalArgumentException(text + " is not offered");
	}

	private static String rowText(ListView list, int i) {
		return String.join(" ", visibleTexts(list.getAdapter().getView(i, null, list)));
	}
}
