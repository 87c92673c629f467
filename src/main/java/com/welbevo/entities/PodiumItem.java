/*
 * Pairs a category with an image name, and takes its label from the category. An item built with
 * the no-argument constructor has a null category and a null image name.
 */
package com.welbevo.entities;

public class PodiumItem {
	private CategoryEnum category;
	private String displayImageName;

	public PodiumItem(CategoryEnum _category, String displayImageName) {
		category = _category;
		this.displayImageName = displayImageName;
	}

	public PodiumItem() {

	}

	public String getDisplayName() {
		return category.getDisplayName();
	}

	public String getDisplayImageName() {
		return displayImageName;
	}

}
