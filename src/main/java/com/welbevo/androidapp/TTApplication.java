package com.welbevo.androidapp;

import android.app.Application;

import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.welbevo.config.TTServerConfig;
import com.welbevo.parse.ParseDish;

/** Starts Parse with the app's process, before any activity or push receiver, and registers the device for pushes. */
public class TTApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// The subclass is registered before initialize.
		ParseObject.registerSubclass(ParseDish.class);
		// An IllegalStateException from a second initialize in the same process is ignored, and
		// the first setup is kept.
		try {
			Parse.initialize(new Parse.Configuration.Builder(this).applicationId(TTServerConfig.PARSE_APP_ID)
					.clientKey(TTServerConfig.PARSE_CLIENT_KEY).server(TTServerConfig.PARSE_SERVER).build());
		} catch (IllegalStateException alreadyInitialized) {
		}
		ParseInstallation.getCurrentInstallation().saveInBackground();
	}
}
