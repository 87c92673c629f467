/*
 * A Parse object subclass registered under the class name "ParseDish". Its accessors read and
 * write the keys dishId, deleted, userId, userName and dishImage, and the image itself is a
 * ParseFile.
 */
package com.welbevo.parse;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;

/*
 * A photo of a dish stored on Parse
 */
@ParseClassName("ParseDish")
public class ParseDish extends ParseObject {

	/**
	 * Parse's subclassing creates instances through this public no-argument constructor.
	 */
	public ParseDish() {
	}

	public void setDishId(String dishId) {
		put("dishId", dishId);
	}

	public void setDeleted(int deleted) {
		put("deleted", deleted);
	}

	public int getUserId() {
		return getInt("userId");
	}

	public void setUserId(int userId) {
		put("userId", userId);
	}

	public String getUserName() {
		return getString("userName");
	}

	public void setUserName(String userName) {
		put("userName", userName);
	}

	public ParseFile getDishImage() {
		return getParseFile("dishImage");
	}

	public void setDishImage(ParseFile dishImage) {
		put("dishImage", dishImage);
	}
}
