/*
 * Downloads and parses a dishes JSON document off the main thread. doInBackground reads the first
 * URL's response as UTF-8 into a Dishes object with Gson, and onPostExecute only logs how many
 * dishes arrived.
 */
package com.welbevo.asyncTasks;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.welbevo.serverApi.Dishes;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *  Async task to fetch the dishes of a city from a url
 * 
 */

public class FetchDishesTask extends AsyncTask<URL, Integer, Dishes> {

	public Gson gson = new Gson(); // Serializer/de-serializer

	@Override
	protected Dishes doInBackground(URL... urls) {
		HttpURLConnection urlConnection = null;
		try {
			// Only urls[0] is read; any further URLs are ignored.
			urlConnection = (HttpURLConnection) urls[0].openConnection();
			InputStreamReader in = new InputStreamReader(urlConnection.getInputStream(), "UTF-8");
			Dishes dishes = gson.fromJson(in, Dishes.class);
			in.close();
			return dishes;
		} catch (IOException | JsonParseException e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
		}
		// Reached after any I/O or parse failure, so null means the fetch failed.
		return null;
	}

	@Override
	protected void onPostExecute(Dishes dishes) {
		if (dishes != null)
			Log.d("FetchDishesTask", "dishes fetched: " + dishes.getDishes().size());
	}
}
