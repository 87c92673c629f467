package com.welbevo.asyncTasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.welbevo.androidapp.TTBaseActivity;
import com.welbevo.androidapp.TransparentProgressDialog;
import com.welbevo.config.TTConfig;
import com.welbevo.entities.Helper;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This subclass of AsyncTask is used as a helper for fetching the response of
 * a URL in the background, optionally showing a progress dialog while it runs.
 */

public class FetchDataAsyncTask extends
		AsyncTask<URL, Integer, String> {

	public Gson gson = new Gson(); // Serializer/de-serializer
	HttpURLConnection urlConnection = null;
	StringBuilder outputStringBuilder = null;

	// Progress dialog for long operations
	TransparentProgressDialog progressDlg;
	TTBaseActivity activity;

	private String loadingText = TTConfig.LOADING_TEXT;

	/**
	 * Creates a new fetch data task
	 */
	public FetchDataAsyncTask(Activity activity, boolean showProgress) {
		// Throws ClassCastException unless the activity is a TTBaseActivity.
		this.activity = (TTBaseActivity) activity;
		if (showProgress) {
			progressDlg = new TransparentProgressDialog(activity);
			// Back press does not dismiss the dialog. It stays up until removeLoadingDialog or
			// onPostExecute(Void) dismisses it.
			progressDlg.setCancelable(false);
		}
	}

	/**
	 * Creates a new fetch data task
	 * 
	 * @param text
	 *            the text that will be shown on the loader
	 */
	public FetchDataAsyncTask(Activity activity, boolean showProgress,
			String text) {
		// Delegating first creates progressDlg before the title is set. A null text keeps
		// TTConfig.LOADING_TEXT.
		this(activity, showProgress);
		if (text != null) {
			loadingText = text;
			if (progressDlg != null) {
				progressDlg.setTitle(text);
			}
		}
	}

	/**
	 * Stops the loading dialog
	 */
	public void removeLoadingDialog() {
		// Does nothing when the task was built without a progress dialog.
		if (progressDlg != null) {
			progressDlg.dismiss();
		}
	}

	@Override
	public void onPreExecute() {
		// Runs on the UI thread before doInBackground. The dialog exists only when showProgress
		// was true.
		if (progressDlg != null) {
			progressDlg.show();
		}
	}

	@Override
	protected String doInBackground(URL... urls) {
		// Only the first URL is fetched.
		return Helper.getResultFromURL(urls[0], activity);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	@Override
	protected void onPostExecute(String result) {
	}

	public void onPostExecute(Void v) {
		if (progressDlg != null) {
			progressDlg.dismiss();
		}
	}

}
