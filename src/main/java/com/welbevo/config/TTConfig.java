/*
 * Holds the app's shared constants and global settings as static fields: server paging defaults,
 * network retry limits, point values, reverse-geocoding type names, view sizes, user-facing texts,
 * the store link and third-party keys. Every final field here is a compile-time constant, so Java
 * inlines it into the classes that use it, and changing one requires recompiling those classes.
 * The non-final fields are process-wide mutable state: each reader sees whatever value was last
 * assigned.
 */
package com.welbevo.config;

public class TTConfig {

	// true only to build the packed database on the sd card
	public static final boolean COPY_DATABASE_TO_SDCARD = false;
	/**
	 * Mutable, so one assignment changes the flag for the whole process.
	 */
	public static boolean gpsLocationServiceEnabled = true;

	// Server paging and defaults
	public static final int DEFAULT_CHUNK = 1;
	public static final int DEFAULT_VISIBLE_ITEMS = 10;
	public static final int DEFAULT_LOC_ID = 0; // whole city
	public static final int DEFAULT_CITY_ID = 1;
	public static final String ALL_LOCALITIES = "All";
	public static final int INVISIBLE_CATEGORY_DISPLAY_ORDER = -1;

	// Network retries (the time outs double after a socket time out)
	public static int MAX_COUNT = 3;
	/**
	 * Non-final, so any new value holds for the rest of the process until it is set again.
	 */
	public static int RETRY_INTERVAL = 500;
	public static int READ_TIME_OUT = 10000;
	public static int CONNECTION_TIME_OUT = 10000;

	// Points, set from the market data
	public static int POINTS_PER_RATING;
	/**
	 * Until assigned, each point value holds the int default 0.
	 */
	public static int POINTS_PER_REVIEW;
	public static int POINTS_PER_DISH_ADDED;

	// Reverse geocoding address component types
	public static final String CITY_TYPE = "locality";
	public static final String LOCALITY_TYPE = "sublocality";
	public static final String COUNTRY_TYPE = "country";

	// View sizes, set from the display size
	public static int buttonHeight;
	/**
	 * All view sizes default to 0 until assigned; CityListAdapterNew applies buttonHeight to every
	 * row, so an unassigned value gives rows zero height.
	 */
	public static int podiumItemWidth;
	public static int podiumUnderLineWidth;
	public static int cityDropDownWidth;
	public static int dialogWidth;
	public static int locDropDownWidth;
	public static int locationSelectionDialogWidth;
	public static int reviewBoxWidth;
	public static int reviewBoxHeight;
	/**
	 * The ratios are fractions rather than pixels: 0.8 applied to 1080 pixels gives 864.
	 */
	public static final float cityDropDownWidthRatio = 0.8f;
	public static final float dialogWidthRatio = 0.9f;
	public static final float locDropDownWidthRatio = 0.8f;
	public static final float locSelectionDialogWidthRatio = 0.9f;
	public static final float reviewBoxWidthRatio = 0.8f;
	public static final float reviewBoxHeightRatio = 0.25f;

	// UI texts
	public static final String LOADING_TEXT = "Loading...";
	public static final String NET_CONNECTION_ERROR_TITLE = "Network Error";
	public static final String NET_CONNECTION_ERROR_TEXT = "Could not connect to Welbevo. Please check your internet connection and try again.";
	public static final String ERROR_TITLE = "Error";
	public static final String ERROR_TEXT = "Something went wrong. Please try again.";
	public static final String SEARCH_RESULT_EMPTY_TITLE = "No Dishes Found";
	public static final String SEARCH_RESULT_EMPTY_TEXT = "No dishes match your search. Try another name.";
	public static final String DELETE_IMAGE_TITLE = "Delete Photo";
	public static final String DELETE_IMAGE_TEXT = "Do you want to delete this photo?";
	public static final String NEW_UPDATE_TITLE = "Update Available";
	public static final String NEW_UPDATE_TEXT = "A new version of Welbevo is available. Please update the app.";

	/**
	 * Used as the browser fallback by RateAppManager and UpdateAppManager, and appended to
	 * ShareAppManager's message.
	 */
	public static final String PLAY_STORE_LINK = "https://play.google.com/store/apps/details?id=com.welbevo.androidapp";

	// Third party keys
	public static final String FLURRY_KEY = "FLURRY_API_KEY";
	public static final String TAP_JOY_APP_ID = "TAPJOY_APP_ID";
	public static final String TAP_JOY_KEY = "TAPJOY_SECRET_KEY";
	public static final String GOOGLE_BROWSER_API_KEY_QA = "GOOGLE_BROWSER_API_KEY";
}
