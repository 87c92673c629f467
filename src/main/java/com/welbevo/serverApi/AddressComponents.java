/*
 * Holds one geocoding result's array of address components; getLength throws NullPointerException
 * if that array was never set.
 */
package com.welbevo.serverApi;

class AddressComponents {
	private AddressComponent[] address_components;

	public AddressComponent[] getAddressComponent() {
		return address_components;
	}

	public void setAddressComponent(AddressComponent[] addressComponent) {
		this.address_components = addressComponent;
	}

	public int getLength() {
		return address_components.length;
	}
}
