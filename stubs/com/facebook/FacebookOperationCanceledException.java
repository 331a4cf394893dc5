// Stand-in for com.facebook.FacebookOperationCanceledException of the Facebook Android SDK 3.x:
// what a cancelled login or dialog reports.
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {

	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
