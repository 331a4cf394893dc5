/*
 * Wires a Facebook UiLifecycleHelper into every fragment lifecycle callback, so the SDK can track
 * the session and receive login results. Session changes arrive through the status callback. A
 * closed session signs the local FACEBOOK account out and rebuilds the side menu, and every change
 * refreshes the view. showSession either fetches the user with an asynchronous me-request and
 * fills in the name and picture, or resets both to blank when no session is open.
 */
package com.TellaDor.stayhealthy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.TellaDor.stayhealthy.DatabaseHelper.UserDatabaseHandler;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

/**
 * Facebook account screen. The login button opens and closes the Facebook session; an open one
 * shows the user's name and picture (MainActivity's own callback stores the profile), and
 * closing it signs the local account out.
 */
public class FacebookLogin extends Fragment {

	/**
	 * Created in onCreate; each lifecycle override forwards to it after calling super.
	 */
	private UiLifecycleHelper uiHelper;
	LoginButton bLogin;
	TextView tvName;
	ImageView ivProfPic;
	Typeface tfAvLight;
	/**
	 * The activity captured in onCreate, used later by the sign-out and the picture loader.
	 */
	Context c;

	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		c = getActivity();
		// The callback given here receives session changes, and uiHelper.onCreate restores the
		// helper's state from the saved bundle.
		uiHelper = new UiLifecycleHelper(getActivity(), callback);
		uiHelper.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.facebook_login, container, false);

		ActionbarHelper.setActiobarTitle("Facebook", getActivity());

		tfAvLight = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Avenir-Light.ttf");

		bLogin = (LoginButton) v.findViewById(R.id.login_Buttons);
		// Makes the button start login from this fragment, so the login result comes to this
		// fragment's onActivityResult and from there to uiHelper.
		bLogin.setFragment(this);
		tvName = (TextView) v.findViewById(R.id.tvName);
		ivProfPic = (ImageView) v.findViewById(R.id.ivProfPic);
		tvName.setTypeface(tfAvLight);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows the session as it is now; only a change heard by the callback signs out.
		showSession(Session.getActiveSession());
		uiHelper.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the login activity's result to the SDK, which completes the pending session.
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		// Runs on every close, including one caused by the button's log-out.
		if (state.isClosed()) {
			UserDatabaseHandler UDH = new UserDatabaseHandler(c);
			UDH.signOut("FACEBOOK");
			UDH.close();
			// Rebuilds the side menu so its header no longer shows the account.
			getActivity().getSupportFragmentManager().beginTransaction()
					.replace(R.id.menu_frame, new SlidingMenuFragment()).commit();
		}
		showSession(session);
	}

	private void showSession(final Session session) {
		if (session.isOpened()) {
			// The result arrives later, so onCompleted fills in the views from the latest
			// onCreateView.
			Request.newMeRequest(session, new Request.GraphUserCallback() {

				@Override
				public void onCompleted(GraphUser user, Response response) {
					// No user comes back when the session closed meanwhile.
					if (user != null) {
						BitmapHelper BH = new BitmapHelper(c);
						// 200 asks for a 200 by 200 pixel picture.
						BH.loadImageFromURL(ivProfPic,
								BH.getFacebookProfilePicURLFromID(user.getId(), 200));
						tvName.setText(user.getName());
						tvName.setVisibility(View.VISIBLE);
					}
				}
			}).executeAsync();
		} else {
			ivProfPic.setImageResource(R.drawable.com_facebook_profile_picture_blank_square);
			tvName.setVisibility(View.GONE);
		}
	}
}
