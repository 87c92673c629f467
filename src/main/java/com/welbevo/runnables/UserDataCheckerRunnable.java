/*
 * A Runnable that holds an activity and a start flag from its constructor, and whose run method
 * loops forever and never returns.
 */
package com.welbevo.runnables;

import com.welbevo.androidapp.TTBaseActivity;

public class UserDataCheckerRunnable implements Runnable {

	TTBaseActivity activity;
	boolean atStart;

	public UserDataCheckerRunnable(TTBaseActivity _activity,
			boolean _atStart) {
		activity = _activity;
		atStart = _atStart;
	}

	@Override
	public void run() {
		while(true) {
			
		}
	}
}
