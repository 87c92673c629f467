/*
 * Base for models: holds the owning activity and an empty pause hook that subclasses override to
 * cancel work.
 */
package com.welbevo.models;

import com.welbevo.androidapp.TTBaseActivity;

public class TTBaseModel {

	protected TTBaseActivity activity;

	protected TTBaseModel(TTBaseActivity _activity) {
		this.activity = _activity;
	}

	public void cancelAsyncTasksOnPause() {

	}
}
