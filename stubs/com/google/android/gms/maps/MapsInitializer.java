// Stand-in for Google Maps' MapsInitializer (com.google.android.gms.maps, not served by Maven Central): nothing to set up.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public class MapsInitializer {

	public static int initialize(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
