/*
 * Holds a restaurant record and caches its distance from the user as a string. getDistanceFrom
 * computes the distance in kilometres with at most two decimals. getDistanceFromUserLoc fills the
 * cache from the activity's user location only while the cache is empty. setDistanceFromUserLoc
 * recomputes it every time it is called. getDistanceInDouble parses the cached string, or gives
 * 0.0 when it is empty.
 */
package com.welbevo.serverApi;

import android.location.Location;

import com.welbevo.androidapp.TTBaseActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public  class Restaurant {
	private String id;
	private String name;
	private String phone;
	private String address;
	private int localityId;
	private int deleted;
	private int menuadded;
	private double lat;
	private double lon;
	
	/**
	 * An empty string means no distance is known yet; the getters below test for exactly that
	 * value.
	 */
	private String distanceFromUserLoc = "";
	Location userLoc;
	Location resLoc;

	// Distance in km from the given location, formatted to two decimals
	private String getDistanceFrom(Location l) {
		if(l != null) {
			resLoc = new Location("b");
			resLoc.setLatitude(lat);
			resLoc.setLongitude(lon);
		
			// Locale.US forces a dot as the decimal separator, so Double.parseDouble in
			// getDistanceInDouble can read the result.
			DecimalFormat formatter = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
			// distanceTo gives metres; dividing by 1000 gives km. For example, 1534.6 m becomes
			// 1.5346 and formats as "1.53", and 2000 m formats as "2" because "#" drops trailing
			// zeros.
			distanceFromUserLoc = formatter.format(l.distanceTo(resLoc)/1000);
			return distanceFromUserLoc;

		} else {
			return "";
		}
	}

	public int getMenuadded() {
		return menuadded;
	}

	public void setMenuadded(int menuadded) {
		this.menuadded = menuadded;
	}

	public Double getDistanceInDouble() {
		
		// For example, a cached "1.53" gives 1.53, and an empty cache gives 0.0 rather than a
		// parse error.
		return  "".equals(distanceFromUserLoc) ? 0.0 : Double.parseDouble(distanceFromUserLoc);
	}
	
	public String getDistanceFromUserLoc(TTBaseActivity activity) {
		
		// If the user location is null, getDistanceFrom returns "", so the cache stays empty and
		// the lookup runs again on the next call.
		if("".equals(distanceFromUserLoc)) {
			distanceFromUserLoc = getDistanceFrom(activity.getFrAppContext().getUserLocation());
		}
		return distanceFromUserLoc;
	}
	
	public void setDistanceFromUserLoc(Location l) {
		distanceFromUserLoc = getDistanceFrom(l);
	}
		
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	public int getLocalityId() {
		return localityId;
	}
	public void setLocalityId(int localityId) {
		this.localityId = localityId;
	}

	public void setDeleted(int d) {
		this.deleted = d;
	}
	
	public int getDeleted() {
		return deleted;
	}
	public double getLatitude() {
		return lat;
	}
	public double getLongitude() {
		return lon;
	}
	public void setLatitude(double lati) {
		lat = lati; 
	}
	public void setLongitude(double longi) {
		lon = longi; 
	}


}
