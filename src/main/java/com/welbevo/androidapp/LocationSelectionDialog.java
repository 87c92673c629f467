/*
 * Dialog that lets the user pick a city, and optionally a locality, and then choose between
 * searching around the current location, exploring, or opening the location picker. Each spinner
 * selection is written straight into the activity's app context as the final city or locality id,
 * so the activity reads the choice from there rather than from the dialog. Choosing a city refills
 * the locality spinner when that spinner is enabled. The firstLocalityFill flag makes only the
 * first fill after the dialog starts restore the saved locality, and onStop resets it. Each button
 * plays a bounce animation and acts only when that animation ends.
 */
package com.welbevo.androidapp;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welbevo.adapter.CityListAdapter;
import com.welbevo.adapter.LocalityListAdapter;
import com.welbevo.config.TTConfig;
import com.welbevo.serverApi.City;
import com.welbevo.serverApi.Locality;

import java.util.ArrayList;
import java.util.List;

public class LocationSelectionDialog extends TransparentProgressDialog implements OnClickListener {
	int selectedCityId = 0;
	Button exploreBtn;
	boolean showLocationDropDown = false;

	private Spinner cityDropDownView;
	private Spinner localityDropDownView;
	
	Animation slideAnimation;
	
	Animation animation ;
	CityListAdapter cityListAdapter;
	LocalityListAdapter locListAdapter;
	
	
	TTBaseActivity activity ;
	LocationSelectionDialog me;
	/**
	 * Passed to the activity callbacks. The constructor also uses it to decide whether the dialog
	 * can be cancelled.
	 */
	boolean userAction = true;
	
	List<City> cityList;
	List<Locality> locList = new ArrayList<Locality>();
	
	boolean firstLocalityFill = true;
	
	/**
	 * initializeSpinners must run before populateCitiesDropDown, which sets an adapter on the city
	 * spinner that it finds. cityList must also be loaded before that call.
	 */
	public LocationSelectionDialog(Context context, boolean _showLocationDropDown, 
																		boolean _userAction, boolean _cityChange) {
		super(context);
		setContentView(R.layout.location_selection_dialog);
		activity = (TTBaseActivity) context;
		me = this;
		userAction = _userAction;
		showLocationDropDown = _showLocationDropDown;
		if ( _userAction) {
			setCancelable(true);
		}
		else {
			setCancelable(false);
		}
		
		if(_cityChange) {
			TextView tv = (TextView) findViewById(R.id.locationTitleId);
			tv.setText("Looks like you changed your city !");
			
		}
		else {
			TextView tv = (TextView) findViewById(R.id.locationTitleId);
			tv.setText(activity.getResources().getString(R.string.findtastydish));
			
			
		}
		initializeButtons();
		initializeSpinners();
		
		
		cityList = activity.ttMarketDataWrapper.getCities();
		populateCitiesDropDown();
		
		
		
		// When the locality spinner is not shown, no locality can be chosen here, so the default
		// locality id is stored up front.
		if (!showLocationDropDown) {
			activity.getFrAppContext().setFinalLocalityId(TTConfig.DEFAULT_LOC_ID);
		}
	}
	
