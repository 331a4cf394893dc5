/*
 * Signs the user in and out of Google+ through a GoogleApiClient, shows the signed-in person's
 * name and photo, and copies their details into the stored profile. The client is built in
 * onCreateView, connected in onStart and disconnected in onStop. onConnectionFailed stores the
 * failure result, a sign-in click resolves it through startResolutionForResult, and
 * onActivityResult reconnects. On success, onConnected fills the view and calls updateProfile,
 * which may save the profile locally and always sends it to StayHealthyWebService. Sign-out, when
 * connected, clears the account, resets the view and rebuilds the side menu.
 */
package com.TellaDor.stayhealthy;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.TellaDor.stayhealthy.DatabaseHelper.StayHealthyWebService;
import com.TellaDor.stayhealthy.DatabaseHelper.UserDatabaseHandler;
import com.TellaDor.stayhealthy.DatabaseHelper.UserProfile;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GooglePlusLogin extends Fragment implements View.OnClickListener,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	private GoogleApiClient mGoogleApiClient;

	/**
	 * Request code passed to startResolutionForResult and matched in onActivityResult.
	 */
	private static final int RC_SIGN_IN = 0;

	/**
	 * Last failure from onConnectionFailed. resolveSignInError reads it, so a failed connection
	 * has to have set it before the first sign-in click.
	 */
	private ConnectionResult mConnectionResult;

	Button bSignOut;
	FragmentManager fragmentManager;
	FragmentTransaction transaction;
	TextView tvName;
	Typeface tfAvLight, tfRobotoBold;
	SignInButton signinButton;
	ImageView ivProfPic;
	Context c;
	ProgressBar pb;

	/**
	 * True while a resolution activity is showing. During that time onConnectionFailed keeps the
	 * result being resolved instead of overwriting it.
	 */
	private boolean mIntentInProgress;

	private boolean mSignInClicked;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Kept as the Context for the API client builder and for the database and web-service
		// handlers created later.
		c = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.google_login, container, false);

		mGoogleApiClient = new GoogleApiClient.Builder(c)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Plus.API, null)
				.addScope(Plus.SCOPE_PLUS_LOGIN).build();
		ActionbarHelper.setActiobarTitle("Google+", getActivity());

		tfAvLight = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Avenir-Light.ttf");

		tfRobotoBold = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Roboto-Bold.ttf");

		initialize(v);
		return v;
	}

	private void initialize(View v) {
		fragmentManager = getActivity().getSupportFragmentManager();
		// This transaction is begun but not committed here. The sign-out path begins a new one
		// before committing, since a transaction can be committed only once.
		transaction = fragmentManager.beginTransaction();

		signinButton = (SignInButton) v.findViewById(R.id.sign_in_button);
		bSignOut = (Button) v.findViewById(R.id.btn_sign_out);
		pb = (ProgressBar) v.findViewById(R.id.pbGooglePlus);
		tvName = (TextView) v.findViewById(R.id.tvName);
		ivProfPic = (ImageView) v.findViewById(R.id.ivProfPic);
		tvName.setTypeface(tfAvLight);
		bSignOut.setTypeface(tfRobotoBold);

		bSignOut.setOnClickListener(this);
		signinButton.setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		mGoogleApiClient.connect();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RC_SIGN_IN) {
			mIntentInProgress = false;

			// Connecting again lets the client retry after the resolution activity returns. The
			// isConnecting check avoids starting a second attempt.
			if (!mGoogleApiClient.isConnecting()) {
				mGoogleApiClient.connect();
			}
		}
	}

	private void resolveSignInError() {
		// Only a result with a resolution can start an activity. Otherwise the click does nothing
		// beyond showing the progress bar.
		if (mConnectionResult.hasResolution()) {
			try {
				mIntentInProgress = true;
				mConnectionResult.startResolutionForResult(getActivity(),
						RC_SIGN_IN);
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
				// The pending intent was cancelled: connect again for a fresh result.
				mIntentInProgress = false;
				mGoogleApiClient.connect();
			}
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Hides the progress bar on every failure, including a failure from the connect in
		// onStart.
		pb.setVisibility(View.GONE);
		if (!mIntentInProgress) {
			mConnectionResult = result;

			if (mSignInClicked) {
			}
		}

	}

	@Override
	public void onClick(View v) {
		// A click while the client is still connecting is ignored, so no resolution starts from an
		// unfinished attempt.
		if (v.getId() == R.id.sign_in_button
				&& !mGoogleApiClient.isConnecting()) {
			mSignInClicked = true;
			resolveSignInError();
			pb.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.btn_sign_out) {
			if (mGoogleApiClient.isConnected()) {
				// The default account is cleared before disconnecting and connecting again, so the
				// new attempt does not reuse the old account.
				Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
				mGoogleApiClient.disconnect();
				mGoogleApiClient.connect();
				getPhoto("drawable://" + R.drawable.com_facebook_profile_picture_blank_square, ivProfPic);
				bSignOut.setVisibility(View.INVISIBLE);
				signinButton.setVisibility(View.VISIBLE);
				tvName.setVisibility(View.GONE);
				fragmentManager = getActivity().getSupportFragmentManager();
				transaction = fragmentManager.beginTransaction();
				signOut();
				transaction.replace(R.id.menu_frame, new SlidingMenuFragment())
						.commit();
			}
		}

	}

	private void signOut() {
		UserDatabaseHandler UDH = new UserDatabaseHandler(c);
		UDH.signOut("GOOGLE");
		UDH.close();
	}
	
	private void getPhoto(String URL, ImageView iv) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.color_white).build();

		// Get singleton instance of ImageLoader
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(URL, iv, options);
	}

	/**
	 * Fills the stored profile from the person only when it has no Google+ link yet, so later
	 * sign-ins leave stored values unchanged. Either way, the profile is sent through
	 * ws.UpdateAccount after the database is closed.
	 */
	private void updateProfile(Person person) {
		UserProfile p = new UserProfile();
		UserDatabaseHandler UDH = new UserDatabaseHandler(c);
		p = UDH.getProfile();
		StayHealthyWebService ws = new StayHealthyWebService(c);
		if (!p.hasGooglePlus()) {
			p.setName(person.getDisplayName());
			p.setGooglePlusUserID(person.getId());
			if (person.getGender() == 0) {
				p.setGender("Male");
			} else if (person.getGender() == 1) {
				p.setGender("Female");
			} else {
				p.setGender("Other");
			}

			// When Google+ gives no birthday, or no bio below, the stored value is kept.
			if (person.getBirthday() != null) {
				p.setBirthday(person.getBirthday());
			} else {
				p.setBirthday(p.getBirthday());
			}
			p.setHeight(p.getHeight());
			p.setWeight(p.getWeight());
			if (person.getAboutMe() != null) {
				p.setBio(person.getAboutMe());
			} else {
				p.setBio(p.getBio());
			}
			String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
			p.setEmailAddress(email);
			UDH.updateProfile(p);
			// Rebuilds the side menu so its header shows the person.
			getActivity().getSupportFragmentManager().beginTransaction()
					.replace(R.id.menu_frame, new SlidingMenuFragment()).commit();
		}
		UDH.close();
		ws.UpdateAccount(p, false);
	}

	
	@Override
	public void onConnected(Bundle connectionHint) {
		if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
			Person currentPerson = Plus.PeopleApi
					.getCurrentPerson(mGoogleApiClient);
			String personName = currentPerson.getDisplayName();
			// The photo URL's size parameter is set to the image view's width, so for a 200-pixel
			// view "?sz=50" becomes "?sz=200". A URL without "?sz=50" is left unchanged.
			String personPhoto = currentPerson.getImage().getUrl();
			tvName.setText(personName);
			updateProfile(currentPerson);
			getPhoto(
					personPhoto.replace("?sz=50",
							"?sz=" + ivProfPic.getWidth()), ivProfPic);
			bSignOut.setVisibility(View.VISIBLE);
			signinButton.setVisibility(View.INVISIBLE);
			tvName.setVisibility(View.VISIBLE);
			pb.setVisibility(View.GONE);

		} else {
			Toast.makeText(getActivity(), "Login Failed", Toast.LENGTH_SHORT)
					.show();
		}
		mSignInClicked = false;
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Starts a new connection whenever the current one is suspended, whatever the cause.
		mGoogleApiClient.connect();
	}

}
