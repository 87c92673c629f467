/*
 * Bitmap drawable that also carries an image id string, which can be read and replaced after
 * construction.
 */
package com.welbevo.asyncTasks;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class TTAsyncDrawable extends BitmapDrawable {
	private String imageId;

	public TTAsyncDrawable(Resources res, Bitmap bitmap, String _imageId) {
		super(res, bitmap);
		imageId = _imageId;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}
}
