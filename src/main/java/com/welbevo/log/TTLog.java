/*
 * Every event method builds an event name and a map of string parameters, then sends them through
 * the two-argument logEvent, which writes them to logcat under TTLog and to FlurryAgent. setUserId
 * and logEmailLogFailed call both directly. The timing events send milliseconds measured from the
 * moment initialize() stored.
 */
package com.welbevo.log;

import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.welbevo.enums.TTAction;
import com.welbevo.enums.TTMileStone;
import com.welbevo.serverApi.Category;
import com.welbevo.serverApi.Dish;

import java.util.HashMap;
import java.util.Map;

/*
 * App events: written to the log and handed on to Flurry.
 * Static and stateless apart from the start time, so it works before initialize() and from any thread.
 */
public class TTLog {

	private static final String TAG = "TTLog";
	/**
	 * A value of 0 means initialize() has not run; sinceInit turns that case into -1.
	 */
	private static volatile long initTime = 0;

	public static void initialize() {
		initTime = System.currentTimeMillis();
	}

	public static void setUserId(int userId) {
		Log.i(TAG, "userId " + userId);
		FlurryAgent.setUserId("" + userId);
	}

	public static void logActionTaken(TTAction action) {
		// Taken, completed and failed all use the action's name as the event and differ only in
		// the status value. For an action named X that fails, the event is "X" with
		// {status=failed}.
		logEvent(action.name(), "status", "taken");
	}

	public static void logActionCompleted(TTAction action) {
		logEvent(action.name(), "status", "completed");
	}

	public static void logActionFailed(TTAction action) {
		logEvent(action.name(), "status", "failed");
	}

	public static void logMileStone(TTMileStone mileStone, long millis) {
		// The caller passes the current time. With initialize() at 1000 and millis at 1500, the
		// value sent is "500".
		logEvent(mileStone.name(), "sinceInit", "" + sinceInit(millis));
	}

	public static void logAppStart(long millis) {
		logEvent("AppStart", "sinceInit", "" + sinceInit(millis));
	}

	public static void logAppLoaded(long millis) {
		// Sends the same quantity as sinceInit, but under the key loadTime.
		logEvent("AppLoaded", "loadTime", "" + sinceInit(millis));
	}

	public static void logDishClickedEvent(Dish dish, String source) {
		Map<String, String> params = new HashMap<String, String>();
		// dishId is already a String; categoryId below is an int and is turned into one by string
		// concatenation.
		params.put("dishId", dish.getId());
		params.put("dishName", dish.getName());
		params.put("source", source);
		logEvent("DishClicked", params);
	}

	public static void logCategoryClickedEvent(Category category) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("categoryId", "" + category.getId());
		params.put("categoryName", category.getName());
		logEvent("CategoryClicked", params);
	}

	public static void logAddDishClickedEvent(String sourceClassName) {
		logEvent("AddDishClicked", "source", sourceClassName);
	}

	public static void logTabClickedEvent(String tab) {
		logEvent("TabClicked", "tab", tab);
	}

	public static void logDBCreated(String status) {
		logEvent("DBCreated", "status", status);
	}

	public static void logDBUpgrade(String status) {
		logEvent("DBUpgrade", "status", status);
	}

	public static void logEmailLogFailed() {
		Log.i(TAG, "EmailLogFailed");
		// Sends the event with no parameters, unlike every other event here.
		FlurryAgent.logEvent("EmailLogFailed");
	}

	// Milliseconds since initialize(), or -1 before it
	private static long sinceInit(long millis) {
		// Example: a start time of 1000 and millis of 1200 give 200. A millis value earlier than
		// the start time gives a negative number.
		return initTime == 0 ? -1 : millis - initTime;
	}

	/**
	 * Wraps one key and value in a fresh map, so every event goes through the map overload.
	 */
	private static void logEvent(String event, String key, String value) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(key, value);
		logEvent(event, params);
	}

	private static void logEvent(String event, Map<String, String> params) {
		// Logcat shows the event name followed by the map's toString, whose key order follows
		// HashMap rather than insertion order.
		Log.i(TAG, event + " " + params);
		FlurryAgent.logEvent(event, params);
	}
}
