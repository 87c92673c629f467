/*
 * Collects the device's account names that match the e-mail pattern, writes them to the Android
 * log and sets a preference flag. The flag is checked first, so once it is set, later calls return
 * before reading any accounts.
 */
package com.welbevo.googleauthentication;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.util.Log;
import android.util.Patterns;

import com.welbevo.androidapp.TTBaseActivity;
import com.welbevo.prefs.TTUserPreferences;

import java.util.ArrayList;
import java.util.List;

//Logs the e-mail ids of the device's accounts, once
public class UserEmailFetcher {

	public static void logEmails(TTBaseActivity activity) {
		TTUserPreferences prefs = activity.getUserPreferences();
		if (prefs.emailIdLogged()) {
			return;
		}
		List<String> emails = new ArrayList<String>();
		for (Account account : AccountManager.get(activity).getAccounts()) {
			// Account names that fail the pattern are skipped; with none left the log line reads
			// "emails:[]".
			if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
				emails.add(account.name);
			}
		}
		Log.i("UserEmailFetcher", "emails:" + emails);
		prefs.setEmailIdLogged();
	}
}
