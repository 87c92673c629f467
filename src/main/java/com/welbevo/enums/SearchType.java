/*
 * Kinds of search target: category dishes, podium dishes or restaurants.
 */
package com.welbevo.enums;

public enum SearchType {
	CATEGORY_DISH, PODIUM_DISH, RESTAURANT;
}
