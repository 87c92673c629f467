/*
 * Pairs a downloaded bitmap with the user id it belongs to.
 */
package com.welbevo.asyncTasks;

import android.graphics.Bitmap;

class ReturnImage {

	public Bitmap bitmap;
	public String userid;

	public ReturnImage(Bitmap bmp, String uId) {
		this.bitmap = bmp;
		this.userid = uId;
	}
}
