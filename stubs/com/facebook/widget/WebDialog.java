// Stand-in for com.facebook.widget.WebDialog of the Facebook Android SDK 3.x: the feed dialog
// posts nothing and reports a cancel.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private final OnCompleteListener listener;

	private WebDialog(OnCompleteListener listener) {
		this.listener = listener;
	}

	public static class FeedDialogBuilder {

		private OnCompleteListener listener;

		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(listener);
		}
	}

	public void show() {
		// Calls back at once, before show returns, in this stub, unlike the SDK, which calls back
		// when the user closes the dialog.
		if (listener != null) {
			listener.onComplete(null, new FacebookOperationCanceledException("Feed dialog cancelled"));
		}
	}
}
