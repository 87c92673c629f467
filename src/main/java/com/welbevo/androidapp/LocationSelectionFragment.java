/*
 * Full-screen list of the localities in one city, with a search field that filters the list as the
 * user types. populateLocations reads cityId when the view is created, so setSelectedCity must be
 * called before that, or city 0 is used. Tapping a row stores that locality's id in the activity's
 * app context as the final locality and tells TTMainActivity, passing on userAction.
 */
package com.welbevo.androidapp;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.actionbarsherlock.widget.SearchView.OnCloseListener;
import com.actionbarsherlock.widget.SearchView.OnQueryTextListener;
import com.actionbarsherlock.widget.SearchView.SearchAutoComplete;
import com.welbevo.adapter.LocationListAdapterNew;
import com.welbevo.serverApi.Locality;

import java.util.List;

public class LocationSelectionFragment extends TTFullScreenBaseFragment implements OnQueryTextListener, OnCloseListener 
{
	int cityId;
	
	ListView locationListView;
	LocationListAdapterNew locListAdapter;
	List<Locality> locList;	
	
	protected SearchManager searchManager;
	protected  SearchView searchView;

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		this.view = (LinearLayout)inflater.inflate(R.layout.fragment_locationselection, container, false);
		super.onCreateView(inflater, container, savedInstanceState);
		
		// The search view is set up before the list, and both need view, which is inflated above.
		initializeSearchView();
		locationListView = (ListView) view.findViewById(R.id.locListView);
		
		populateLocations();
		
		me = this;
		return view;
	}

	protected void initializeSearchView() {

		searchView = (SearchView) view.findViewById(R.id.locSearchViewId);
		searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
		
		searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));	
		
		SearchAutoComplete searchTextView = (SearchAutoComplete) searchView.findViewById(R.id.abs__search_src_text);
		// Shifts the suggestion drop-down down by the search view's height so that it opens below
		// the field.
		searchTextView.setDropDownVerticalOffset((int) (activity.getResources().getDimension(R.dimen.searchViewHeight)));
		searchTextView.setTextColor(Color.GRAY);
		searchTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
		searchTextView.setHintTextColor(Color.GRAY);
		searchTextView.setHighlightColor(Color.GRAY);
		
	    // Keeps the search field expanded rather than collapsed to an icon.
	    searchView.setIconifiedByDefault(false);
	    
	    searchView.setFocusable(false);
		
	    if (searchView !=null) {
    		searchView.setOnQueryTextListener(this);
    		searchView.setOnCloseListener(this);
    		searchView.setSubmitButtonEnabled(true);
    		
    	}
    	setSearchViewText("Search your location");
	}
	
	 protected void setSearchViewText(String searchViewText)
	 {
	    	searchView.setQueryHint(searchViewText);	
	    }
  	
    /**
     * Returning true tells the SearchView that closing was handled here, so it skips its own
     * clearing. Only the soft keyboard is hidden.
     */
    @Override
    public boolean onClose()
    {
    		activity.hideSoftKeyboard();
    		
		return true;
    }
  	  
	public void setSelectedCity(int _cityId)
	{
		cityId = _cityId;
	}
	
	@Override public void onResume()
	{
	  super.onResume();
	}
	
	public void setUserAction(boolean userAct)
	{
		userAction = userAct;
	}
	
	public void populateLocations()
	{
		
		// Read once per call; the adapter built from it also serves the search filter in
		// onQueryTextChange.
		locList = activity.getLocalitiesForCity(cityId);
		
		locListAdapter = new LocationListAdapterNew(activity, locList);
		locationListView.setAdapter(locListAdapter);

	    locationListView.setOnItemClickListener(
	    		new OnItemClickListener ()
	    		{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						// The locality is read from the adapter through the parent rather than by
						// indexing locList.
						activity.getFrAppContext().setFinalLocalityId(((Locality)parent.getItemAtPosition(position)).getId());
						((TTMainActivity)activity).onLocationSelected(userAction);
					}
	    			    			
	    		}
	    );	
	 	
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}

		
	@Override 
	public boolean onQueryTextSubmit(String query) {
		
		// Returning false lets the SearchView carry out its default submit action for the
		// searchable info set in initializeSearchView.
		return false;
	}

	@Override 
	public boolean onQueryTextChange(String newText) {
		
		// The adapter's filter runs for every change to the text, so the list narrows while the
		// user types. Returning true marks the change as handled.
		locListAdapter.getFilter().filter(newText);
		
		return true;
	}
	

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item)
	{
			boolean retVal = false;
		
			switch(item.getItemId())
			{
				// The action bar's home item acts like the back button and is consumed; other
				// items go to the base class.
				case android.R.id.home:
					this.getActivity().onBackPressed();
					retVal = true;
					break;
					
				default: retVal = super.onOptionsItemSelected(item);
					break;
			}	
			
			return retVal;		
	}
	
}
