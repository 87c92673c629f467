/*
 * Carries a response code string that can only be read through getrCode.
 */
package com.welbevo.serverApi;

public class TTFeedbackResponse {
	private String rCode;

	public String getrCode() {
		return rCode;
	}
}
