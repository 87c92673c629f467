/*
 * Wraps a parsed locality array as a fixed-size list backed by it.
 */
package com.welbevo.serverApi;

import java.util.Arrays;
import java.util.List;

public class Localities {
	Locality[] localities;

	public List<Locality> getLocalities() {
		return Arrays.asList(localities);
	}
}
