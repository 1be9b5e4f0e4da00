/*
 * Holds one process-wide user, flags it as a local cache copy and hands it to UserStorage on each
 * set, where null is ignored.
 */
package com.tallerel.sdk.common.user;

public class CurrentUser {
	private static UserInfo current;
	
	public static UserInfo getCurrent() {
		return current;
	}
	
	public static void setCurrent(UserInfo user) {
		current = user;
		if (current != null) {
			current.setLocalCache(1);
		}
		UserStorage.save(current);
	}
}
