/*
 * Delivers a downloaded profile picture. processImageResponse caches a successful bitmap under the
 * user id and ends that user's download; populateViewFromBitmap then shows it only if the
 * ImageView still exists and still displays a TTAsyncDrawable for the same user. On a missing
 * response or bitmap it only removes the user from TTDownloadManager's queue, so the user is no
 * longer marked as downloading.
 */
package com.welbevo.facebook;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.facebook.internal.ImageResponse;
import com.welbevo.androidapp.TTBaseActivity;
import com.welbevo.asyncTasks.TTAsyncDrawable;
import com.welbevo.cache.TTBitmapReader;

import java.lang.ref.WeakReference;

/*
 * Loads a user's profile picture into an ImageView, if the view still shows that user.
 * */
public class ProfilePicLoader {

	public TTBaseActivity activity;
	private String userId;
	/**
	 * Weak, so a pending download does not keep a discarded view alive.
	 */
	private final WeakReference<ImageView> imageViewReference;

	public ProfilePicLoader(TTBaseActivity activity, String userId, ImageView imView) {
		this.activity = activity;
		this.userId = userId;
		this.imageViewReference = new WeakReference<ImageView>(imView);
	}

	public void populateViewFromBitmap(Bitmap bitmap) {
		ImageView imView = imageViewReference.get();
		if (imView != null) {
			Drawable drawable = imView.getDrawable();
			// A recycled view may now belong to another user; matching the drawable's id to userId
			// keeps the wrong picture out.
			if (drawable instanceof TTAsyncDrawable && userId.equals(((TTAsyncDrawable) drawable).getImageId())) {
				imView.setImageBitmap(bitmap);
			}
		}
	}

	void processImageResponse(String userId, ImageResponse response) {
		if (response != null && response.getBitmap() != null) {
			TTBitmapReader.cacheUserProfileImageBitmap(activity, userId, response.getBitmap());
			populateViewFromBitmap(response.getBitmap());
		}
		else {
			// The user is dequeued on failure too, otherwise isDownloading would keep reporting
			// them.
			TTDownloadManager.getInstance().removeFromQ(userId);
		}
	}
}
