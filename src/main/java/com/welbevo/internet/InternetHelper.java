/*
 * Static network helpers: one asks ConnectivityManager whether an active network exists and is
 * connected, and the other answers an empty server result by showing Helper's network error
 * dialog.
 */
package com.welbevo.internet;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welbevo.entities.Helper;

public class InternetHelper {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}

	// A server call gave no result: tell the user about the network
	public static void onResultNull(Activity activity) {
		Helper.showNetworkErrorDialog(activity);
	}
}
