/*
 * Fixed set of food and drink categories, each carrying a lower-case display string.
 * getDisplayName returns that string, and PodiumItem uses it as its label.
 */
package com.welbevo.entities;

public enum CategoryEnum {
	COFFEE("coffee"), TEA("tea"), LASSI("lassi"), SAMOSA("samosa"), BEVERAGES(
			"beverages"), DOSA("dosa"), SANDWICH("sandwich"), PIZZA("pizza"), BURGER(
			"burger"), COLDDRINKS("colddrinks");

	private CategoryEnum(String _categoryDisplayName) {
		categoryDisplayName = _categoryDisplayName;
	}

	public String getDisplayName() {
		return categoryDisplayName;
	}

	private String categoryDisplayName;
}
