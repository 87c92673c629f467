/*
 * Callbacks to add a ParseDish image or to delete one by its object id.
 */
package com.welbevo.interfaces;

import com.welbevo.parse.ParseDish;

public interface IClickImageTrigger {
	public void addNewImageObject(ParseDish pDish);

	public void deleteImageObject(String deletedObjectId);
}
