// Stand-in for Google Play Services' Api token (com.google.android.gms, not served by Maven Central).
// In the stand-in each API says itself whether a client can connect to it.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public abstract class Api {

	/** null when the client can connect to this API, else the failure to report. */
	protected abstract ConnectionResult connect(GoogleApiClient client);
}
