/*
 * Mutable holder for the user's session state: Facebook and Google+ identifiers, the app's own
 * user id and referral code, the search radius, and the device location with the nearby
 * restaurants. It also holds two parallel sets of city, locality and country values. The loc
 * fields follow the location that is currently set, while the final fields hold the selection the
 * user settled on. Every member is a plain getter or setter with no validation.
 */
package com.welbevo.entities;

import android.location.Location;

import com.welbevo.androidapp.TTSignUp;
import com.welbevo.config.TTConfig;

public class TTAppContext {

	/* User identification parameters */
	private String fbUserId;
	/**
	 * Each provider keeps its own id, email and display name, and the two sets can be filled
	 * independently.
	 */
	private String gPlusId;

	private String fbEmail;
	private String gPlusEmail;

	private String fbUserDisplayName;
	private String gPlusDisplayName;

	private String gPlusImageURL;

	/**
	 * -1 until an app user id is set; getUserId returns the value as is.
	 */
	private int ttuserId = -1;

	/* User referral code to be shown in User Interface (fixed) */
	private String ttUserRefCode = "";

	/* Search params */
	private int radius = 3;
	/**
	 * Starts at -1, before any city is set for the current location.
	 */
	private int locCityId = -1;

	/* Current location of user */
	private Location userLocation = null;
	/* Nearby restaurants to user location */
	private String aroundMeRests = "";

	/* User final location parameters which gots selected by user */
	private int finalCityId = -1;
	/**
	 * These names stay null until set, unlike the ids, which start with defaults.
	 */
	private String finalCityName;
	private String finalLocalityName;
	private String finalCountryName;
	/**
	 * Starts at the configured default locality id rather than -1.
	 */
	private int finalLocalityId = TTConfig.DEFAULT_LOC_ID;
	/* Updated with current set location when city is changed. */
	private String locCityName;
	private String locCountryName;
	private String locLocalityName;

	private TTSignUp ttuserSignUpMethod;

	/**
	 * The radius starts at 3; any int is accepted, and no unit is fixed here.
	 */
	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public TTSignUp getTtuserSignUpMethod() {
		return ttuserSignUpMethod;
	}

	public void setTtuserSignUpMethod(TTSignUp ttuserSignUpMethod) {
		this.ttuserSignUpMethod = ttuserSignUpMethod;
	}

	public String getgPlusId() {
		return gPlusId;
	}

	public void setgPlusId(String gPlusId) {
		this.gPlusId = gPlusId;
	}

	/**
	 * Null until a location is set; there is no default.
	 */
	public Location getUserLocation() {
		return userLocation;
	}

	public void setUserLocation(Location uLoc) {
		this.userLocation = uLoc;
	}

	/**
	 * Starts as an empty string, not null, so it can be read before any search has filled it.
	 */
	public String getAroundMeRests() {
		return aroundMeRests;
	}

	public void setAroundMeRests(String aroundMeRests) {
		this.aroundMeRests = aroundMeRests;
	}

	/**
	 * Starts empty, not null, until a code is set.
	 */
	public String getTtUserRefCode() {
		return ttUserRefCode;
	}

	public void setTtUserRefCode(String ttUserRefCode) {
		this.ttUserRefCode = ttUserRefCode;
	}

	public int getFinalCityId() {
		return finalCityId;
	}

	public void setFinalCityId(int finalCityId) {
		this.finalCityId = finalCityId;
	}

	public String getFinalCountryName() {
		return finalCountryName;
	}

	public void setFinalCountryName(String finalCountryName) {
		this.finalCountryName = finalCountryName;
	}

	public String getFbuserid() {
		return fbUserId;
	}

	public void setFbuserid(String fbuserid) {
		this.fbUserId = fbuserid;
	}

	public int getFinalLocalityId() {
		return finalLocalityId;
	}

	public void setFinalLocalityId(int finalLocalityId) {
		this.finalLocalityId = finalLocalityId;
	}

	public String getLocCityName() {
		return locCityName;
	}

	public void setLocCityName(String cityName) {
		locCityName = cityName;
	}

	public String getLocCountryName() {
		return locCountryName;
	}

	public void setLocCountryName(String countryName) {
		locCountryName = countryName;
	}

	public String getLocLocalityName() {
		return locLocalityName;
	}

	public void setLocLocalityName(String localityName) {
		locLocalityName = localityName;
	}

	public int getUserId() {
		return ttuserId;
	}

	/**
	 * The setter is named setTTUserId while the getter is getUserId; both use the ttuserId field.
	 */
	public void setTTUserId(int userId) {
		this.ttuserId = userId;
	}

	public String getFbEmail() {
		return fbEmail;
	}

	public void setFbEmail(String email) {
		this.fbEmail = email;
	}

	public String getFbUserDisplayName() {
		return fbUserDisplayName;
	}

	public void setFbUserDisplayName(String userDisplayName) {
		this.fbUserDisplayName = userDisplayName;
	}

	public int getLocCityId() {
		return locCityId;
	}

	public void setLocCityId(int cityId) {
		locCityId = cityId;
	}

	public String getgPlusEmail() {
		return gPlusEmail;
	}

	public void setgPlusEmail(String gPlusEmail) {
		this.gPlusEmail = gPlusEmail;
	}

	public String getgPlusDisplayName() {
		return gPlusDisplayName;
	}

	public void setgPlusDisplayName(String gPlusDisplayName) {
		this.gPlusDisplayName = gPlusDisplayName;
	}

	public String getgPlusImageURL() {
		return gPlusImageURL;
	}

	public void setgPlusImageURL(String gPlusImageURL) {
		this.gPlusImageURL = gPlusImageURL;
	}

}
