// Stand-in for com.google.android.gms.common.ConnectionResult of Google Play services: a failed
// connection whose resolution signs the local account in and hands the activity its result.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.plus.Plus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ConnectionResult {

	/**
	 * The only failure here is a signed-out account, which the resolution can sign in.
	 */
	public boolean hasResolution() {
		// Always true in this stub, unlike Play services, where it depends on the error.
		return true;
	}

	/**
	 * As the account picker would: later on the main thread, signs the local account in (if one
	 * is set) and calls the activity's onActivityResult with requestCode, RESULT_OK when signed
	 * in, else RESULT_CANCELED.
	 */
	public void startResolutionForResult(final Activity activity, final int requestCode)
			throws IntentSender.SendIntentException {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				int resultCode = Plus.signInLocalAccount() ? Activity.RESULT_OK
						: Activity.RESULT_CANCELED;
				try {
					Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
							int.class, int.class, Intent.class);
					onActivityResult.setAccessible(true);
					onActivityResult.invoke(activity, requestCode, resultCode, null);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}
}
