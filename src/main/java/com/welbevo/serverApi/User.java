/*
 * A user id and refCode, each exposed through a getter only.
 */
package com.welbevo.serverApi;

public class User {
	private int id; // -1: no Welbevo account
	private String refCode;

	public int getId() {
		return id;
	}

	public String getRefCode() {
		return refCode;
	}
}
