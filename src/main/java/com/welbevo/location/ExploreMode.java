/*
 * The two explore modes, AROUNDME and DROPDOWN.
 */
package com.welbevo.location;

public enum ExploreMode {
	AROUNDME, 
	DROPDOWN;
}
