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

	/**
	 * Empty in this stub, unlike the SDK, which hands the result to the active session so a login
	 * can finish.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * No share dialog is ever presented here (see FacebookDialog), so no dialog call ends.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data,
			FacebookDialog.Callback dialogCallback) {
	}

	public void trackPendingDialogCall(FacebookDialog.PendingCall call) {
	}
}
