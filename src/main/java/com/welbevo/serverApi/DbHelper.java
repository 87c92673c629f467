/*
 * Static entry points for dish, locality and search data. fetchPodiumItems hands a FetchDishesTask
 * one URL built from the dishes-by-city endpoint, with city_id fixed at 1. A malformed URL is only
 * printed, and no task runs. The other three methods ignore their argument and return lists of
 * fixed entries.
 */
package com.welbevo.serverApi;

import com.welbevo.asyncTasks.FetchDishesTask;
import com.welbevo.config.TTServerConfig;
import com.welbevo.entities.FoodItem;

import java.io.BufferedReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DbHelper {

	private static StringBuilder outputStringBuilder = null;
	private static URL url = null;
	private static HttpURLConnection urlConnection = null;
	private static BufferedReader in = null;

	public static void fetchPodiumItems() {

		try {

			// The query is joined as plain text, giving the endpoint followed by "?city_id=1",
			// with no encoding step.
			new FetchDishesTask()
					.execute(new URL[] { new URL(
							TTServerConfig.getDishesByCityIdUrl + "?city_id="
									+ "1") });

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/*
	 * Returns a fixed placeholder list of food items for the category
	 */
	public static List<FoodItem> getFoodItems(String category) {

		// A new list is built on each call, so a caller may change it without affecting what later
		// calls return.
		List<FoodItem> foodItem = new ArrayList<FoodItem>();
		foodItem.add(new FoodItem("coffee1", "barista"));
		foodItem.add(new FoodItem("coffee2", "latte"));
		foodItem.add(new FoodItem("coffee3", "cappuccino"));

		return foodItem;
	}

	/*
	 * Returns a fixed placeholder list of localities for the city
	 */
	public static List<String> getLocalities(String city) {

		List<String> localities = new ArrayList<String>();
		localities.add("Indira Nagar");
		localities.add("HSR Layout");
		localities.add("Koramangala");
		return localities;
	}

	/*
	 * Returns a fixed placeholder list of search results
	 */
	public static List<String> search(String query) {

		List<String> foodItem = new ArrayList<String>();
		foodItem.add("a");
		foodItem.add("b");
		foodItem.add("c");
		return foodItem;
	}
}
