/*
 * Reads a reverse-geocoded address and reduces it to one string joined by colons.
 * getLocalityCityCountry walks every result and every component in it. It matches each component's
 * types against the city, locality and country type names in TTConfig.
 */
package com.welbevo.serverApi;

import com.welbevo.config.TTConfig;

/*
 * Wrapper class used for parsing a reverse geocoded address object
 */
public class TTAddress {
	private AddressComponents[] results;

	public AddressComponents[] getResults() {
		return results;
	}

	public void setResults(AddressComponents[] results) {
		this.results = results;
	}

	public int getLength() {
		return results.length;
	}

	/* Returns "locality:city:country" from the geo address object */
	public String getLocalityCityCountry() {
		// Later matches overwrite earlier ones, so the last matching component across all results
		// wins. A part never found stays null and prints as "null", giving for example "A:null:C".
		String country = null, city = null, locality = null;
		AddressComponent addComp;
		int numAddComps = getLength(), numTypes, numAddCompsInner;
		String[] addCompTypes;
		AddressComponents addComps;
		for (int i = 0; i < numAddComps; i++) {
			addComps = results[i];
			numAddCompsInner = addComps.getLength();
			for (int j = 0; j < numAddCompsInner; j++) {
				addComp = addComps.getAddressComponent()[j];
				addCompTypes = addComp.getTypes();
				numTypes = addComp.getNumTypes();
				// A city or locality match breaks out of that component's types, so its remaining
				// types are not checked. A country match does not break.
				for (int k = 0; k < numTypes; k++) {
					if (TTConfig.CITY_TYPE.equals(addCompTypes[k])) {
						city = addComp.getLong_name();
						break;
					} else if (TTConfig.LOCALITY_TYPE.equals(addCompTypes[k])) {
						locality = addComp.getLong_name();
						break;
					} else if (TTConfig.COUNTRY_TYPE.equals(addCompTypes[k])) {
						country = addComp.getLong_name();
					}
				}
			}
		}
		return locality + ":"+city+":"+country;
	}
}
