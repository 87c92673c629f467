/*
 * Shows server search results for dishes, dishes in a category, or restaurants in a single list.
 * The caller sets the query, search type, preference and category through the setters before the
 * view is created. onCreateView reads these values, hides the activity's tabs, search view and
 * view pager, and starts the matching request. Dish and category searches use the user's
 * coordinates and radius in AROUNDME explore mode, and city and locality ids otherwise; restaurant
 * searches always use city and locality. Each request runs on a FetchDataAsyncTask whose
 * onPostExecute parses the JSON and then shows an error dialog, an empty-results dialog or the
 * filled list.
 */
package com.welbevo.androidapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.welbevo.adapter.PodiumListAdapter;
import com.welbevo.adapter.SearchRestaurantResultListAdapter;
import com.welbevo.asyncTasks.FetchDataAsyncTask;
import com.welbevo.config.TTConfig;
import com.welbevo.config.TTServerConfig;
import com.welbevo.entities.Helper;
import com.welbevo.enums.SearchType;
import com.welbevo.location.ExploreMode;
import com.welbevo.search.TTDishSearchResultWrapper;
import com.welbevo.search.TTRestaurantSearchResultWrapper;
import com.welbevo.serverApi.Category;
import com.welbevo.serverApi.Dish;
import com.welbevo.serverApi.Restaurant;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class SearchFragment extends TTBaseFragment {
	
	ListView listView;
	TTBaseActivity activity;
	View view;
	
	private SearchType searchType;
	private String queryStr;
	private int searchPref;
	private Category cat;
	private SearchFragment me;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no container there is nowhere to attach a view, so nothing is set up and no search
		// is started.
		if(container == null) return null;
		// Kept so that the item click listeners can pass this fragment to the activity.
		me = this;
		// The host activity must be a TTBaseActivity; it supplies explore mode, location and city
		// data and the layout toggles below.
		activity = (TTBaseActivity)getActivity();
		this.setHasOptionsMenu(true);
        activity.showHomeButton(true);
		activity.hideTab(true);
		activity.hideSearchView(true);
    	activity.hideViewPager(true);
    	activity.hideChildFragsView(false);
		view = (LinearLayout)inflater.inflate(R.layout.fragment_search, container,false);
		listView = (ListView)view.findViewById(R.id.searchResultsListView);
		((TextView)view.findViewById(R.id.searchTitle)).setText("Search results for \"" + queryStr + "\"");
		// The request is started each time the view is created, so recreating the view sends the
		// search again.
		fetchAndDisplaySearchResult();
		return view;
	}
	
	/**
	 * The setters only store values. They must be called before the view is created, because
	 * onCreateView reads them to build the request.
	 */
	public void setQueryStr(String queryStr) {
		this.queryStr = queryStr;
	}
	
	public void setSearchType(SearchType _searchType) {
		this.searchType = _searchType;
	}
	
	public void setSearchPref(int pref) {
		this.searchPref = pref;
	}

	/**
	 * Only category searches read cat, and they call cat.getId(), so cat must be set for
	 * CATEGORY_DISH.
	 */
	public void setCategory(Category _cat) {
		this.cat = _cat;
	}
	
	private void searchDishes() {
		// In AROUNDME mode the dish search is based on coordinates. In any other mode it is based
		// on city and locality.
		if(activity.exploreMode == ExploreMode.AROUNDME) {
			searchDishesAroundMe();
		}else {
			searchDishesByLocation();
		}
	}

	/**
	 * Variant of the around-me dish search that sends the around-me restaurant id list from the
	 * app context instead of coordinates and radius.
	 */
	private void searchDishesAroundMeOld() {
		try {
			// The field itself is replaced with the curated text, so every later read of queryStr
			// sees the curated form.
			queryStr = Helper.curateParam(queryStr);
			String url = TTServerConfig.searchDishesAroundMeUrl + "?res_ids="+
			activity.getFrAppContext().getAroundMeRests()+
			"&query=" + queryStr + "&pref=" + searchPref;
			FetchDataAsyncTask fetchDataAsyncTask = new FetchDataAsyncTask(activity,true) {
				@Override
				public void onPostExecute(String JSONStr) {
					if(JSONStr == null) {
						Helper.showNetworkErrorDialog(SearchFragment.this.activity, TTConfig.NET_CONNECTION_ERROR_TITLE, TTConfig.NET_CONNECTION_ERROR_TEXT);
					}else {
						TTDishSearchResultWrapper dishSearchRes = gson.fromJson(JSONStr, TTDishSearchResultWrapper.class);
						List<Dish> res = dishSearchRes.getSearchResults();
						if(res.size() <= 0) {
							Helper.showNoSearchResultsDialog(SearchFragment.this.activity, TTConfig.SEARCH_RESULT_EMPTY_TEXT, TTConfig.SEARCH_RESULT_EMPTY_TITLE);
						}else {
							displayDishSearchResult(res);
						}
					}
					removeLoadingDialog();
				}
			};
			fetchDataAsyncTask.execute(new URL(url));
		}catch(MalformedURLException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * getUserLocation() must return a location here, because its latitude and longitude go
	 * straight into the request.
	 */
	private void searchDishesAroundMe() {
		try {
			queryStr = Helper.curateParam(queryStr);
			String url = TTServerConfig.searchDishesAroundMeByCoordinatesUrl + "?latitude="+
			activity.getFrAppContext().getUserLocation().getLatitude() + "&longitude=" +
			activity.getFrAppContext().getUserLocation().getLongitude() +
			"&query=" + queryStr + "&pref=" + searchPref + "&radius=" + activity.getFrAppContext().getRadius();
			FetchDataAsyncTask fetchDataAsyncTask = new FetchDataAsyncTask(activity,true) {
				@Override
				public void onPostExecute(String JSONStr) {
					// On a null body only the network error dialog is shown, and the list keeps
					// whatever it showed before.
					if(JSONStr == null) {
						Helper.showNetworkErrorDialog(SearchFragment.this.activity, TTConfig.NET_CONNECTION_ERROR_TEXT, TTConfig.NET_CONNECTION_ERROR_TITLE);
					}else {
						TTDishSearchResultWrapper dishSearchRes = gson.fromJson(JSONStr, TTDishSearchResultWrapper.class);
						List<Dish> res = dishSearchRes.getSearchResults();
						// With zero results the empty-results dialog is shown and the list is left
						// untouched.
						if(res.size() <= 0) {
							Helper.showNoSearchResultsDialog(SearchFragment.this.activity, TTConfig.SEARCH_RESULT_EMPTY_TEXT, TTConfig.SEARCH_RESULT_EMPTY_TITLE);
						}else {
							displayDishSearchResult(res);
						}
					}
					// The loading dialog is removed whether the request failed, came back empty or
					// produced results.
					removeLoadingDialog();
				}
			};
			fetchDataAsyncTask.execute(new URL(url));
		}catch(MalformedURLException e) {
			e.printStackTrace();
		}

	}
	
	
	private void searchDishesByLocation() {
		try {
			int cityId = activity.getFrAppContext().getFinalCityId();
			int locId = activity.getFrAppContext().getFinalLocalityId();
			// A negative locality id is sent as 0; for example, -1 becomes loc_id=0 while the city
			// id is sent unchanged.
			if(locId < 0) {
				locId = 0;
			}
			queryStr = Helper.curateParam(queryStr);
			String url = TTServerConfig.searchDishesUrl + "?city_id=" + cityId +
			"&loc_id=" + locId + "&query=" + queryStr + "&pref=" + searchPref;
			FetchDataAsyncTask fetchDataAsyncTask = new FetchDataAsyncTask(activity,true) {
				@Override
				public void onPostExecute(String JSONStr) {
					if(JSONStr == null) {
						Helper.showNetworkErrorDialog(SearchFragment.this.activity, TTConfig.NET_CONNECTION_ERROR_TEXT, TTConfig.NET_CONNECTION_ERROR_TITLE);
					}else {
						TTDishSearchResultWrapper dishSearchRes = gson.fromJson(JSONStr, TTDishSearchResultWrapper.class);
						List<Dish> res = dishSearchRes.getSearchResults();
						if(res.size() <= 0) {
							Helper.showNoSearchResultsDialog(SearchFragment.this.activity, TTConfig.SEARCH_RESULT_EMPTY_TEXT, TTConfig.SEARCH_RESULT_EMPTY_TITLE);
						}else {
							displayDishSearchResult(res);
						}
					}
					removeLoadingDialog();
				}
			};
			fetchDataAsyncTask.execute(new URL(url));
		}catch(MalformedURLException e) {
			e.printStackTrace();
		}

	}
	
	private void searchCategoryDishes() {
		// Same mode split as searchDishes with the branches in the other order: the city and
		// locality search runs for every mode except AROUNDME.
		if(activity.exploreMode != ExploreMode.AROUNDME) {
			searchCategoryDishesByLocation();
		}else {
			searchCategoryDishesNearMe();
		}
	}
	
	private void searchCategoryDishesByLocation() {
		try {
			int cityId = activity.getFrAppContext().getFinalCityId();
			int locId = activity.getFrAppContext().getFinalLocalityId();
			if(locId < 0) {
				locId = 0;
			}
			queryStr = Helper.curateParam(queryStr);
			String url = TTServerConfig.searchCategoryDishesUrl + "?city_id=" + cityId +
			"&loc_id=" + locId + "&query=" + queryStr + "&category=" + cat.getId();
			FetchDataAsyncTask fetchDataAsyncTask = new FetchDataAsyncTask(activity,true) {
				@Override
				public void onPostExecute(String JSONStr) {
					if(JSONStr == null) {
						Helper.showNetworkErrorDialog(SearchFragment.this.activity, TTConfig.NET_CONNECTION_ERROR_TEXT, TTConfig.NET_CONNECTION_ERROR_TITLE);
					}else {
						TTDishSearchResultWrapper dishSearchRes = gson.fromJson(JSONStr, TTDishSearchResultWrapper.class);
						List<Dish> res = dishSearchRes.getSearchResults();
						if(res.size() <= 0) {
							Helper.showNoSearchResultsDialog(SearchFragment.this.activity, TTConfig.SEARCH_RESULT_EMPTY_TEXT, TTConfig.SEARCH_RESULT_EMPTY_TITLE);
						}else {
							displayDishSearchResult(res);
						}
					}
					removeLoadingDialog();
				}
			};
			fetchDataAsyncTask.execute(new URL(url));
		}catch(MalformedURLException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Category variant of the around-me search by restaurant id list; it sends the category id
	 * instead of the preference.
	 */
	private void searchCategoryDishesNearMeOld() {
		try {
			queryStr = Helper.curateParam(queryStr);
			String url = TTServerConfig.searchCategoryDishesAroundMeUrl + "?res_ids="+
			activity.getFrAppContext().getAroundMeRests()+
			"&query=" + queryStr + "&category=" + cat.getId();
			FetchDataAsyncTask fetchDataAsyncTask = new FetchDataAsyncTask(activity,true) {
				@Override
				public void onPostExecute(String JSONStr) {
					if(JSONStr == null) {
						Helper.showNetworkErrorDialog(SearchFragment.this.activity, TTConfig.NET_CONNECTION_ERROR_TITLE, TTConfig.NET_CONNECTION_ERROR_TEXT);
					}else {
						TTDishSearchResultWrapper dishSearchRes = gson.fromJson(JSONStr, TTDishSearchResultWrapper.class);
						List<Dish> res = dishSearchRes.getSearchResults();
						if(res.size() <= 0) {
							Helper.showNoSearchResultsDialog(SearchFragment.this.activity, TTConfig.SEARCH_RESULT_EMPTY_TEXT, TTConfig.SEARCH_RESULT_EMPTY_TITLE);
						}else {
							displayDishSearchResult(res);
						}
					}
					removeLoadingDialog();
				}
			};
			fetchDataAsyncTask.execute(new URL(url));
		}catch(MalformedURLException e) {
			e.printStackTrace();
		}

	}
	
	private void searchCategoryDishesNearMe() {
		try {
			queryStr = Helper.curateParam(queryStr);
			// Builds the request from the user's coordinates, the query, the category id and the
			// app context's radius.
			String url = TTServerConfig.searchCategoryDishesAroundMeByCoordinatesUrl + "?latitude="+
			activity.getFrAppContext().getUserLocation().getLatitude() + "&longitude=" +
			activity.getFrAppContext().getUserLocation().getLongitude() +
			"&query=" + queryStr + "&category=" + cat.getId() + "&radius=" + activity.getFrAppContext().getRadius();
			FetchDataAsyncTask fetchDataAsyncTask = new FetchDataAsyncTask(activity,true) {
				@Override
				public void onPostExecute(String JSONStr) {
					if(JSONStr == null) {
						Helper.showNetworkErrorDialog(SearchFragment.this.activity, TTConfig.NET_CONNECTION_ERROR_TEXT, TTConfig.NET_CONNECTION_ERROR_TITLE);
					}else {
						TTDishSearchResultWrapper dishSearchRes = gson.fromJson(JSONStr, TTDishSearchResultWrapper.class);
						List<Dish> res = dishSearchRes.getSearchResults();
						if(res.size() <= 0) {
							Helper.showNoSearchResultsDialog(SearchFragment.this.activity, TTConfig.SEARCH_RESULT_EMPTY_TEXT, TTConfig.SEARCH_RESULT_EMPTY_TITLE);
						}else {
							displayDishSearchResult(res);
						}
					}
					removeLoadingDialog();
				}
			};
			fetchDataAsyncTask.execute(new URL(url));
		}catch(MalformedURLException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Restaurant searches ignore explore mode and searchPref and always send the city id, the
	 * locality id (clamped to at least 0) and the query.
	 */
	private void searchRestaurants() {
		try {
			int cityId = activity.getFrAppContext().getFinalCityId();
			int locId = activity.getFrAppContext().getFinalLocalityId();
			if(locId < 0) {
				locId = 0;
			}
			queryStr = Helper.curateParam(queryStr);
			String url = TTServerConfig.searchRestaurantsUrl + "?city_id=" + cityId +
			"&loc_id=" + locId + "&query=" + queryStr;
			FetchDataAsyncTask fetchDataAsyncTask = new FetchDataAsyncTask(activity,true) {
				@Override
				public void onPostExecute(String JSONStr) {
					if(JSONStr == null) {
						Helper.showNetworkErrorDialog(SearchFragment.this.activity, TTConfig.NET_CONNECTION_ERROR_TEXT, TTConfig.NET_CONNECTION_ERROR_TITLE);
					}else {
						TTRestaurantSearchResultWrapper restSearchRes = gson.fromJson(JSONStr, TTRestaurantSearchResultWrapper.class);
						// Restaurant results are parsed with a different wrapper type from dish
						// results, but are tested for emptiness the same way.
						final List<Restaurant> res = restSearchRes.getSearchResults();
						if(res.size() <= 0) {
							Helper.showNoSearchResultsDialog(SearchFragment.this.activity, TTConfig.SEARCH_RESULT_EMPTY_TEXT, TTConfig.SEARCH_RESULT_EMPTY_TITLE);
						}else {
							displayRestaurantSearchResult(res);
						}
					}
					removeLoadingDialog();
				}
			};
			fetchDataAsyncTask.execute(new URL(url));
		}catch(MalformedURLException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Any other search type, including an unset one, starts no request, so the list stays empty.
	 */
	private void fetchAndDisplaySearchResult() {
		if(searchType == SearchType.PODIUM_DISH) {
			searchDishes();
		}else if(searchType == SearchType.RESTAURANT) {
			searchRestaurants();
		}else if(searchType == SearchType.CATEGORY_DISH) {
			searchCategoryDishes();
		}
	}
	
	private void displayCategorySearchResult(List<Category> searchResult) {
		
	}
	
	private void displayDishSearchResult(List<Dish> searchResult) {
		// Each result set gets a new adapter that replaces the previous one. Tapping a row passes
		// the Dish together with this fragment to the activity.
		PodiumListAdapter adapter = new PodiumListAdapter((TTBaseActivity)getActivity(), searchResult);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The following call casts the activity to TTMainActivity, so dish taps work only
				// inside that activity.
				Dish d = (Dish) parent.getItemAtPosition(position);
				((TTMainActivity)activity).onSearchDishSelected(d, me);
			}
		});
	}
	private void displayRestaurantSearchResult(List<Restaurant> searchResult) {
		// Restaurant results use their own adapter type. Tapping a row first switches the
		// activity's frames and then reports the Restaurant.
		SearchRestaurantResultListAdapter adapter = new SearchRestaurantResultListAdapter((TTBaseActivity)getActivity(), searchResult);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    
			    // Show the content fragment, hide the login fragment.
			    activity.hideLoginFrame();
			    activity.showContentFrame();
			    
				// As with dishes, the following call needs the host to be a TTMainActivity.
				Restaurant r = (Restaurant) parent.getItemAtPosition(position);
				((TTMainActivity)activity).onRestaurantSelected(r, me);
			}
		});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue = true;
	    // The Up button is handled as Back and consumed; every other item is passed to the
	    // superclass.
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	getActivity().onBackPressed(); 
	            break;    
	        default:
	            retValue = super.onOptionsItemSelected(item);
	    }
	    
	    return retValue;
	}
}
