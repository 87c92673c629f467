/*
 * Holds a parsed user array; getUsers returns a fixed-size list view of it and throws if the array
 * was never set.
 */
package com.welbevo.serverApi;

import java.util.Arrays;
import java.util.List;

public  class Users {
	private User[] user;

	public List<User> getUsers() {
		return Arrays.asList(user);
	}

	public void setUsers(User[] user) {
		this.user = user;
	}
}
