/*
 * Keeps the signed-in user and a logged-in flag in static fields shared by the whole process;
 * setting one never changes the other.
 */
package com.TellaDor.stayhealthy.DatabaseHelper;

public class GlobalVariables {
	private static UserProfile loggedInUser;
	private static boolean Loggedin = false;

	public static void setUser(UserProfile _user) {
		loggedInUser = _user;
	}

	public static UserProfile getUser() {
		return loggedInUser;
	}

	public static void isLoggedIn(boolean _loggedin) {
		Loggedin = _loggedin;
	}

	public static boolean isLoggedIn() {
		return Loggedin;
	}

}
