// Stand-in for com.facebook.Request of the Facebook Android SDK 3.x: the "me" request, answered
// from the local account on the main thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final GraphUserCallback callback;

	private Request(Session session, GraphUserCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	/**
	 * Answers later on the main thread: the local account while the session is open, else no
	 * user and an error.
	 */
	public void executeAsync() {
		// Nothing goes over the network in this stub, unlike the SDK, which sends the request to
		// the Graph API.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				GraphUser user = session.isOpened() ? Session.getLocalAccount() : null;
				callback.onCompleted(user, new Response(user != null ? null
						: new FacebookException("Session is not open")));
			}
		});
	}
}
