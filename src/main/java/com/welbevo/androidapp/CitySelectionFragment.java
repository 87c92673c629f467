/*
 * Offers two ways to choose where to explore: around the user's location within a radius, or a
 * city picked from a list. onCreateView starts the swing animation on the loading image, wires
 * both buttons, labels the radius button, sets the selection panel's visibility from userAction,
 * and fills the city list. userAction can be set through setUserAction before the view is built.
 * Besides controlling the panel, it is passed on with each city choice and each around-me
 * selection. City and radius choices are stored in the activity's FrAppContext and forwarded to
 * TTMainActivity, which the host activity must be.
 */
package com.welbevo.androidapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.welbevo.adapter.CityListAdapterNew;
import com.welbevo.serverApi.City;

import java.util.List;

/**
 * UI for selecting a city or exploring around me
 *
 */
public class CitySelectionFragment extends TTFullScreenBaseFragment implements
    View.OnClickListener {
  /**
   * Holds this fragment so the anonymous list listener and the radius click can pass the fragment
   * itself to the activity.
   */
  CitySelectionFragment me;
  ListView cityListView;
  List<City> cityList;
  CityListAdapterNew cityListAdapter;
  Button exploreAroundButton;
  Button setRadiusButton;

  private ImageView loadingImg;

  Animation swingAnimation;
  Animation slideAnimation;
  
  /**
   * onCreateView
   * 
   * @param LayoutInflater
   *          inflater
   * @param ViewGroup
   *          container
   * @param Bundle
   *          savedInstanceState
   * @return View
   */
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // init view
    view = (LinearLayout) inflater.inflate(R.layout.fragment_cityselection,
        container, false);

    super.onCreateView(inflater, container, savedInstanceState);
    me = this;
    cityListView = (ListView) view.findViewById(R.id.cityListView);
    
    loadingImg = (ImageView)view.findViewById(R.id.loadingRotatingImage); 
    
    // Start the loading icon animation
    swingAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.ttswing);
    loadingImg.startAnimation(swingAnimation);
    
    exploreAroundButton = (Button)view.findViewById(R.id.searchAroundBtn);
    exploreAroundButton.setOnClickListener(this);
    
    setRadiusButton = (Button)view.findViewById(R.id.searchAroundBtnRadius);
    setRadiusButton.setOnClickListener(this);
    // The label is built from the stored radius; for example, a radius of 5 gives "< 5 Km".
    setRadiusButton.setText(getRadiusText());
    
    toggleLocationSelection();

    
    // refresh ignores its flag and only repopulates the city list.
    refresh(userAction);

    return view;
  }
  
  
  private String getRadiusText() {
    return "< " + activity.getFrAppContext().getRadius()  + " Km";
  }

  
  /*
   * UI Operations
   */
  public void refresh(boolean userAction) {
    populateCities();
  }
  
  
  @Override
  public void onResume() {
    super.onResume();
  }
  
  // SETTER
  public void setUserAction(boolean userAct) {
    this.userAction = userAct;
  }

  // UI OPERATIONS
  private void toggleLocationSelection() {
    View v = view.findViewById(R.id.selectionLayout);
    // When userAction is true the panel is always shown. Otherwise the panel toggles: a visible
    // panel is hidden, and a hidden one is shown with a slide-up animation.
    if (userAction) {
      view.findViewById(R.id.selectionLayout).setVisibility(
          View.VISIBLE);
    }
    else { 
      if (v.getVisibility() == View.VISIBLE) { 
        view.findViewById(R.id.selectionLayout).setVisibility(View.GONE);
      } else {
        // slideAnimation is loaded only on this path, so it stays null until the panel has been
        // revealed this way.
        slideAnimation = AnimationUtils.loadAnimation(activity, R.anim.slideup);
        view.findViewById(R.id.selectionLayout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.selectionLayout).setAnimation(slideAnimation);
      }
    }
  }

  @Override
  public void onStop() {
    
    super.onStop();
  }
  
  // EVENT HANDLERS
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.searchAroundBtn:
        // Around-me goes ahead only when a user location is known. Otherwise a notice is shown,
        // and a later successful tap hides it again.
        if (activity.getFrAppContext().getUserLocation() != null) {
          view.findViewById(R.id.locationNotAvailableText).setVisibility(View.GONE);
          ((TTMainActivity)activity).onAroundMeSelected(userAction);
        } else {
          view.findViewById(R.id.locationNotAvailableText).setVisibility(View.VISIBLE);
        }
        break;
      case R.id.searchAroundBtnRadius:
        ((TTMainActivity)activity).onRadiusSelectionClicked(me, activity.getFrAppContext().getRadius());
        break;
      default:
        break;
    }
  }
  
  public void setRadius(int radius) {
    // The radius is stored in FrAppContext before the label is rebuilt, because getRadiusText
    // reads it back from there.
    activity.getFrAppContext().setRadius(radius);
    setRadiusButton.setText(getRadiusText());
  }
  
  /*
   * populateCities()
   * - Populates city list
   */
  public void populateCities() {
    
     // Cities come from the market data wrapper, and a new adapter is built on every call.
     cityList = activity.ttMarketDataWrapper.getCities(); 
     
     
     cityListAdapter = new CityListAdapterNew(activity, cityList);
     cityListView.setAdapter(cityListAdapter);
     cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
     @Override
     public void onItemClick(AdapterView<?> parent, View view, int position,
     long id) {
       // The city id is stored in FrAppContext before the activity is notified, so the stored id
       // is already set when onCitySelectedClicked runs.
       activity.getFrAppContext().setFinalCityId(((City) parent.getItemAtPosition(position)).getId());
       ((TTMainActivity)activity).onCitySelectedClicked(me, me.userAction, ((City) parent.getItemAtPosition(position)).getId());
     }
     });
  }

  /** Handling of main menu options
   * 
   */
  @Override  
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The action-bar home button behaves like the back button.
        getActivity().onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
