/*
 * A single callback that receives the ParseDish once an image post completes.
 */
package com.welbevo.interfaces;

import com.welbevo.parse.ParseDish;

public interface IPostImage {
	public void onImagePostDone(ParseDish pDish);
}
