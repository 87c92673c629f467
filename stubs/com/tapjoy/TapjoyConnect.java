// Stand-in for Tapjoy's legacy SDK (com.tapjoy.TapjoyConnect, ad offers service; not served by any registry):
// the connect request is only logged.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TapjoyConnect {

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		Log.i("TapjoyConnect", "requestTapjoyConnect " + appId);
	}
}
