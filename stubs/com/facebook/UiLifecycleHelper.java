// Stand-in for com.facebook.UiLifecycleHelper of the Facebook Android SDK 3.x: the status
// callback hears the active session's changes while its activity or fragment is resumed.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {

	private final Session.StatusCallback callback;
	private Session listening;
	private FacebookDialog.PendingCall pendingCall;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
		listening = Session.getActiveSession();
		listening.addCallback(callback);
	}

	public void onPause() {
		if (listening != null) {
			listening.removeCallback(callback);
			listening = null;
		}
	}

	public void onDestroy() {
		onPause();
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * A tracked dialog call ends here; as nothing is shared, it reports a cancel.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data,
			FacebookDialog.Callback dialogCallback) {
		if (pendingCall != null) {
			FacebookDialog.PendingCall call = pendingCall;
			pendingCall = null;
			dialogCallback.onError(call, new FacebookOperationCanceledException(
					"Share dialog cancelled"), null);
		}
	}

	public void trackPendingDialogCall(FacebookDialog.PendingCall call) {
		pendingCall = call;
	}
}
