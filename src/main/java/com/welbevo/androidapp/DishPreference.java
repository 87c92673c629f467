/*
 * Three public int codes, 0 to 2, for a dish preference choice.
 */
package com.welbevo.androidapp;

public class DishPreference {
	
	public static int Veg = 0;
	public static int NonVeg = 1;
	public static int All = 2;
}
