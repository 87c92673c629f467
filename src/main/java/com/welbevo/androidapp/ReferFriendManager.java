/*
 * Builds a plain-text message with the user's referral code and the store download link, and
 * starts an ACTION_SEND activity with it and a fixed subject.
 */
package com.welbevo.androidapp;

import android.content.Intent;

import com.welbevo.config.TTConfig;

public class ReferFriendManager {
	
	private static String msg = "Love the Welbevo app. Download and discover tasty dishes around you!\nSignup with my referral code ";
	private static String msg1_1 = "Love the Welbevo app. \nSignup with my referral code ";
	private static String msg1_2 = " and get free vouchers worth Rs ";
	private static String downloadLink = "\nDownload app from:\n"+TTConfig.PLAY_STORE_LINK;
	private static String sub = "Hey, try out WelbeVo!";
	
	public static void referFriend(TTBaseActivity activity, String code) {			
		Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
	    sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, sub);			    	    
	    String finalmsg;
	    // Without the offer (value not 1) the text promises miles; with it, the reward comes from
	    // the app parameters, so code ABC and reward 100 give "...referral code ABC and get free
	    // vouchers worth Rs 100." and the link.
	    if(activity.getAppParams().get_redeem_and_earn_running() != 1) {
	    	finalmsg = msg + code +" and earn miles."+downloadLink;
	    }
	    else {
		    finalmsg = msg1_1 + code + msg1_2 + activity.getAppParams().get_redeem_and_earn_reward() + "."+ downloadLink;
	    }

		sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, finalmsg);
	    sendIntent.setType("text/plain");
	    activity.startActivity(sendIntent);	   	
	}
}
