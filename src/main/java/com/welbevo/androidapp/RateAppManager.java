/*
 * Opens the app's store page for rating, first through the market scheme with this package's name
 * and, if no activity handles that, through the web store link.
 */
package com.welbevo.androidapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.welbevo.config.TTConfig;

public class RateAppManager {
	
	public static void rateApp(TTBaseActivity activity) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TTConfig.PLAY_STORE_LINK)));
		}
	}
}
