/*
 * Fetches market data from a URL off the UI thread, parses the JSON into a temporary wrapper, and
 * hands it to the activity to upgrade its database. It then returns the activity's refreshed
 * static data wrapper.
 */
package com.welbevo.asyncTasks;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.welbevo.androidapp.TTBaseActivity;
import com.welbevo.entities.Helper;
import com.welbevo.enums.TTMileStone;
import com.welbevo.log.TTLog;
import com.welbevo.serverApi.TTMarketDataWrapper;
import com.welbevo.serverApi.TTMarketDataWrapperTemp;

import java.net.URL;

public class FetchAndPopulateMarketDataAsyncTask extends
AsyncTask<URL, Void, TTMarketDataWrapper> {

	public Gson gson = new Gson(); // Serializer/de-serializer
	TTBaseActivity activity;

	/**
	 * Creates a new fetch data task
	 */
	public FetchAndPopulateMarketDataAsyncTask(TTBaseActivity _activity) {
		activity = _activity;
	}

	@Override
	protected TTMarketDataWrapper doInBackground(URL... urls) {
		TTMarketDataWrapper wrapper = null;
		String result = Helper.getResultFromURL(urls[0], activity);
		TTLog.logMileStone(TTMileStone.MARKET_DATA_FETCH_RESPONSE, System.currentTimeMillis());
		// Parsing and the database upgrade run only while the activity is still alive; a null
		// response or a finishing activity gives a null result.
		if(result != null && activity != null && !activity.isFinishing()) {
			TTMarketDataWrapperTemp ttTempMarketDataWrapper = gson.fromJson(result, TTMarketDataWrapperTemp.class);
			// The fetched market version and the activity's stored market version are both passed
			// to the upgrade.
			activity.upgradeDatabase(ttTempMarketDataWrapper, ttTempMarketDataWrapper.getMarketVersion(), activity.userMarketDBVersion);
			wrapper = activity.updateStaticDataWrapper();
		}
		
		return wrapper;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected void onPostExecute(String result) {
	}

	public void onPostExecute(Void v) {
	}

	protected void onProgressUpdate(Integer... values) {
	}
}
