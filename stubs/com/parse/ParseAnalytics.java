// Stand-in for com.parse.ParseAnalytics of the Parse Android SDK: counts the app openings it is
// told of, and sends nothing.
package com.parse;

import android.content.Intent;

public final class ParseAnalytics {

	private static int appOpenings;

	private ParseAnalytics() {
	}

	public static void trackAppOpened(Intent intent) {
		Parse.checkInitialized();
		appOpenings++;
	}

	public static int getAppOpenings() {
		return appOpenings;
	}
}
