/*
 * Holds a response code parsed from the server, readable and settable through getrCode and
 * setrCode.
 */
package com.welbevo.serverApi;

public class TTResponse {
	private int rCode;

	public int getrCode() {
		return rCode;
	}

	public void setrCode(int rCode) {
		this.rCode = rCode;
	}	
}
