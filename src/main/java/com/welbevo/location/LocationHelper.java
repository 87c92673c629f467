package com.welbevo.location;

import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.welbevo.androidapp.TTBaseActivity;
import com.welbevo.serverApi.City;

//Gets the user's location through Google Play services and finds the closest city
public class LocationHelper {

	//A city counts as the user's city when its centre is within this distance
	public static final float CLOSEST_CITY_RADIUS_METRES = 50000;
	/**
	 * Comes back as the request code in the activity's result once the resolution screen closes,
	 * so it must not clash with its other codes.
	 */
	private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

	private TTBaseActivity activity;
	private GoogleApiClient mLocationClient;

	public LocationHelper(TTBaseActivity activity) {
		this.activity = activity;
		// The activity, not this class, is registered for the callbacks. The methods below run
		// only when the activity passes them on.
		mLocationClient = new GoogleApiClient.Builder(activity)
				.addApi(LocationServices.API)
				.addConnectionCallbacks(activity)
				.addOnConnectionFailedListener(activity)
				.build();
	}

	/**
	 * Pair with the activity's onStart and onStop so the client is connected only between them.
	 */
	public void onStart() {
		mLocationClient.connect();
	}

	public void onStop() {
		mLocationClient.disconnect();
	}

	public void onConnected(Bundle connectionHint) {
		Location location = LocationServices.FusedLocationApi.getLastLocation(mLocationClient);
		// getLastLocation can be null, e.g. with no fix yet. The stored user location is then left
		// as it was.
		if (location != null) {
			activity.getFrAppContext().setUserLocation(location);
		}
	}

	public void onConnectionFailed(ConnectionResult connectionResult) {
		if (connectionResult.hasResolution()) {
			try {
				connectionResult.startResolutionForResult(activity, CONNECTION_FAILURE_RESOLUTION_REQUEST);
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
		} else {
			// No resolution is offered: only the error code can be shown.
			activity.showErrorDialog(connectionResult.getErrorCode());
		}
	}

	//Returns the id of the city closest to the location, or -1 if the location is unknown or no city is within CLOSEST_CITY_RADIUS_METRES
	public int getClosestCityFromUser(Location location) {
		if (location == null) {
			return -1;
		}
		int closestCityId = -1;
		// Starting at the radius means a city farther than 50000 m is never chosen. Because <= is
		// used, of two cities at the same distance the later one in the list wins.
		float closestDistance = CLOSEST_CITY_RADIUS_METRES;
		float[] distance = new float[1];
		for (City city : activity.getStaticDataWrapper().getCities()) {
			// distanceBetween writes metres into distance[0]. The one array is reused for every
			// city.
			Location.distanceBetween(location.getLatitude(), location.getLongitude(), city.getLat(), city.getLon(), distance);
			if (distance[0] <= closestDistance) {
				closestDistance = distance[0];
				closestCityId = city.getId();
			}
		}
		return closestCityId;
	}
}
