// Stand-in for com.facebook.Response of the Facebook Android SDK 3.x: a request's answer, with
// the error when it failed.
package com.facebook;

public class Response {

	private final FacebookException error;

	Response(FacebookException error) {
		this.error = error;
	}

	/**
	 * Null when the request succeeded.
	 */
	public FacebookException getError() {
		return error;
	}
}
