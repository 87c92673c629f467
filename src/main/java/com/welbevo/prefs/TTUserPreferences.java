/*
 * Keeps the user's city and location ids, plus flags for the tour and logged email ids, in a
 * private SharedPreferences file of the given activity. One editor, made in the constructor, is
 * shared by all setters, and they only stage values on it. Those values reach the file only after
 * commit or apply is called on the editor from getEditor(). Getters read the file itself, so they
 * do not see staged values before then.
 */
package com.welbevo.prefs;

import android.app.Activity;
import android.content.SharedPreferences;

import com.welbevo.androidapp.TTBaseActivity;
import com.welbevo.entities.TTAppContext;

public class TTUserPreferences {

	SharedPreferences frPreferences;
	SharedPreferences.Editor editor;
	TTBaseActivity activity;
	public final static String PREFS_NAME = "FrPrefsFile";
	
	public TTUserPreferences(TTBaseActivity activity) {
		this.activity = activity;
		frPreferences = activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
		editor = frPreferences.edit();
	}
	
	public static boolean isLocationStored() {
		return false;
	}
	
	public void setUserPrefCitId(int cityId) {
		editor.putInt("cityId", cityId);
	}
	
	public void setUserPrefLocId(int locId) {
		editor.putInt("locId", locId);
	}
	
	public int getUserPrefCitId() {
		// Returns -1 when no city id has been saved.
		return frPreferences.getInt("cityId", -1);
	}
	
	//Return whether the tour has been shown
		public boolean tourShown() {
			return frPreferences.getBoolean("tourShown", false);
		}
		
		//Set the tour as having been shown
		public void setTourShown() {
			editor.putBoolean("tourShown", true);
		}
		
		
		
	public int getUserPrefLocId() {
		return frPreferences.getInt("locId", -1);
	}
	
	public SharedPreferences.Editor getEditor() {
		return editor;
	}
	
	public static void setUserLocation(TTAppContext appContext){
		
	}
	
	/**
	 * Static and reads no stored data, so it always returns -1.
	 */
	public static int getLocation() {
		
		return -1;
		
	}
	
	//Return whether the email ids have been logged
		public boolean emailIdLogged() {
			return frPreferences.getBoolean("emailsLogged", false);
		}
		
		//Set the email ids as having been logged
		public void setEmailIdLogged() {
			editor.putBoolean("emailsLogged", true);
		}
}