	private void initializeButtons() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.locationLayout);
		layout.getLayoutParams().width = TTConfig.locationSelectionDialogWidth;
		
		exploreBtn = (Button) findViewById(R.id.exploreBtnLayout);
		exploreBtn.setOnClickListener(this);
		
		Button selectLocBtn = (Button) findViewById(R.id.selectLocationBtn);
		selectLocBtn.setOnClickListener(this);
		
		Button searchAroundBtn = (Button) findViewById(R.id.searchAroundBtn);
		searchAroundBtn.setOnClickListener(this);
		
		
		// The explore, select and search-around buttons all share the city spinner's width and the
		// common button height from TTConfig.
		exploreBtn.getLayoutParams().width = TTConfig.cityDropDownWidth;
		exploreBtn.getLayoutParams().height = TTConfig.buttonHeight;
		
		searchAroundBtn.getLayoutParams().height = TTConfig.buttonHeight;
		selectLocBtn.getLayoutParams().height = TTConfig.buttonHeight;
		
		searchAroundBtn.getLayoutParams().width = TTConfig.cityDropDownWidth;
		selectLocBtn.getLayoutParams().width = TTConfig.cityDropDownWidth;
		
		
	
	}
	
	private void initializeSpinners() {
		cityDropDownView = (Spinner)findViewById(R.id.cityDropDownView);
		cityDropDownView.getLayoutParams().width = TTConfig.cityDropDownWidth;
		cityDropDownView.getLayoutParams().height = TTConfig.buttonHeight;
		cityDropDownView.setVisibility(View.VISIBLE);
		
		// The locality spinner is looked up only when it is to be shown, and
		// populateLocalitiesDropDown is only reached under the same flag.
		if(me.showLocationDropDown) {
			
			localityDropDownView = (Spinner)findViewById(R.id.localityDropDownView);
			localityDropDownView.getLayoutParams().width = TTConfig.locDropDownWidth;
			localityDropDownView.getLayoutParams().height = TTConfig.buttonHeight;
			localityDropDownView.setVisibility(View.VISIBLE);
			
			
			
		}
		
		
	}
	
	public void setAtAppStart(boolean atStart)
	{
		userAction = atStart;
	}
	
	public void showLocationDropDown(boolean show)
	{
		showLocationDropDown = show;
	}
	
	/**
	 * Returns the list position of the city whose id matches the saved final city id. If none
	 * matches, it falls back to DEFAULT_CITY_ID-1, which treats the default id as a 1-based
	 * position.
	 */
	private int getCityDropDownSelection()
	{
		int i=0;
		for (City c: cityList) {
			if (c.getId() == activity.getFrAppContext().getFinalCityId() )
			{
				return i;
			}
			i++;
		}
		return TTConfig.DEFAULT_CITY_ID-1;
	}
	

	 protected void populateCitiesDropDown()
	 {
		
		 	
		 	
		 	cityListAdapter = new CityListAdapter(activity, cityList);
			cityDropDownView.setAdapter(cityListAdapter);
			
			if (activity.getFrAppContext().getFinalCityId()==-1) {
		    	// no city chosen yet, fall back to the default city
		    	cityDropDownView.setSelection(TTConfig.DEFAULT_CITY_ID-1);
		    }
			else {
				cityDropDownView.setSelection(getCityDropDownSelection());
			}
			
			// The listener is attached after the initial setSelection, yet a Spinner still reports
			// its initial selection once laid out. That first report is what stores the city id
			// and fills the locality spinner.
			cityDropDownView.setOnItemSelectedListener(
		    		new OnItemSelectedListener ()
		    		{

						@Override
						public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
						 	// This runs on every selection, including the initial one, so the
						 	// stored city always follows the spinner.
						 	activity.getFrAppContext().setFinalCityId(((City)parentView.getItemAtPosition(position)).getId());
						    
						    if(me.showLocationDropDown)
						    	populateLocalitiesDropDown(activity.getLocalitiesForCity(((City)parentView.getItemAtPosition(position)).getId()));
						 	
						}

						@Override
						public void onNothingSelected(AdapterView<?> parentView) {
						
						}	
		    			    			
		    	}
		    );	
		    	
	    	
	 }
	
	/**
	 * The parameter hides the locList field. A new adapter is built on every call, so each city
	 * change fully replaces the list.
	 */
	protected void populateLocalitiesDropDown(List<Locality> locList)
	 {
	 
		localityDropDownView.setVisibility(View.VISIBLE);
		
	 	locListAdapter = new LocalityListAdapter(activity, locList);
	 	localityDropDownView.setAdapter(locListAdapter);
		  
		
			// only the first fill after the dialog starts restores the last chosen locality
			if (me.firstLocalityFill) {
				me.firstLocalityFill = false;
				// DEFAULT_LOC_ID is used both as a locality id and as a spinner position here and
				// in the else branch below.
				if (activity.getFrAppContext().getFinalLocalityId()==TTConfig.DEFAULT_LOC_ID) {
					localityDropDownView.setSelection(TTConfig.DEFAULT_LOC_ID);
			    }
				else {
					localityDropDownView.setSelection(getLastSelectedLocalityPosInSpinner(locList, activity.getFrAppContext().getFinalLocalityId()));
				}
			}
					
			else {
				// Refills after a city change always jump to position DEFAULT_LOC_ID. The listener
				// then stores that row's locality id in place of the saved one.
				localityDropDownView.setSelection(TTConfig.DEFAULT_LOC_ID);
			}
			
		 
		  localityDropDownView.setOnItemSelectedListener(
				  new OnItemSelectedListener ()
				    		{

								@Override
								public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
								 	// Stores the chosen locality's id, read from the adapter, as
								 	// the final locality on every selection, the programmatic ones
								 	// included.
								 	activity.getFrAppContext().setFinalLocalityId(((Locality)parentView.getItemAtPosition(position)).getId());
								}

								@Override
								public void onNothingSelected(AdapterView<?> parentView) {
								
								}	
				    			    			
				    	}
				    );	
		 
		    	
	    	
	 }
	
	/**
	 * Linear search for the position of locid in loclist. For ids [7, 12, 30] and locid 12, i is 1
	 * when it matches. With no match, or an empty list, it returns DEFAULT_LOC_ID as a position.
	 */
	private int getLastSelectedLocalityPosInSpinner(List<Locality> loclist,int locid) {
		// Starting at -1 and incrementing before the compare makes the first element position 0.
		int i=-1;
		for ( Locality l: loclist) {
			i++;
			if (locid ==l.getId()){
				return i;
			}
		}
		return TTConfig.DEFAULT_LOC_ID;
	}
	

	@Override
	public void onClick(View v)
	{
		
		switch (v.getId()) {
			
			case R.id.searchAroundBtn:
				
				// The click's action is deferred to onAnimationEnd, so the bounce plays in full
				// before the dialog reacts. The animation field is overwritten on each click.
				animation = AnimationUtils.loadAnimation(activity, R.anim.bounce);
				
				animation.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation)
					{
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation)
					{
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation)
					{
						// Without a known user location, the dialog stays open and shows a notice.
						// Once a location exists, the notice is hidden again before the search
						// starts.
						if(activity.getFrAppContext().getUserLocation()==null) {
							findViewById(R.id.locationNotAvailableText).setVisibility(View.VISIBLE);
						}
						else
						{
							findViewById(R.id.locationNotAvailableText).setVisibility(View.GONE);
							((TTMainActivity)activity).onSearchAroundButtonClicked(false, userAction);
							// hide() only makes the window invisible, so this dialog object and
							// its spinner state remain for a later show(). Because onStop is not
							// reached this way, firstLocalityFill is not reset.
							me.hide();
						}
						
					}
				});
				
				v.startAnimation(animation);

				break;
				
				
			case R.id.selectLocationBtn:
				
				animation = AnimationUtils.loadAnimation(activity, R.anim.bounce);
				
				animation.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation)
					{
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation)
					{
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation)
					{
						// The selection panel toggles only after the button's bounce finishes.
						toggleLocationSelection();
						
					}
				});
				
				v.startAnimation(animation);
				
				break;
				
				
			case R.id.exploreBtnLayout:
				
				animation = AnimationUtils.loadAnimation(activity, R.anim.bounce);
				
				animation.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation)
					{
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation)
					{
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation)
					{
						((TTMainActivity)activity).onExploreButtonClicked(false, userAction);
						me.hide();
						
					}
				});
				
				v.startAnimation(animation);
				
				break;

						
		}
	
	}
	
	private void toggleLocationSelection() {
		View v = findViewById(R.id.locationSelectionLayout);
		// Collapsing is immediate; only expanding plays the slide-down animation, attached with
		// setAnimation so that it runs as the newly visible layout is drawn.
		if (v.getVisibility() == View.VISIBLE ) {
			findViewById(R.id.locationSelectionLayout).setVisibility(View.GONE);
		
		}
		else { 
			slideAnimation = AnimationUtils.loadAnimation(activity, R.anim.slidedown);
			findViewById(R.id.locationSelectionLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.locationSelectionLayout).setAnimation(slideAnimation);

		}
		
		return;
		
	}
	
	@Override
	public void onStop()
	{
		// Re-arms the restore of the saved locality for the next time the dialog starts.
		me.firstLocalityFill = true;
		super.onStop();
	}
	

}
