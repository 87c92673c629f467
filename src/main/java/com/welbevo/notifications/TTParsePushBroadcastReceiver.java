/*
 * When a push notification is opened, starts TTMainActivity with the push intent's extras, adding
 * FLAG_ACTIVITY_NEW_TASK because a receiver's context has no activity task.
 */
package com.welbevo.notifications;

import android.content.Context;
import android.content.Intent;

import com.parse.ParsePushBroadcastReceiver;
import com.welbevo.androidapp.TTMainActivity;

public class TTParsePushBroadcastReceiver extends ParsePushBroadcastReceiver {

	@Override
	public void onPushOpen(Context context, Intent intent) {

		Intent i = new Intent(context, TTMainActivity.class);
		i.putExtras(intent.getExtras());
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
		
		
	}
	
}
