// Stand-in for Google Play Services' fused location API (com.google.android.gms.location, not served by Maven
// Central): it always connects, and the last location is the newer of Android's LocationManager last known GPS and
// network locations (set them the Android way, e.g. Robolectric's ShadowLocationManager.setLastKnownLocation).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {

	public static final Api API = new Api() {
		@Override
		protected ConnectionResult connect(GoogleApiClient client) {
			return null;
		}
	};

	public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

	public static class FusedLocationProviderApi {
		/**
		 * Ignores whether the client is connected; Play Services throws when it isn't.
		 */
		public Location getLastLocation(GoogleApiClient client) {
			LocationManager lm = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
			Location gps = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			Location network = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (gps == null || (network != null && network.getTime() > gps.getTime())) {
				return network;
			}
			return gps;
		}
	}
}
