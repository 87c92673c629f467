package com.welbevo.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.welbevo.androidapp.R;
import com.welbevo.androidapp.TTBaseActivity;
import com.welbevo.asyncTasks.BitmapWorkerTask;
import com.welbevo.asyncTasks.LoadGlusProfileImageFromId;
import com.welbevo.facebook.ProfilePicLoader;
import com.welbevo.facebook.TTDownloadManager;

/**
 * Bitmaps from the activity's memory cache, loading what is missing: drawables keyed by their id,
 * profile pictures by user id.
 */
public class TTBitmapReader {

	// the profile picture shown until the user's own one is loaded
	public static Bitmap getDefaultBitmap(TTBaseActivity activity) {
		// The drawable id as a string, the same key format getBitmap uses for drawables.
		String key = String.valueOf(R.drawable.com_facebook_profile_default_icon);
		Bitmap bitmap = activity.getBitmapCache().getBitmapFromMemCache(key);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.com_facebook_profile_default_icon);
			activity.getBitmapCache().addBitmapToMemoryCache(key, bitmap);
		}
		return bitmap;
	}

	// a drawable, from the cache or decoded (and cached) by the BitmapWorkerTask, on the pool so it doesn't wait behind the serial tasks' network calls
	public static Bitmap getBitmap(TTBaseActivity activity, int imageId) {
		Bitmap bitmap = activity.getBitmapCache().getBitmapFromMemCache(String.valueOf(imageId));
		if (bitmap == null) {
			try {
				// get() blocks the calling thread until the decode ends. On any failure the result
				// stays null.
				bitmap = new BitmapWorkerTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageId).get();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	public static void getFBUserProfileBitmap(TTBaseActivity activity, String userId, ImageView imView) {
		Bitmap bitmap = activity.getBitmapCache().getBitmapFromMemCache(userId);
		if (bitmap != null) {
			imView.setImageBitmap(bitmap);
		}
		else {
			// On a miss, imView is filled later by the loader, and only if it still shows this
			// user.
			activity.getFBManager().getImageRequest(userId, new ProfilePicLoader(activity, userId, imView));
		}
	}

	public static void getGoogleUserProfileBitmapFromUserid(TTBaseActivity activity, String userId, ImageView imView) {
		Bitmap bitmap = activity.getBitmapCache().getBitmapFromMemCache(userId);
		if (bitmap != null) {
			imView.setImageBitmap(bitmap);
		}
		else {
			// A miss starts a download; no bitmap is set here.
			new LoadGlusProfileImageFromId(new ProfilePicLoader(activity, userId, imView)).execute(userId);
		}
	}

	// a downloaded profile picture: cache it and end its download
	public static void cacheUserProfileImageBitmap(TTBaseActivity activity, String userId, Bitmap bitmap) {
		activity.getBitmapCache().addBitmapToMemoryCache(userId, bitmap);
		// Cached before leaving the queue, so once the user id is no longer downloading, the cache
		// already has the picture.
		TTDownloadManager.getInstance().removeFromQ(userId);
	}
}
