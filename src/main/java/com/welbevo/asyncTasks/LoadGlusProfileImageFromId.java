/*
 * Loads a user's profile picture in two requests: a JSON lookup on the Google+ people endpoint
 * gives the image URL, which is then opened and decoded into a bitmap. The download manager's
 * queue keeps the same user id from being fetched twice at once. On the UI thread the bitmap is
 * cached under the user id and handed to the profile picture loader.
 */
package com.welbevo.asyncTasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.welbevo.cache.TTBitmapReader;
import com.welbevo.config.TTConfig;
import com.welbevo.facebook.ProfilePicLoader;
import com.welbevo.facebook.TTDownloadManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class LoadGlusProfileImageFromId extends AsyncTask<String, Void, ReturnImage> {
	HttpURLConnection urlConnection = null;
	StringBuilder outputStringBuilder = null;
	public Gson gson = new Gson();

	ProfilePicLoader ppLoader;

	public LoadGlusProfileImageFromId(ProfilePicLoader ppLoader) {
		this.ppLoader = ppLoader;
	}

	/** The system calls this to perform work in a worker thread and
	 * delivers it the parameters given to AsyncTask.execute() */
	@Override
	protected ReturnImage doInBackground(String... userIds) {

		ReturnImage image = null;

		String userId = userIds[0];

		// If this id is already queued, no request is made and null is returned.
		if(!TTDownloadManager.getInstance().isDownloading(userId)){
			TTDownloadManager.getInstance().addToQ(userId);
			String url = "https://www.googleapis.com/plus/v1/people/" + userId
					+ "?fields=image&" + "key=" + TTConfig.GOOGLE_BROWSER_API_KEY_QA; 
			Bitmap mIcon11 = null;

			URL ur = null;
			try {
				ur = new URL(url);

				try {
					// Any failure in the lookup or the download, including a null image URL, is
					// caught here and leaves the bitmap null.
					InputStream in = new java.net.URL(getImageURL(ur)).openStream();
					mIcon11 = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			if(mIcon11 != null){
				image = new ReturnImage(mIcon11, userId);
			}}

		return image;
	}


	private  String getImageURL(URL url){
		String res = null;

		try {
			outputStringBuilder = null;
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.getResponseCode();
			BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			String inputLine;
			outputStringBuilder = new StringBuilder();

			while ((inputLine = in.readLine()) != null)
				outputStringBuilder.append(inputLine);			
			in.close();

			res = outputStringBuilder.toString();
			// The request asks only for the image field, so the body maps to an ImageUrl holding a
			// MyImage with its url.
			ImageUrl imurl = gson.fromJson(res, ImageUrl.class);

			return imurl.image.url;


		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(final ReturnImage rimage) {
		// A null result, from an id already queued or a failed download, leaves the cache and the
		// view untouched.
		if(rimage != null){
			TTBitmapReader.cacheUserProfileImageBitmap(ppLoader.activity, rimage.userid, rimage.bitmap);
			ppLoader.populateViewFromBitmap(rimage.bitmap);
		}
	}
}
