/*
 * Sends a fixed plain-text invitation, a subject plus a message ending in the store link, to
 * whichever app handles ACTION_SEND.
 */
package com.welbevo.androidapp;

import android.content.Intent;

import com.welbevo.config.TTConfig;

public class ShareAppManager {
	
	/**
	 * Built once when the class loads, so the link is read at that point.
	 */
	private static String msg = "Love the Welbevo app. Download and discover tasty dishes around you!\n"+TTConfig.PLAY_STORE_LINK;
	private static String sub = "Hey, try out WelbeVo!";
	
	public static void shareApp(TTBaseActivity activity) {			
		Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
	    sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, sub);
		sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
	    sendIntent.setType("text/plain");
	    activity.startActivity(sendIntent);	   	
	}
}
