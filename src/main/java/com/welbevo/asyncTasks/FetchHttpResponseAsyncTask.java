/*
 * Performs a blocking HTTP GET on a worker thread, reads the whole body and parses it as a JSON
 * object. A new client is built for each call and shut down afterwards, and any failure is printed
 * or ignored and gives a null result.
 */
package com.welbevo.asyncTasks;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 *  Asyn task to fetch http response from a url
 * 
 */

public class FetchHttpResponseAsyncTask extends
		AsyncTask<URL, Integer, JsonObject> {

	public Gson gson = new Gson(); // Serializer/de-serializer
	HttpURLConnection urlConnection = null;
	StringBuilder outputStringBuilder = null;

	@Override
	protected JsonObject doInBackground(URL... urls) {
		// Only the first URL passed to execute is fetched.
		return getResultFromURL(urls[0]);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	@Override
	protected void onPostExecute(JsonObject jsonObj) {
	}
	
	private JsonObject getResultFromURL(URL url){
		
		HttpGet request = new HttpGet(url.toString());
		// create your HttpClient
		HttpClient httpClient = new DefaultHttpClient();

		try {
			HttpResponse response = httpClient.execute(request);

			// get the response body as an HttpEntity
			HttpEntity entity = response.getEntity();

			InputStream is = entity.getContent();

			StringBuilder total = new StringBuilder();

			int ch = 0;
			// Each byte read becomes one char, so the body is turned into text without a charset.
			while ((ch = is.read()) != -1) {
			    total.append((char) ch);
			}

			JsonParser parser = new JsonParser();
			// A top-level JSON array or primitive fails this cast, and the Throwable catch below
			// then makes the method return null.
			JsonObject json = (JsonObject) parser.parse(total.toString());
			
			// Log the parsed JSON
			String asReadable = json.toString();
			
			Log.d("add", asReadable);

			return json;
		
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Throwable t) {
			// ignored
		} finally {
			// Runs on success and on failure alike, releasing the connections of the client built
			// for this call.
			httpClient.getConnectionManager().shutdown();
		}

		return null;
	}

}
