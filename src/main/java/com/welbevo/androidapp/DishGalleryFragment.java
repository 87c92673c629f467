/*
 * Shows a grid of images for one dish and lets single images be deleted from it. The owner must
 * call setParseDishes, setSelectedDish and setClickTrigger before the view is created, because
 * onCreateView builds the adapter at once from those fields. The adapter also gets this fragment,
 * so image actions can come back to onDeleteImage. That method drops the matching image from the
 * list, tells the main activity, refreshes the grid and tells the trigger.
 */
package com.welbevo.androidapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.actionbarsherlock.view.MenuItem;
import com.welbevo.adapter.DishImageAdapter;
import com.welbevo.interfaces.IClickImageTrigger;
import com.welbevo.parse.ParseDish;
import com.welbevo.serverApi.Dish;

import java.util.Iterator;
import java.util.List;

public class DishGalleryFragment extends TTBaseFragment {
	
	GridView dishGridView;
	DishImageAdapter dishImageAdapter;
	List<ParseDish> parseDishes;
	Animation animation;
	IClickImageTrigger trigger;
	Dish selectedDish;
	
	public DishGalleryFragment(){
		
	}
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
    						 Bundle savedInstanceState) {
		
		// The layout is stored before super.onCreateView and populateDishImages run, because
		// populateDishImages looks up the grid inside view.
		view = (LinearLayout) inflater.inflate(R.layout.fragment_dishgallery, container, false);
        
		super.onCreateView(inflater, container, savedInstanceState);
		populateDishImages();
        setHasOptionsMenu(true);  
		return view;
	}
    
    
    /**
     * Stops at the first image whose object id equals pDishId. It hands that image to the main
     * activity and removes it through the iterator, so the list is never changed while it is being
     * walked. The grid refresh and the trigger call run even when no id matches. Nothing happens
     * at all when no list was set.
     */
    public void onDeleteImage(String pDishId) {
        if(parseDishes != null) {
        	 
        	 Iterator<ParseDish> iter = parseDishes.iterator();
        	 
        	 while(iter.hasNext()) {
        		 ParseDish parseDish = iter.next();
        		 if(parseDish.getObjectId().equals(pDishId)) {
        			 ((TTMainActivity)activity).onDeleteImage(parseDish);
            		 iter.remove();	 
        			 break;
        		 }
        	 }
             dishImageAdapter.notifyDataSetChanged();
             trigger.deleteImageObject(pDishId);
        }
      }
    
    public void setClickTrigger(IClickImageTrigger _trigger) {
    	trigger = _trigger;
    }
    
    public void setParseDishes(List<ParseDish> _parseDishes) {
    	parseDishes = _parseDishes;
    }
    
    public void setSelectedDish(Dish _selDish) {
    	selectedDish = _selDish;
    }
    
    public void populateDishImages() {
    	// The adapter takes the current parseDishes and selectedDish. Setters called after the
    	// view exists have no effect unless this method runs again.
    	dishImageAdapter = new DishImageAdapter(activity, parseDishes, selectedDish, this);

	     dishGridView = (GridView)view.findViewById(R.id.dishImagesGrid);
	     dishGridView.setAdapter(dishImageAdapter);	    	
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// The home button acts like back; any other item returns whatever the base class decides.
    	boolean retValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
            	getActivity().onBackPressed();
            	break;
            default:
            	retValue = super.onOptionsItemSelected(item);
            	break;
        }
        return retValue;
    }
    
   
}
