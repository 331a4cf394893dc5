// Stand-in for com.parse.PushService of the Parse Android SDK (1.x, which had
// setDefaultPushCallback): keeps the activity that push notifications open, or none.
package com.parse;

import android.app.Activity;
import android.content.Context;

public final class PushService {

	private static Class<? extends Activity> defaultPushCallback;

	private PushService() {
	}

	/**
	 * Null turns push notifications off.
	 */
	public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
		// Only keeps the class in a static field; the context goes unused.
		defaultPushCallback = cls;
	}

	/**
	 * The activity push notifications open, or null when they are off.
	 */
	public static Class<? extends Activity> getDefaultPushCallback() {
		return defaultPushCallback;
	}
}
