/*
 * One navigation drawer entry: its label, its icon resource id and the enum value that identifies
 * it.
 */
package com.welbevo.androidapp;

public class DrawerItem {

	public String text;
	TTBaseActivity.DrawerItemEnum diEnum;
	public int drawableId;
	
	public DrawerItem(String _text, int _drawableId, TTBaseActivity.DrawerItemEnum _diEnum) {

		text = _text;
		drawableId = _drawableId;
		diEnum = _diEnum;
		
	}
	
}
