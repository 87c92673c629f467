/*
 * Tests dish photos against a local parse-server and Parse push handling under Robolectric with
 * native graphics, so bitmaps really encode and decode. The upload test feeds a generated JPEG
 * back as a gallery pick, checks the preview bitmap, then reads the stored ParseDish row and its
 * file back. The gallery test saves two photo rows directly, then checks the photo strip's count,
 * the gallery's count, and which items offer delete. The push test checks that the installation is
 * registered and that a received push posts a notification whose intent starts the main activity.
 * Rows are tagged with the per-run user name, serverRows finds them by it, and each photo test
 * deletes the rows it made. openFirstTrendingDish sets dishId, which photo and the row assertions
 * read afterwards.
 */
package com.welbevo.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bolts.Task;

import com.parse.ParseFile;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.welbevo.config.TTConfig;
import com.welbevo.config.TTServerConfig;
import com.welbevo.parse.ParseDish;
import com.welbevo.serverApi.Dish;

/** Dish photos (jobs.md J14, J15) against the parse-server on localhost, and Parse pushes (J29). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DishPhotoTest extends TTAppTestBase {

	/** The Google account of this run: its name tells this run's Parse rows apart from earlier runs'. */
	private final String user = "cook" + System.currentTimeMillis();
	/**
	 * Id of the podium's first dish, refreshed on every openFirstTrendingDish call.
	 */
	private String dishId;

	@Test
	public void aPictureFromTheGalleryIsPreviewedAndUploadedOnceSignedIn() throws Exception {
		// External storage is faked as mounted before any photo action is taken.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		openFirstTrendingDish();
		signInFromPhotoButton();
		// Once signed in, the same photo button opens the source chooser instead of the login
		// dialog.
		shownView(R.id.ddClickButtonLayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.loadImgFromGallery).performClick();
		// The pick was started for a result; its request code is passed back below so the activity
		// treats the answer as this pick.
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Writing the JPEG into the cache directory gives a file URI that stands for the picked
		// image.
		File jpeg = new File(activity.getCacheDir(), "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(jpeg)) {
			out.write(redJpeg());
		}
		activity.onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
		Dialog preview = ShadowDialog.getLatestDialog();
		assertTrue(preview instanceof ImageSharingDialog && preview.isShowing());
		Bitmap shown = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.dishClickedImg)).getDrawable()).getBitmap();
		// The preview keeps the source's 64 by 48 size, so an image this small is not scaled.
		assertEquals(List.of(64, 48), List.of(shown.getWidth(), shown.getHeight()));

		preview.findViewById(R.id.submitImageButton).performClick();
		// The preview closing marks the end of the upload.
		waitFor(() -> !preview.isShowing());
		List<ParseDish> rows = serverRows();
		// Exactly one row carries this run's user name, so the upload was saved once.
		assertEquals(1, rows.size());
		ParseDish row = rows.get(0);
		assertEquals(List.of(dishId, 0, activity.getFrAppContext().getUserId()),
				List.of(row.getString("dishId"), row.getInt("deleted"), row.getUserId()));
		// The stored file is fetched and decoded to check that the uploaded bytes still form the
		// 64-pixel-wide image.
		Task<byte[]> file = row.getDishImage().getDataInBackground();
		waitFor(file::isCompleted);
		assertEquals(64, BitmapFactory.decodeByteArray(file.getResult(), 0, file.getResult().length).getWidth());
		// Removes the row so later runs and tests start without it.
		waitFor(row.deleteInBackground()::isCompleted);
	}

	@Test
	public void theDishScreenAndItsGalleryShowThePhotoAndItsOwnerDeletesIt() {
		openFirstTrendingDish();
		signInFromPhotoButton();
		// One photo belongs to the signed-in user under this run's name, so serverRows finds it.
		// The other belongs to user id 1 under another name, so the signed-in user must not be
		// able to delete it.
		List<ParseDish> mineAndAshas = List.of(photo(activity.getFrAppContext().getUserId(), user), photo(1, "Asha Rao"));
		waitFor(ParseObject.saveAllInBackground(mineAndAshas)::isCompleted);
		// The count covers every non-deleted photo of the dish, including leftovers of other runs,
		// so the assertions never rely on a fixed number.
		Task<Integer> photos = ParseQuery.getQuery(ParseDish.class).whereEqualTo("dishId", dishId).whereEqualTo("deleted", 0).countInBackground();
		waitFor(photos::isCompleted);

		activity.onBackPressed();
		// Waiting for the old strip to go keeps openFirstTrendingDish's wait from matching the
		// previous screen; reopening makes the screen fetch the new photos.
		waitFor(() -> shownView(R.id.photoContainer) == null);
		openFirstTrendingDish();
		LinearLayout strip = (LinearLayout) shownView(R.id.photoContainer);
		View last = strip.getChildAt(strip.getChildCount() - 1);
		// A truncated strip ends in a cell with a "more" text. Its digits, minus one for the cell
		// itself, are the photos not shown. Example: five cells with 3 in the last give 5 + 2 = 7.
		int more = last.findViewById(R.id.moreImagesText) == null ? 0
				: Integer.parseInt(((TextView) last.findViewById(R.id.moreImagesText)).getText().toString().replaceAll("\\D", "")) - 1;
		assertEquals(photos.getResult().intValue(), strip.getChildCount() + more);

		strip.getChildAt(0).performClick();
		waitFor(() -> shownView(R.id.dishImagesGrid) != null);
		GridView gallery = (GridView) shownView(R.id.dishImagesGrid);
		assertEquals(photos.getResult().intValue(), gallery.getCount());
		// The other user's photo hides its delete control.
		assertEquals(View.GONE, galleryItemBy(gallery, "By: Asha Rao").findViewById(R.id.deleteImage).getVisibility());
		View item = galleryItemBy(gallery, "By: " + user);
		item.findViewById(R.id.deleteImage).performClick();
		// The negative button cancels, so the gallery keeps its count.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(photos.getResult().intValue(), gallery.getCount());
		item.findViewById(R.id.deleteImage).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Deletion sets deleted to 1 on the row rather than removing it; get(0) is this run's only
		// row.
		waitFor(() -> serverRows().get(0).getInt("deleted") == 1);
		assertEquals(photos.getResult() - 1, gallery.getCount());
		// Null from galleryItemBy means no item carries this user's by-line any more.
		assertEquals(null, galleryItemBy(gallery, "By: " + user));
		// Removes both rows saved at the start of the test.
		waitFor(ParseObject.deleteAllInBackground(mineAndAshas)::isCompleted);
	}

	@Test
	public void theDeviceIsRegisteredAndAPushIsShownAndOpensTheApp() throws Exception {
		// No activity has been built yet, so the registration seen here happens without one.
		String installation = ParseInstallation.getCurrentInstallation().getInstallationId();
		// The check matches the id inside the raw JSON body returned by the REST API.
		waitFor(() -> installationRows(installation).contains(installation));
		Application app = RuntimeEnvironment.getApplication();	// no activity yet, as when a push comes while the app is closed
		// Sends the Parse push receive action with its data as JSON; setPackage keeps the
		// broadcast within this app.
		app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
				.putExtra("com.parse.Data", "{\"alert\":\"New dishes in Bangalore\"}"));
		// Idling the main looper runs the receiver, which posts the notification.
		shadowOf(Looper.getMainLooper()).idle();
		Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("New dishes in Bangalore", shown.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.ic_launcher, shown.getSmallIcon().getResId());	// Android shows none without a valid small icon
		shown.contentIntent.send();
		// Idling again delivers the start that the content intent requested.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(TTMainActivity.class.getName(), started.getComponent().getClassName());
		// A start from a notification has no activity task, hence the new-task flag.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		// Builds the main activity from that intent. The city list filling shows that it starts up
		// normally.
		activity = Robolectric.buildActivity(TTMainActivity.class, started).setup().get();
		waitFor(() -> !rowNames(R.id.cityListView).isEmpty());
	}

	/** The installations that parse-server holds with this id, as its REST API answers with the master key. */
	private static String installationRows(String installationId) {
		// The where clause is URL-encoded JSON selecting by installation id, and the master key
		// header lets the REST API read installations. An IOException is wrapped as unchecked so
		// the call can sit inside a waitFor lambda.
		try {
			HttpURLConnection get = (HttpURLConnection) new URL(TTServerConfig.PARSE_SERVER + "installations?where="
					+ URLEncoder.encode("{\"installationId\":\"" + installationId + "\"}", "UTF-8")).openConnection();
			get.setRequestProperty("X-Parse-Application-Id", TTServerConfig.PARSE_APP_ID);
			get.setRequestProperty("X-Parse-Master-Key", "welbevo-master-key");	// stubs/parse-server/index.js
			return new String(get.getInputStream().readAllBytes(), "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Builds an unsaved, visible photo row for the current dishId with a fresh red JPEG file; the
	 * caller saves it.
	 */
	private ParseDish photo(int userId, String userName) {
		ParseDish photo = new ParseDish();
		photo.setDishId(dishId);
		photo.setDeleted(0);
		photo.setUserId(userId);
		photo.setUserName(userName);
		photo.setDishImage(new ParseFile("dish_photo.jpg", redJpeg()));
		return photo;
	}

	private void signInFromPhotoButton() {
		shownView(R.id.ddClickButtonLayout).performClick();
		// The photo button is gated: signed out, it must show the login dialog first.
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog && ShadowDialog.getLatestDialog().isShowing());
		// The per-run name as the email ties this sign-in to the rows the tests look up.
		signInWithGoogle(user + "@example.com");
	}

	private void openFirstTrendingDish() {
		// Launches and picks Bangalore only on first use; later calls reuse the open activity.
		if (activity == null) {
			launch();
			chooseCity("Bangalore", TTConfig.ALL_LOCALITIES);
		}
		waitFor(() -> shownView(R.id.podiumItemsListView) != null);
		ListView podium = (ListView) shownView(R.id.podiumItemsListView);
		// Records the first dish's id before tapping it, for photo() and the row checks.
		dishId = ((Dish) podium.getItemAtPosition(0)).getId();
		// Item clicks need a row view, so one is built from the adapter for position 0.
		podium.performItemClick(podium.getAdapter().getView(0, null, podium), 0, 0);
		// Waits until the strip is shown and its loading message gone, so the strip's children are
		// final.
		waitFor(() -> shownView(R.id.photoContainer) != null && shownView(R.id.loadingPhotosMessage) == null);
	}

	/**
	 * Builds each gallery item afresh from the adapter and matches its visible texts. Returns null
	 * when no item matches.
	 */
	private View galleryItemBy(GridView gallery, String byLine) {
		for (int i = 0; i < gallery.getCount(); i++) {
			View item = gallery.getAdapter().getView(i, null, gallery);
			if (visibleTexts(item).contains(byLine)) {
				return item;
			}
		}
		return null;
	}

	private List<ParseDish> serverRows() {
		// Querying by this run's user name returns only the rows this run made; waitFor blocks
		// until the query is done.
		Task<List<ParseDish>> find = ParseQuery.getQuery(ParseDish.class).whereEqualTo("userName", user).findInBackground();
		waitFor(find::isCompleted);
		return find.getResult();
	}

	private static byte[] redJpeg() {
		// A 64 by 48 solid red bitmap compressed to JPEG at quality 90; real bytes need the native
		// graphics mode.
		Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.RED);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}
}
