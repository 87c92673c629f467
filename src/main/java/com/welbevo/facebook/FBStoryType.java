/*
 * Open Graph action types for dish stories, each holding its namespaced action name.
 */
package com.welbevo.facebook;

public enum FBStoryType {
	HAD("welbevo:had"), 
	REVIEWED("welbevo:review"); 

	private String value; 

	private FBStoryType(String name) {
		value= name;
	}

	public String getValue() {
		return value; 
	}
}
