// Stand-in for com.parse.Parse of the Parse Android SDK: keeps the application id it is
// initialized with; the other Parse calls need it first.
package com.parse;

import android.content.Context;

public final class Parse {

	static String applicationId;

	private Parse() {
	}

	public static void initialize(Context context, String applicationId, String clientKey) {
		Parse.applicationId = applicationId;
	}

	static void checkInitialized() {
		if (applicationId == null) {
			throw new IllegalStateException("You must call Parse.initialize() before using Parse");
		}
	}
}
