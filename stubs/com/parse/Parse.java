// Stand-in for com.parse.Parse of the Parse Android SDK: nothing here talks to Parse, so
// initializing keeps nothing.
package com.parse;

import android.content.Context;

public final class Parse {

	private Parse() {
	}

	/**
	 * All arguments are ignored, unlike the SDK.
	 */
	public static void initialize(Context context, String applicationId, String clientKey) {
	}
}
