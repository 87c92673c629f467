/*
 * A food category with its names, parent, cuisine, tags, veg-filter flag and display order.
 * getDisplayImageName derives a drawable name from name alone.
 */
package com.welbevo.serverApi;

public class Category {
	private int id;
	private String name;
	private String displayName;
	private String pCat; // parent category
	private String cuisine;
	private String tags;
	private String vnvapplicable; // "A": veg/non-veg filter applies
	private String special;
	private int display_order;
	/**
	 * Readable through getDeleted only; there is no setter here.
	 */
	private int deleted;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	// Drawable name from the category name, e.g. "South Indian" -> "south_indian"
	public String getDisplayImageName() {
		// After lowercasing, each character outside a–z and 0–9 becomes its own underscore, with
		// no collapsing, so "Fish & Chips" gives "fish___chips". A null name throws
		// NullPointerException.
		return name.toLowerCase().replaceAll("[^a-z0-9]", "_");
	}

	public String getpCat() {
		return pCat;
	}

	public void setpCat(String pCat) {
		this.pCat = pCat;
	}

	public String getCuisine() {
		return cuisine;
	}

	public void setCuisine(String cuisine) {
		this.cuisine = cuisine;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getVnvapplicable() {
		return vnvapplicable;
	}

	public void setVnvapplicable(String vnvapplicable) {
		this.vnvapplicable = vnvapplicable;
	}

	public String getSpecial() {
		return special;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public int getDisplay_order() {
		return display_order;
	}

	public void setDisplay_order(int display_order) {
		this.display_order = display_order;
	}

	public int getDeleted() {
		return deleted;
	}
}
