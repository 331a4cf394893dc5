// Stand-in for com.facebook.widget.LoginButton of the Facebook Android SDK 3.x: a button that
// opens the active session for the local account, or closes it when it is open.
package com.facebook.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.SessionState;

public class LoginButton extends Button {

	private final Session.StatusCallback stateShown = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			showState();
		}
	};

	public LoginButton(Context context) {
		this(context, null);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		showState();
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Session session = Session.getActiveSession();
				if (session.isOpened()) {
					session.closeAndClearTokenInformation();
				} else {
					// Opens at once for the local account in this stub, unlike the SDK, which
					// starts a login activity or web dialog.
					session.open();
				}
			}
		});
	}

	/**
	 * The fragment that the login is started for; the local login needs none.
	 */
	public void setFragment(Fragment fragment) {
	}

	private void showState() {
		setText(Session.getActiveSession().isOpened() ? "Log out" : "Log in with Facebook");
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Session.getActiveSession().addCallback(stateShown);
		showState();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Session.getActiveSession().removeCallback(stateShown);
	}
}
