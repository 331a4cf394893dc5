/*
 * Sign-in screen fragment that shows either a sign-in form or a signed-in panel with a profile
 * picture and a logout button for the active platform. Facebook session changes are reported
 * through the UiLifecycleHelper callback and checked again on each resume. An open session shows
 * the Facebook panel; otherwise a stored Facebook user is signed out locally and the Google API
 * client is connected. A successful Google connection shows the Google Plus panel. A failed one
 * shows the StayHealthy panel if a user is logged in, and the form otherwise. The FACEBOOK,
 * GOOGLEPLUS and STAYHEALTHY ints choose which button and picture signInPage shows.
 */
package com.TellaDor.stayhealthy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TellaDor.stayhealthy.DatabaseHelper.GlobalVariables;
import com.TellaDor.stayhealthy.DatabaseHelper.StayHealthyWebService;
import com.TellaDor.stayhealthy.DatabaseHelper.UserDatabaseHandler;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

public class LoginMain extends Fragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

	EditText etEmail, etPW;
	Context c;
	SharedPreferences prefs;

	private UiLifecycleHelper uiHelper;
	@SuppressWarnings("deprecation")
	LoginButton bfbLogout;
	Button blogoutGplus, blogoutSH;
	Button bSignIn;
	Button bCreateAccount;
	Button bSkip;
	Button bFB;
	Button bGPlus;
	ImageView ivProfPic;
	TextView tvOr, tvSignInFB, tvSignInGPlus,tvPlatform;
	Typeface tfAvLight,tfRobotoBold;
	RelativeLayout rlLoggedIn,rlLoggedOut;
	private GoogleApiClient mGoogleApiClient;
	StayHealthyWebService ws;
	
	/**
	 * Platform codes passed to signInPage and showButton. Any other value is treated like
	 * STAYHEALTHY by showButton and loads no picture in signInPage.
	 */
	private int FACEBOOK = 0;
	private int GOOGLEPLUS = 1;
	private int STAYHEALTHY = 2;


	/**
	 * Called by the Facebook SDK through uiHelper whenever the session state changes.
	 */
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
		ws= new StayHealthyWebService(c);
		// The helper must receive each lifecycle call forwarded below so the Facebook SDK can
		// track and restore the session. It needs the hosting Activity, hence the cast.
		uiHelper = new UiLifecycleHelper((Activity) c, callback);
		uiHelper.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.login_main, container, false);

		// Set text of actionbar
		ActionbarHelper.setActiobarTitle("Sign In", getActivity());

		// Rebuilt every time the view is created. It is connected later, from
		// onSessionStateChange, not here.
		mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .addApi(Plus.API, null)
        .addScope(Plus.SCOPE_PLUS_LOGIN)
        .build();
		
		// Initialize assets for XML layout
		initialize(v);
			
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Update the page to match the current Facebook session state
		Session session = Session.getActiveSession();
		// Runs the same logic as the callback, so the panels match a session that opened or closed
		// while the fragment was paused.
		onSessionStateChange(session, session.getState(), null);

		uiHelper.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results so a Facebook login started by the login button can complete.
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
		// onResume connects again when no Facebook session is open.
		mGoogleApiClient.disconnect();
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

	// Facebook Login
	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {

		if (state != null && state.isOpened()) {

			signInPage(FACEBOOK);

		} else {

			// Only a stored user linked to Facebook is signed out, so a StayHealthy or Google
			// account stays signed in when the Facebook session is closed.
			if (GlobalVariables.getUser() != null) {
				
				if (GlobalVariables.getUser().hasFacebook()) {
					signOut();
				}
			}
			
			// Fall back to Google Plus
			mGoogleApiClient.connect();
			
		}

	}

	private void signOut() {
		
		UserDatabaseHandler UDH = new UserDatabaseHandler(c);
		// Signs out through the user database and closes the handle straight away.
		UDH.signOut("MAIN");
		UDH.close();
	}

	// Initialize views, fonts and click listeners
	private void initialize(View v) {

		tfAvLight = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Avenir-Light.ttf");
		tfRobotoBold = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Roboto-Bold.ttf");
		rlLoggedIn = (RelativeLayout) v.findViewById(R.id.rlLoggedIn);
		rlLoggedOut = (RelativeLayout) v.findViewById(R.id.rlloggedOut);
		tvPlatform = (TextView) v.findViewById(R.id.tvPlatform);
		ivProfPic = (ImageView) v.findViewById(R.id.ivProf_Pic);
		bfbLogout = (LoginButton) v.findViewById(R.id.login_Buttons);
		// Lets the Facebook login button start its flow from this fragment, so the result comes
		// back to onActivityResult here.
		bfbLogout.setFragment(this);
		blogoutSH = (Button) v.findViewById(R.id.btn_sign_out_stayhealthy);
		blogoutGplus = (Button) v.findViewById(R.id.btn_sign_out);
		etEmail = (EditText) v.findViewById(R.id.etEmail);
		etPW = (EditText) v.findViewById(R.id.etPassword);
		bSignIn = (Button) v.findViewById(R.id.bSignIn);
		bCreateAccount = (Button) v.findViewById(R.id.bCreateAccount);
		bSkip = (Button) v.findViewById(R.id.bSkip);
		bFB = (Button) v.findViewById(R.id.bFacebook);
		bGPlus = (Button) v.findViewById(R.id.bGoogleplus);
		tvSignInFB = (TextView) v.findViewById(R.id.tvSigninFB);
		tvOr = (TextView) v.findViewById(R.id.tvOr);
		tvSignInGPlus = (TextView) v.findViewById(R.id.tvSigninGPlus);

		etEmail.setTypeface(tfAvLight);
		etPW.setTypeface(tfAvLight);
		bSignIn.setTypeface(tfAvLight);
		bCreateAccount.setTypeface(tfAvLight);
		bSkip.setTypeface(tfAvLight);
		tvPlatform.setTypeface(tfAvLight);
		tvSignInFB.setTypeface(tfAvLight);
		tvOr.setTypeface(tfAvLight);
		tvSignInGPlus.setTypeface(tfAvLight);
		blogoutGplus.setTypeface(tfRobotoBold);
		blogoutSH.setTypeface(tfAvLight);
		
		bSignIn.setOnClickListener(this);
		bFB.setOnClickListener(this);
		bCreateAccount.setOnClickListener(this);
		bGPlus.setOnClickListener(this);
		bSkip.setOnClickListener(this);
		blogoutGplus.setOnClickListener(this);
		blogoutSH.setOnClickListener(this);

	}

	// On clicks
	@Override
	public void onClick(View v) {

		FragmentManager fragmentManager = getActivity()
				.getSupportFragmentManager();
		// One transaction serves every button. Cases that change no fragment still commit it,
		// empty.
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		switch (v.getId()) {

		case R.id.bCreateAccount:
			transaction.addToBackStack(null);
			transaction.replace(R.id.main, new CreateAccount());
			break;
		case R.id.btn_sign_out:
			// The default account is cleared while the client is still connected. Disconnect and
			// connect then start a fresh connection, whose outcome arrives through onConnected or
			// onConnectionFailed.
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
	        mGoogleApiClient.disconnect();
	        mGoogleApiClient.connect();
	        rlLoggedOut.setVisibility(View.VISIBLE);
			rlLoggedIn.setVisibility(View.GONE);
	        signOut();
	        // A new menu fragment replaces the old one so the menu is rebuilt after sign-out. This
	        // change is not added to the back stack.
	        transaction.replace(R.id.menu_frame, new SlidingMenuFragment());
			break;
		case R.id.btn_sign_out_stayhealthy:
			rlLoggedOut.setVisibility(View.VISIBLE);
			rlLoggedIn.setVisibility(View.GONE);
	        signOut();
	        transaction.replace(R.id.menu_frame, new SlidingMenuFragment());
			break;
		case R.id.bSkip:
			transaction.addToBackStack(null);
			transaction.replace(R.id.main, new FindExercise());
			break;
		case R.id.bSignIn:
			// Uses a local web service object here, not the ws field.
			StayHealthyWebService ws = new StayHealthyWebService(
					getActivity());
			// checkFields is called again below to get the toast text. Sign-in runs only when both
			// fields pass.
			if (checkFields() == null)
				ws.signIn(etEmail.getText().toString(), etPW.getText()
						.toString(), true, ws.SignedIn(true), null)
						.execute();
			else
				Toast.makeText(c, checkFields(), Toast.LENGTH_SHORT)
						.show();
			break;
		case R.id.bFacebook:
			transaction.addToBackStack(null);
			transaction.replace(R.id.main, new FacebookLogin());
			break;
		case R.id.bGoogleplus:
			transaction.addToBackStack(null);
			transaction.replace(R.id.main, new GooglePlusLogin());
			break;
		}
		transaction.commit();
	}

	// Check fields for invalid information
	// Return Message if invalid or NULL if valid
	private String checkFields() {

		String message = null;

		// getText().toString() does not return null, so the trim test is the one that matters:
		// input of only spaces counts as empty. Email is checked first, so with both fields blank
		// only the email message is returned.
		if (etEmail.getText().toString() == null
				|| etEmail.getText().toString().trim().equals(""))
			message = "You must enter a email address";
		else if (etPW.getText().toString() == null
				|| etPW.getText().toString().trim().equals(""))
			message = "You must enter a password";

		return message;
	}

	private void signInPage(int platform) {
		
		rlLoggedIn.setVisibility(View.VISIBLE);
		rlLoggedOut.setVisibility(View.GONE);

		showButton(platform);

		// The database handle is opened for every platform but read only for Facebook, and it is
		// closed at the end.
		BitmapHelper BH = new BitmapHelper(c);
		UserDatabaseHandler UDH = new UserDatabaseHandler(c);

		if (platform == FACEBOOK) {
			// Builds the picture URL from the Facebook user id stored in the profile, asking for
			// size 200.
			String url = BH.getFacebookProfilePicURLFromID(UDH.getProfile()
					.getFbUserID(), 200);
			BH.loadImageFromURL(ivProfPic, url);
		}
		else if (platform == GOOGLEPLUS) {
			
			// When no current person is returned, the picture stays as it was.
			if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
	            Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);

	            // Requests the view's current width as the picture size; before layout that width
	            // is 0.
	            String url = BH.getGooglePlusProfilePicURL(currentPerson,ivProfPic.getWidth());
				BH.loadImageFromURL(ivProfPic, url);
			}
		}else if (platform == STAYHEALTHY){
			// Loads the bundled default picture by its resource id.
			BH.loadImageFromURL(ivProfPic, "drawable://" + R.drawable.profilepic);
		}
		UDH.close();
	}

	private void showButton(int platform) {
		
		// All three buttons are hidden first, so exactly one is visible afterwards.
		bfbLogout.setVisibility(View.GONE);
		blogoutGplus.setVisibility(View.GONE);
		blogoutSH.setVisibility(View.GONE);
		
		if(platform == FACEBOOK)
			bfbLogout.setVisibility(View.VISIBLE);
		else if (platform == GOOGLEPLUS)
			blogoutGplus.setVisibility(View.VISIBLE);
		else 
			blogoutSH.setVisibility(View.VISIBLE);
			
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		
		// A failed Google connection still shows a signed-in panel when the app has its own
		// logged-in user.
		if(GlobalVariables.isLoggedIn())
			signInPage(STAYHEALTHY);
		else{
		rlLoggedOut.setVisibility(View.VISIBLE);
		rlLoggedIn.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onConnected(Bundle connectionHint) {
		// Called after a successful connect, including the reconnect that follows a Google
		// sign-out.
		signInPage(GOOGLEPLUS);
		
	}

	@Override
	public void onConnectionSuspended(int cause) {
		
	}
	
}
