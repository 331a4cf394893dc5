// Stand-in for com.facebook.Session of the Facebook Android SDK 3.x: one local session that the
// LoginButton opens for the local account a test (or the start) sets, and closes again.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class Session {

	/**
	 * Called on every change of the session's state.
	 */
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session active = new Session();
	private static GraphUser account;

	private SessionState state = SessionState.CREATED;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	/**
	 * Sets the local Facebook account that logging in opens the session for; nobody is set at
	 * first. With signedIn the active session is opened for it at once.
	 */
	public static void setLocalAccount(String id, String name, String gender, String birthday,
			String email, String picture, boolean signedIn) {
		account = new GraphUser(id, name, gender, birthday, email, picture);
		if (signedIn) {
			active.open();
		}
	}

	/**
	 * Forgets the local account and starts over with a new session, neither opened nor closed.
	 */
	public static void clearLocalAccount() {
		account = null;
		active = new Session();
	}

	static GraphUser getLocalAccount() {
		return account;
	}

	/**
	 * Never null.
	 */
	public static Session getActiveSession() {
		// The SDK can return null here when no session has been set active.
		return active;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	/**
	 * Nothing is ever waiting for an activity's result here.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode,
			Intent data) {
		// Always false in this stub, unlike the SDK, whose session uses the result to finish a
		// login started in another activity.
		return false;
	}

	public void addCallback(StatusCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	/**
	 * Opens the session for the local account; with none set, the login is cancelled and the
	 * session closes.
	 */
	public void open() {
		if (account != null) {
			setState(SessionState.OPENED, null);
		} else {
			setState(SessionState.CLOSED, new FacebookOperationCanceledException(
					"No Facebook account on this device"));
		}
	}

	public void closeAndClearTokenInformation() {
		setState(SessionState.CLOSED, null);
	}

	private void setState(SessionState newState, Exception exception) {
		state = newState;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, newState, exception);
		}
	}
}
