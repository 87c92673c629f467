// Stand-in for Google Play Services' Google+ sign-in API (com.google.android.gms.plus, not served by Maven Central).
// The signed-in account is the first "com.google" account of Android's AccountManager that the app was granted:
// connecting fails with SIGN_IN_REQUIRED and no resolution when the device has no Google account, and with a
// resolution (Android's account chooser) when the app holds no grant; starting that resolution grants the first
// Google account. The grant is kept in the SharedPreferences file "gms_standin" (key "plus_account") and
// AccountApi.clearDefaultAccount removes it.
package com.google.android.gms.plus;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentSender;
import android.content.SharedPreferences;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

	private static final String GOOGLE_TYPE = "com.google";
	private static final String GRANT_KEY = "plus_account";

	public static final Api API = new Api() {
		@Override
		protected ConnectionResult connect(GoogleApiClient client) {
			final Context context = client.getContext();
			android.accounts.Account[] accounts = AccountManager.get(context).getAccountsByType(GOOGLE_TYPE);
			if (accounts.length == 0) {
				return new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null);
			}
			String granted = grants(context).getString(GRANT_KEY, null);
			for (android.accounts.Account a : accounts) {
				if (a.name.equals(granted)) {
					return null;
				}
			}
			PendingIntent chooser = PendingIntent.getActivity(context, 0, AccountManager.newChooseAccountIntent(
					null, null, new String[] { GOOGLE_TYPE }, null, null, null, null), PendingIntent.FLAG_IMMUTABLE);
			return new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, chooser) {
				@Override
				public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
					android.accounts.Account[] shown = AccountManager.get(context).getAccountsByType(GOOGLE_TYPE);	// as the chooser opens
					grants(context).edit().putString(GRANT_KEY, shown.length > 0 ? shown[0].name : null).commit();
					super.startResolutionForResult(activity, requestCode);
				}
			};
		}
	};

	public static final People PeopleApi = new People();

	public static final Account AccountApi = new Account();

	public static class People {
		public Person getCurrentPerson(GoogleApiClient client) {
			String name = AccountApi.getAccountName(client);
			return name == null ? null : new Person(name);
		}
	}

	public static class Account {
		public String getAccountName(GoogleApiClient client) {
			return client.isConnected() ? grants(client.getContext()).getString(GRANT_KEY, null) : null;
		}

		public void clearDefaultAccount(GoogleApiClient client) {
			grants(client.getContext()).edit().remove(GRANT_KEY).commit();
		}
	}

	private static SharedPreferences grants(Context context) {
		return context.getSharedPreferences("gms_standin", Context.MODE_PRIVATE);
	}
}
