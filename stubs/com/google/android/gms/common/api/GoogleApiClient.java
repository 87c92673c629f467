// Stand-in for Google Play Services' GoogleApiClient (com.google.android.gms, not served by Maven Central).
// connect() answers later on the main thread, like the real one: onConnected when every added API connects
// (see Api.connect), else onConnectionFailed with the first API's ConnectionResult.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		/**
		 * Nothing in this stub ever calls onConnectionSuspended, whereas Google's client calls it
		 * when its service connection drops.
		 */
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final GoogleApiClient client;

		public Builder(Context context) {
			client = new GoogleApiClient(context);
		}

		public Builder addApi(Api api) {
			client.apis.add(api);
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			client.callbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			client.failedListeners.add(listener);
			return this;
		}

		/**
		 * This stub builds a client even when no API was added, and such a client connects at
		 * once; Google's Builder throws on build without addApi.
		 */
		public GoogleApiClient build() {
			return client;
		}
	}

	private final Context context;
	private final List<Api> apis = new ArrayList<Api>();
	private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
	private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
	private boolean connected, connecting;
	private int attempt;

	private GoogleApiClient(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void connect() {
		if (connected || connecting) {
			return;
		}
		connecting = true;
		final int thisAttempt = ++attempt;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (thisAttempt != attempt) {
					return;
				}
				connecting = false;
				for (Api api : apis) {
					ConnectionResult failure = api.connect(GoogleApiClient.this);
					if (failure != null) {
						for (OnConnectionFailedListener l : failedListeners) {
							l.onConnectionFailed(failure);
						}
						return;
					}
				}
				connected = true;
				for (ConnectionCallbacks c : callbacks) {
					c.onConnected(null);
				}
			}
		});
	}

	public void disconnect() {
		attempt++;
		connected = false;
		connecting = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return connecting;
	}
}
