// Stand-in for Google Maps' UiSettings (com.google.android.gms.maps, not served by Maven Central): keeps the settings.
package com.google.android.gms.maps;

public class UiSettings {

	private boolean myLocationButtonEnabled = true, compassEnabled = true;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public boolean isMyLocationButtonEnabled() {
		return myLocationButtonEnabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public boolean isCompassEnabled() {
		return compassEnabled;
	}
}
