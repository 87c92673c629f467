/*
 * Gson target holding the image object's url field.
 */
package com.welbevo.asyncTasks;

class MyImage {
	public String url;
}
