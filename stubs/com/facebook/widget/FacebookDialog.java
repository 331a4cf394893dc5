// Stand-in for com.facebook.widget.FacebookDialog of the Facebook Android SDK 3.x: there is no
// Facebook app here, so the native share dialog can never be presented.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class FacebookDialog {

	public enum ShareDialogFeature {
		SHARE_DIALOG
	}

	public interface Callback {
		void onComplete(PendingCall pendingCall, Bundle data);

		void onError(PendingCall pendingCall, Exception error, Bundle data);
	}

	public static class PendingCall {
	}

	public static class ShareDialogBuilder {

		public ShareDialogBuilder(Activity activity) {
		}

		public ShareDialogBuilder setLink(String link) {
			return this;
		}

		public FacebookDialog build() {
			return new FacebookDialog();
		}
	}

	public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
		// Always false in this stub, unlike the SDK, which checks whether the installed Facebook
		// app can show the dialog.
		return false;
	}

	public PendingCall present() {
		return new PendingCall();
	}
}
