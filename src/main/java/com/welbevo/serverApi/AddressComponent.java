/*
 * Holds an address part's long name and type strings; getNumTypes needs types to be non-null.
 */
package com.welbevo.serverApi;

class AddressComponent {
	private String long_name;
	private String[] types;

	public String getLong_name() {
		return long_name;
	}

	public String[] getTypes() {
		return types;
	}

	public int getNumTypes() {
		return types.length;
	}
}
