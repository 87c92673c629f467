/*
 * Builds the backend endpoint URLs by appending fixed paths to one base address, and names the
 * Parse server, app id and client key that TTApplication passes to Parse.initialize. The base and
 * the Parse server are read from JVM system properties, falling back to local defaults when a
 * property is absent. The endpoint strings are computed from a runtime value, so unlike TTConfig's
 * constants they are not inlined into other classes; they are fixed when this class is
 * initialised.
 */
package com.welbevo.config;

public class TTServerConfig {

	// Welbevo backend, on this machine unless -Dwelbevo.server is given
	public static String SERVER_BASE = System.getProperty("welbevo.server", "http://localhost:8095");

	/**
	 * Each URL is concatenated once, when the class loads; assigning SERVER_BASE later changes
	 * none of them, so any other base must be set before first use. Every path starts with a
	 * slash, so a base ending in a slash would give '//' in each URL.
	 */
	public static final String getMarketDataUrl = SERVER_BASE + "/getMarketData";
	public static final String registerUserUrl = SERVER_BASE + "/registerUser";
	public static final String getDynamicData = SERVER_BASE + "/getDynamicData";
	public static final String getTopDishesByCoordinates = SERVER_BASE + "/getTopDishesByCoordinates";
	public static final String getTopDishesByRestaurant = SERVER_BASE + "/getTopDishesByRestaurant";
	public static final String getDishesByCategoryAndLocUrl = SERVER_BASE + "/getDishesByCategoryAndLoc";
	public static final String getDishesByCategoryAndRestsUrl = SERVER_BASE + "/getDishesByCategoryAndRests";
	public static final String getDishesByCategoryAndCoordinatesUrl = SERVER_BASE + "/getDishesByCategoryAndCoordinates";
	public static final String searchDishesUrl = SERVER_BASE + "/searchDishes";
	public static final String searchDishesAroundMeUrl = SERVER_BASE + "/searchDishesAroundMe";
	public static final String searchDishesAroundMeByCoordinatesUrl = SERVER_BASE + "/searchDishesAroundMeByCoordinates";
	public static final String searchCategoryDishesUrl = SERVER_BASE + "/searchCategoryDishes";
	public static final String searchCategoryDishesAroundMeUrl = SERVER_BASE + "/searchCategoryDishesAroundMe";
	public static final String searchCategoryDishesAroundMeByCoordinatesUrl = SERVER_BASE + "/searchCategoryDishesAroundMeByCoordinates";
	public static final String searchRestaurantsUrl = SERVER_BASE + "/searchRestaurants";
	public static final String getDishesByRestaurantIdUrl = SERVER_BASE + "/getDishesByRestaurantId";
	public static final String getDishesByCityIdUrl = SERVER_BASE + "/getDishesByCityId";
	public static final String getDishReviewsUrl = SERVER_BASE + "/getDishReviews";
	public static final String submitFeedbackUrl = SERVER_BASE + "/submitFeedback";
	public static final String addDish = SERVER_BASE + "/addDish";
	public static final String addToFavDishesUrl = SERVER_BASE + "/addToFavDishes";
	public static final String voteReviewUrl = SERVER_BASE + "/voteReview";
	public static final String rateDishUrl = SERVER_BASE + "/rateDish";
	public static final String submitReviewUrl = SERVER_BASE + "/submitReview";
	public static final String submitResUrl = SERVER_BASE + "/submitRestaurant";
	public static final String reportDishError = SERVER_BASE + "/reportDishError";
	public static final String reportRestaurantError = SERVER_BASE + "/reportRestaurantError";
	public static final String redeemReferralCode = SERVER_BASE + "/redeemReferralCode";
	public static final String referFriendUrl = SERVER_BASE + "/referFriend";
	/**
	 * This one names a static file rather than an endpoint, built from the same base.
	 */
	public static final String iconImageUrl = SERVER_BASE + "/static/icon.png";

	// Parse server for the dish photos
	public static final String PARSE_SERVER = System.getProperty("welbevo.parse", "http://localhost:1337/parse/");
	/**
	 * Unlike SERVER_BASE, the Parse server field is final, so it cannot be reassigned after the
	 * class loads.
	 */
	public static final String PARSE_APP_ID = "welbevo";
	public static final String PARSE_CLIENT_KEY = "welbevo-client-key";
}
