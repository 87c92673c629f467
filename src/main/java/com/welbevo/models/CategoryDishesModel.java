/*
 * Loads lists of dishes for a category from the server, by city and locality, by a string of
 * restaurant ids, or by the user's coordinates, and passes each list to a CategoryDishesFragment
 * through onDataFetchComplete. The two keyed lookups first look in categoryCityLocDishesMap under
 * a string built by getKey and go to the network only when no entry exists, while the coordinate
 * lookup always fetches. Each fetch builds a query URL, logs a request action, and runs a
 * FetchDataAsyncTask whose onPostExecute either reports a null result to InternetHelper or parses
 * the JSON with gson. A static field keeps one model per activity, and the latest task is held so
 * that cancelAsyncTasksOnPause can stop it.
 */
package com.welbevo.models;

import android.location.Location;

import com.welbevo.androidapp.CategoryDishesFragment;
import com.welbevo.androidapp.TTBaseActivity;
import com.welbevo.asyncTasks.FetchDataAsyncTask;
import com.welbevo.config.TTServerConfig;
import com.welbevo.enums.TTAction;
import com.welbevo.internet.InternetHelper;
import com.welbevo.log.TTLog;
import com.welbevo.serverApi.Category;
import com.welbevo.serverApi.Dish;
import com.welbevo.serverApi.Dishes;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryDishesModel extends TTBaseModel {

	/**
	 * The single shared instance, replaced whenever getInstance is called with a different
	 * activity.
	 */
	private static CategoryDishesModel categoryDishesModel = null;

	/**
	 * The list parsed from the latest server response, overwritten by every fetch variant.
	 */
	List<Dish> dishList;
	/**
	 * Holds only the task started most recently, which is the one cancelAsyncTasksOnPause cancels.
	 */
	FetchDataAsyncTask fetchCategoryDishesTask;
	/**
	 * The key computed by the latest call to a keyed lookup method.
	 */
	String key;

	/**
	 * Dish lists by getKey string; a matching entry is handed straight to the fragment with no
	 * network call.
	 */
	public Map<String, List<Dish>> categoryCityLocDishesMap = new HashMap<String, List<Dish>>();

	private CategoryDishesModel(TTBaseActivity _activity) {
		super(_activity);
	}

	/**
	 * Compares activities by reference, so a new activity gets a fresh model with an empty map and
	 * no running task.
	 */
	public static CategoryDishesModel getInstance(TTBaseActivity activity) {
		if (categoryDishesModel == null || categoryDishesModel.activity != activity)
			categoryDishesModel = new CategoryDishesModel(activity);
		return categoryDishesModel;
	}

	public void getCategoryCityLocDishes(Category cat, int cityId, int locId, int chunkId,
			CategoryDishesFragment catDishesFragment, int pref) {
		// For category id 5, city 3, locality 0, chunk 2 and pref 1 the key is "5_3_0_2_1".
		key = getKey(cat, Integer.toString(cityId), Integer.toString(locId), chunkId, pref);
		if (categoryCityLocDishesMap.containsKey(key))
			catDishesFragment.onDataFetchComplete(categoryCityLocDishesMap.get(key));
		else
			fetchDataFromServer(cat, cityId, locId, chunkId, catDishesFragment, pref);

	}

	public void getCategoryAroundMeDishes(Category cat, String restIds, int chunkId, CategoryDishesFragment catDishesFragment, int pref) {
		// The locality slot is an empty string, so category 5, rest ids "12", chunk 2 and pref 1
		// give "5_12__2_1".
		key = getKey(cat, restIds, "", chunkId, pref);
		if (categoryCityLocDishesMap.containsKey(key))
			catDishesFragment.onDataFetchComplete(categoryCityLocDishesMap.get(key));
		else
			fetchDataFromServer(cat, restIds, chunkId, catDishesFragment, pref);
	}
	
	/**
	 * No map lookup here: every call starts a server request.
	 */
	public void getCategoryAroundMeDishes(Category cat, Location userLocation, int chunkId, CategoryDishesFragment catDishesFragment, int pref) {
			fetchDataFromServer(cat, userLocation, chunkId, catDishesFragment, pref);
	}

	// Fetch the list of Dishes of a particular Category and City and Pref of
	// user from the server.
	public void fetchDataFromServer(Category cat, int cityId, int locId, int chunkId,
			final CategoryDishesFragment catDishesFragment, final int pref) {
		// A locality of -1 is sent as loc_id=0, so a call with locId -1 asks the server for
		// locality 0.
		locId = (locId == -1) ? 0 : locId;
		getKey(cat, Integer.toString(cityId), Integer.toString(locId), chunkId, pref);

		String uri = TTServerConfig.getDishesByCategoryAndLocUrl + "?category=" + cat.getId() + "&loc_id=" + locId + "&city_id="
				+ cityId + "&chunk_id=" + chunkId + "&pref=" + pref;

		TTLog.logActionTaken(TTAction.CATEGORY_DISHES_FETCH_REQUEST_DD);

		try {
			fetchCategoryDishesTask = new FetchDataAsyncTask(activity, false) {
				@Override
				public void onPostExecute(String result) {
					// On a null result the fragment gets no callback; only
					// InternetHelper.onResultNull runs.
					if (result == null) {
						InternetHelper.onResultNull(CategoryDishesModel.this.activity);
					} else {
						TTLog.logActionTaken(TTAction.CATEGORY_DISHES_FETCH_RESPONSE_DD);

						// The parsed list is kept in dishList and also handed to the fragment.
						dishList = gson.fromJson(result, Dishes.class).getDishes();
						catDishesFragment.onDataFetchComplete(dishList);
					}
				}
			};
			// If the URL cannot be built, the exception is printed and the fragment never gets a
			// callback.
			fetchCategoryDishesTask.execute(new URL(uri));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	// Fetch the list of Dishes of a particular Category and Rest Ids and Pref of
		// user from the server.
		public void fetchDataFromServer(Category cat, String restIds, int chunkId,
				final CategoryDishesFragment catDishesFragment, final int pref) {
			
			getKey(cat, restIds, "", chunkId, pref);

			// restIds goes into res_ids as given, with no locality or city parameters.
			String uri = TTServerConfig.getDishesByCategoryAndRestsUrl + "?category=" + cat.getId() + "&res_ids=" + restIds + "&chunk_id=" + chunkId + "&pref=" + pref;

			TTLog.logActionTaken(TTAction.CATEGORY_DISHES_FETCH_REQUEST_AM);

			try {
				fetchCategoryDishesTask = new FetchDataAsyncTask(activity, false) {
					@Override
					public void onPostExecute(String result) {
						if (result == null) {
							InternetHelper.onResultNull(CategoryDishesModel.this.activity);
						} else {
							TTLog.logActionTaken(TTAction.CATEGORY_DISHES_FETCH_RESPONSE_AM);

							dishList = gson.fromJson(result, Dishes.class).getDishes();
							catDishesFragment.onDataFetchComplete(dishList);
						}
					}
				};
				fetchCategoryDishesTask.execute(new URL(uri));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		
		
		// Fetch the list of Dishes of a particular Category and User's current Location and Pref from the server.
		public void fetchDataFromServer(Category cat, Location userLocation, int chunkId,
				final CategoryDishesFragment catDishesFragment, final int pref) {

			// Adds the radius from the app context to the coordinates, chunk and pref, so results
			// depend on that setting at call time.
			String uri = TTServerConfig.getDishesByCategoryAndCoordinatesUrl + "?category=" + cat.getId() + "&latitude=" + userLocation.getLatitude() + "&longitude=" + userLocation.getLongitude() + "&chunk_id=" + chunkId + "&pref=" + pref+ "&radius=" + activity.getFrAppContext().getRadius();
			

			TTLog.logActionTaken(TTAction.CATEGORY_DISHES_FETCH_REQUEST_AM);

			try {
				fetchCategoryDishesTask = new FetchDataAsyncTask(activity, false) {
					@Override
					public void onPostExecute(String result) {
						if (result == null) {
							InternetHelper.onResultNull(CategoryDishesModel.this.activity);
						} else {
							TTLog.logActionTaken(TTAction.CATEGORY_DISHES_FETCH_RESPONSE_AM);

							dishList = gson.fromJson(result, Dishes.class).getDishes();
							catDishesFragment.onDataFetchComplete(dishList);
						}
					}
				};
				fetchCategoryDishesTask.execute(new URL(uri));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}

	/**
	 * Joins the five parts with underscores in a fixed order; the two keyed lookups must build
	 * keys the same way for entries to match.
	 */
	public String getKey(Category cat, String cityId, String locId, int chunkId, int pref) {
		return cat.getId() + "_" + cityId + "_" + locId + "_" + chunkId + "_" + pref;
	}

	@Override
	public void cancelAsyncTasksOnPause() {
		// Runs the base hook first, then cancels the latest task, allowing it to be interrupted.
		super.cancelAsyncTasksOnPause();
		if (fetchCategoryDishesTask != null)
			fetchCategoryDishesTask.cancel(true);
	}

}
