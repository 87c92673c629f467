// Stand-in for Google Maps' CameraUpdate (com.google.android.gms.maps, not served by Maven Central):
// holds the camera position it moves to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public class CameraUpdate {

	final CameraPosition position;

	CameraUpdate(CameraPosition position) {
		this.position = position;
	}
}
