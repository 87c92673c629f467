/*
 * Checks the rules the app's data rests on and the camera's result handling. The first test builds
 * model objects from single-quoted JSON with Gson, without an activity, and checks four things:
 * the sort order of restaurants by distance, of dishes by score, and of reviews by display
 * priority, and a favourites counter. The second test starts the gallery pick for a Trends dish.
 * It then feeds onActivityResult a cancelled result, a result for another request code, and
 * finally the matching OK result; only the last may bring up the ImageSharingDialog.
 */
package com.welbevo.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import com.google.gson.Gson;
import com.welbevo.camera.TTCamera;
import com.welbevo.comparators.DishRatingComparator;
import com.welbevo.comparators.RestaurantComparator;
import com.welbevo.comparators.ReviewsComparator;
import com.welbevo.serverApi.Dish;
import com.welbevo.serverApi.Restaurant;
import com.welbevo.serverApi.Review;

/** The rules that the jobs rest on: orders, a dish's score and favourites, and whose results the camera takes. */
public class RulesTest extends TTAppTestBase {

	/**
	 * Gson's fromJson on a string reads leniently, which lets the single-quoted, unquoted-key JSON
	 * literals below parse.
	 */
	private final Gson gson = new Gson();

	@Test
	public void ordersRestaurantsByDistanceDishesByScoreAndOwnReviewsFirst() {
		Location user = new Location("gps");
		user.setLatitude(12.9716);
		user.setLongitude(77.5946);
		List<Restaurant> restaurants = new ArrayList<Restaurant>();
		// Offsets from the user in latitude and longitude: near is 0.0004 and 0.0004 degrees away,
		// mid 0.0116 and 0.0054, far 0.0416 and 0.0254, so the distance order is near, mid, far
		// despite the list order.
		for (String json : new String[] { "{id:'far',lat:12.93,lon:77.62}", "{id:'near',lat:12.972,lon:77.595}", "{id:'mid',lat:12.96,lon:77.60}" }) {
			Restaurant r = gson.fromJson(json, Restaurant.class);
			// Each restaurant's distance from the user is set before the sort, and the expected
			// order depends on it.
			r.setDistanceFromUserLoc(user);
			restaurants.add(r);
		}
		Collections.sort(restaurants, new RestaurantComparator());
		assertEquals("near mid far", restaurants.get(0).getId() + " " + restaurants.get(1).getId() + " " + restaurants.get(2).getId());

		// Dish c has no score in its JSON, and the check expects it last.
		List<Dish> dishes = Arrays.asList(gson.fromJson("[{id:'a',scoreInteger:3.5},{id:'b',scoreInteger:4.75},{id:'c'}]", Dish[].class));
		Collections.sort(dishes, new DishRatingComparator());
		assertEquals("b a c", dishes.get(0).getId() + " " + dishes.get(1).getId() + " " + dishes.get(2).getId());
		// The score shows with one decimal: 4.75 becomes "4.8", 3.5 stays "3.5", and a missing
		// score shows as "0".
		assertEquals(Arrays.asList("4.8", "3.5", "0"), Arrays.asList(dishes.get(0).getScore(), dishes.get(1).getScore(), dishes.get(2).getScore()));

		List<Review> reviews = Arrays.asList(gson.fromJson("[{id:1},{id:2},{id:3}]", Review[].class));
		// Only review 3 gets a display priority; the expected order 3, 1, 2 puts it first and
		// leaves the other two in id order.
		reviews.get(2).displayPriority = 1;
		Collections.sort(reviews, new ReviewsComparator());
		assertEquals(Arrays.asList(3, 1, 2), Arrays.asList(reviews.get(0).getId(), reviews.get(1).getId(), reviews.get(2).getId()));

		Dish dish = gson.fromJson("{favs:7}", Dish.class);
		dish.incrementFavs();
		dish.incrementFavs();
		dish.decrementFavs();
		// Starting from 7, two increments and one decrement leave 8.
		assertEquals(8, dish.getFavs());
	}

	@Test
	public void theCameraPreviewsOnlyAPictureItAskedFor() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		launch();
		chooseCity("Bangalore", "All");
		File picked = new File(activity.getCacheDir(), "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			// A real 8 by 8 JPEG is written so that the file the result points at holds a
			// decodable image.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Intent result = new Intent().setData(Uri.fromFile(picked));
		ListView trends = (ListView) activity.findViewById(R.id.podiumItemsListView);
		TTCamera.openGallery(activity, (Dish) trends.getItemAtPosition(0), null);
		// The request code the gallery pick used is read back from the started activity, not
		// written into the test.
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();

		// A cancelled result with the right request code, then an OK result with a request code
		// 1000 higher, must both be ignored, so no sharing dialog appears.
		activity.onActivityResult(pick.requestCode, Activity.RESULT_CANCELED, result);
		activity.onActivityResult(pick.requestCode + 1000, Activity.RESULT_OK, result);
		assertFalse(ShadowDialog.getLatestDialog() instanceof ImageSharingDialog);

		// Only an OK result carrying the pick's own request code brings up the sharing dialog.
		activity.onActivityResult(pick.requestCode, Activity.RESULT_OK, result);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ImageSharingDialog);
	}
}
