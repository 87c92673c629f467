/*
 * Holds a food item's name and address; only the name is exposed, through getDisplayName.
 */
package com.welbevo.entities;

public class FoodItem {

	String name;
	String address;
	String imagePath;

	public FoodItem(String _name, String _address) {
		name = _name;
		address = _address;
	}

	public String getDisplayName() {
		return name;
	}
}
