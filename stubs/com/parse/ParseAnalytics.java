// Stand-in for com.parse.ParseAnalytics of the Parse Android SDK: sends nothing.
package com.parse;

import android.content.Intent;

public final class ParseAnalytics {

	private ParseAnalytics() {
	}

	/**
	 * Sends no app-open event, unlike the SDK.
	 */
	public static void trackAppOpened(Intent intent) {
	}
}
