/*
 * Two sign-in states with int codes that round-trip through getEnumFromInt. Any code other than 0
 * or 1 maps to IDLE.
 */
package com.welbevo.facebook;

public enum FBSigninStatus {
	IDLE(0), 
	SIGN_IN_CLICKED(1); 

	private final int value;
	private FBSigninStatus(int _value) {
		value = _value;
	}

	public int getValue() {
		return value;
	}

	public static FBSigninStatus getEnumFromInt(int val) {
		FBSigninStatus status= FBSigninStatus.IDLE; 
		switch(val) {
		case 0: 
			status= FBSigninStatus.IDLE; 
			break; 

		case 1: 
			status= FBSigninStatus.SIGN_IN_CLICKED; 
			break; 

		default: 
			status= FBSigninStatus.IDLE; 
			break; 
		}

		return status; 
	}
}
