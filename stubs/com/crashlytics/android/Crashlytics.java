// Stand-in for the pre-Fabric Crashlytics SDK (com.crashlytics.android.Crashlytics, crash reporting; not served by
// any registry): start is only logged, crashes go to the usual Android log.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {

	public static void start(Context context) {
		Log.i("Crashlytics", "start " + context.getClass().getSimpleName());
	}
}
