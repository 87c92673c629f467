/*
 * Decodes a drawable resource at reduced size on a worker thread and stores the bitmap in the
 * activity's bitmap cache, keyed by the resource id as a string.
 */
package com.welbevo.asyncTasks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.welbevo.androidapp.TTBaseActivity;

/*
 * Do the pre calculation for extracting the bitmaps in the background
 * and cache it.
 * */
public class BitmapWorkerTask
extends AsyncTask<Integer, Void, Bitmap> {
	Bitmap bitmap = null;
	BitmapFactory.Options options = new BitmapFactory.Options(); 
	
	TTBaseActivity activity;
	
	public BitmapWorkerTask(Activity activity) {
		// A sample size of 8 shrinks each side eightfold, so an 800x800 resource decodes to
		// 100x100.
		options.inSampleSize=8;
		this.activity = (TTBaseActivity)activity;
	}

	@Override
	protected Bitmap doInBackground(Integer... params) {
		// Non-positive ids are skipped, so nothing is decoded or cached.
		if(params[0] <= 0) {
			return null;
		}

		bitmap = BitmapFactory.decodeResource(activity.getResources(),params[0], options);

		activity.getBitmapCache().addBitmapToMemoryCache(String.valueOf(params[0]), bitmap);

		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
	}

}
