/*
 * Gson target for the response's top-level image object.
 */
package com.welbevo.asyncTasks;

class ImageUrl {
	public MyImage image;
}
