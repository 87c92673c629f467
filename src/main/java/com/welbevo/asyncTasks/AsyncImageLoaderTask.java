package com.welbevo.asyncTasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.welbevo.androidapp.TTBaseActivity;

import java.lang.ref.WeakReference;

public class AsyncImageLoaderTask extends AsyncTask<Integer, Void, Bitmap> {
	/**
	 * Weak reference, so a pending task does not keep the view alive; get() returns null once the
	 * view has been collected.
	 */
	private final WeakReference<ImageView> imageViewReference;
	private int data = 0;

	private TTBaseActivity activity;

	public AsyncImageLoaderTask(ImageView imageView,TTBaseActivity _activity) {
		imageViewReference = new WeakReference<ImageView>(imageView);
		activity = _activity;
	}

	@Override
	protected Bitmap doInBackground(Integer... params) {
		// Records the requested id so that cancelPotentialWork can compare it with a new request
		// for the same view.
		data = params[0];

		return null;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A cancelled task never sets a bitmap on the view, even if one was produced.
		if (isCancelled()) {
			bitmap = null;
		}

		if (imageViewReference != null && bitmap != null) {
			final ImageView imageView = imageViewReference.get();
			final AsyncImageLoaderTask imageLoaderWorkerTask = getImageLoaderTask(imageView);
			if (this == imageLoaderWorkerTask && imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Returns true if the current imageLoader work has been canceled or if there
	 * was no work in progress on this image view. Returns false if the work in
	 * progress deals with the same data. The work is not stopped in that case.
	 */
	public static boolean cancelPotentialWork(int data, ImageView imageView) {
		final AsyncImageLoaderTask imageLoaderWorkerTask = getImageLoaderTask(imageView);

		if (imageLoaderWorkerTask != null) {
			final int bitmapData = imageLoaderWorkerTask.data;
			// A recorded id of 0 counts as no id yet, so that task is always cancelled. A task
			// holding the same non-zero id is left running.
			if (bitmapData == 0 || bitmapData != data) {
				imageLoaderWorkerTask.cancel(true);
			} else {
				// The same work is already in progress.
				return false;
			}
		}
		// No task associated with the ImageView, or an existing task was
		// cancelled
		return true;
	}

	/**
	 * @param imageView
	 *            Any imageView
	 * @return Always null; the view's drawable is read but no work task is
	 *         attached to it.
	 */
	private static AsyncImageLoaderTask getImageLoaderTask(ImageView imageView) {
		if (imageView != null) {
			imageView.getDrawable();
		}
		return null;
	}
}
