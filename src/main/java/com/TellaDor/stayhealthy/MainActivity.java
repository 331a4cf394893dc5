/*
 * Hosts the app's screens by swapping fragments into the main frame and the sliding-menu frame,
 * depending on which sign-in route succeeds. On start it shows a Loading screen, checks the terms
 * dialog and connects a Google Plus client. A successful connect leads to exercise search. A
 * failed one falls back to an open or closed Facebook session, then to stored email and password,
 * then to the login screen. Facebook session changes arrive through the UiLifecycleHelper callback
 * into onSessionStateChange, and the shared onPause flag stops screen changes once the activity
 * has been paused.
 */
package com.TellaDor.stayhealthy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.TellaDor.stayhealthy.DatabaseHelper.StayHealthyWebService;
import com.TellaDor.stayhealthy.DatabaseHelper.UserDatabaseHandler;
import com.TellaDor.stayhealthy.DatabaseHelper.UserProfile;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.parse.ParseAnalytics;

/**
 * The Main Activity that StayHealthy uses. Controls all the Fragments that StayHealthy uses.
 * 
 */
public class MainActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener
{
	// Business Logic
	String message = "", email, password;
	/**
	 * Holds the terms flag and the stored email and password; it is assigned in onCreate before
	 * acceptTerms reads it.
	 */
	SharedPreferences prefs;
	/**
	 * Activity reference used by toasts and database handlers inside anonymous callbacks; those
	 * callbacks run only after onCreate has assigned it.
	 */
	Context c;
	/**
	 * Set true in onPause and never set back in this class, so once paused the activity stops
	 * replacing the main screen in onResume, onSessionStateChange and onConnectionFailed.
	 */
	boolean onPause = false;

	// Tools
	private GoogleApiClient mGoogleApiClient;
	private boolean mIntentInProgress;
	/**
	 * Request code that onActivityResult routes to the GooglePlusLogin fragment in the main frame.
	 */
	private static final int RC_SIGN_IN = 0;
	private UiLifecycleHelper uiHelper;

	// Web Service
	StayHealthyWebService ws;

	// Progress Bar
	ProgressBar pbMain;

	FacebookLogin fbLogin;

	public MainActivity()
	{
		// Passes the app name resource to BaseActivity.
		super(R.string.app_name);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		getSlidingMenu().setMode(SlidingMenu.LEFT);
		// Both replacements share one transaction, so the menu and the Loading placeholder appear
		// together before any sign-in result arrives.
		transaction.replace(R.id.menu_frame, new SlidingMenuFragment());
		transaction.replace(R.id.main, new Loading()).commit();

		prefs = getSharedPreferences("com.TellaDor.stayhealthy",
				Context.MODE_PRIVATE);

		// acceptTerms only shows a dialog and returns, so onCreate carries on while the user
		// decides.
		acceptTerms(prefs);

		c = this;

		ws = new StayHealthyWebService(this);

		// Cached for onConnectionFailed, which signs in with them only when both are non-empty.
		email = prefs.getString("email", "");
		password = prefs.getString("password", "");

		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Plus.API, null)
				.addScope(Plus.SCOPE_PLUS_LOGIN).build();

		// The helper is fed this activity's lifecycle calls below and reports Facebook session
		// changes through callback.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);
		initializeActionBar();

		ActionbarHelper.setActiobarTitle("StayHealthy", this);
		ParseAnalytics.trackAppOpened(getIntent());
		AppRater.app_launched(this);

	}

	private void acceptTerms(final SharedPreferences prefs)
	{

		// A missing key reads as false, so the first launch shows the dialog.
		boolean acceptedTerms = prefs.getBoolean("terms", false);

		if (!acceptedTerms)
		{
			AlertDialog.Builder adText = new AlertDialog.Builder(this);
			View v = getLayoutInflater().inflate(R.layout.termsandconditions,
					null);
			final MainActivity activity = this;
			adText.setView(v);
			Typeface tfAvLight = Typeface
					.createFromAsset(getAssets(), "fonts/Avenir-Light.ttf");
			final AlertDialog d = adText.create();
			// Leaving the dialog with back counts as refusal and closes the activity.
			d.setOnCancelListener(new DialogInterface.OnCancelListener()
			{

				@Override
				public void onCancel(DialogInterface dialog)
				{
					Toast.makeText(c,
							"You must accept the terms and conditions to use StayHealthy.",
							Toast.LENGTH_SHORT).show();
					finish();
				}
			});

			TextView tvTitle = (TextView) v.findViewById(R.id.tvTerms);
			TextView tvReadTerms = (TextView) v.findViewById(R.id.tvReadTerms);
			final CheckBox cbAccept = (CheckBox) v
					.findViewById(R.id.cbAcceptTerms);
			Button bDone = (Button) v.findViewById(R.id.bDone);

			tvReadTerms.setMovementMethod(LinkMovementMethod.getInstance());
			tvReadTerms.setText(Html.fromHtml(getResources().getString(
					R.string.terms)));

			tvTitle.setTypeface(tfAvLight);
			tvReadTerms.setTypeface(tfAvLight);
			cbAccept.setTypeface(tfAvLight);
			bDone.setTypeface(tfAvLight);

			bDone.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					if (cbAccept.isChecked())
					{
						// Only reached with the box checked, so this always stores true and later
						// launches skip the dialog.
						prefs.edit()
								.putBoolean("terms", cbAccept.isChecked())
								.commit();
					} else
					{
						Toast.makeText(
								activity,
								"You must accept the terms and conditions to use StayHealthy.",
								Toast.LENGTH_SHORT).show();
						finish();
					}

					// Dismissing does not fire the cancel listener, so a refusal by the button
					// finishes the activity only once.
					d.dismiss();

				}
			});

			d.show();
			// Touching outside no longer closes the dialog; only back or the button leave it.
			d.setCanceledOnTouchOutside(false);
		}
	}

	@Override
	public void onBackPressed()
	{
		FragmentManager fm = getSupportFragmentManager();
		// With an empty back stack the default behaviour runs, which leaves the activity.
		if (fm.getBackStackEntryCount() > 0)
		{
			Log.i("MainActivity", "popping backstack");
			if (fm.findFragmentById(R.id.main).getTag() != null)
			{
				// A workout in progress asks for confirmation only when flSingleExercise holds no
				// fragment; with one shown, the tag also fails the buildwo test and back pops at
				// once.
				if (((fm.findFragmentById(R.id.main).getTag()).equals("inprog"))
						&& fm.findFragmentById(R.id.flSingleExercise) == null)
				{
					message = "Are you sure you want to cancel the workout?";
					Alert.Two_Button_Dialog(
							this,
							Typeface.createFromAsset(this.getAssets(),
									"fonts/Avenir-Light.ttf"), message,
							"Wait!", popbackstack(fm)).show();

				} else if ((fm.findFragmentById(R.id.main).getTag())
						.equals("buildwo"))
				{
					message = "Are you sure you want cancel building this workout?";
					Alert.Two_Button_Dialog(
							this,
							Typeface.createFromAsset(this.getAssets(),
									"fonts/Avenir-Light.ttf"), message,
							"Wait!", popbackstack(fm)).show();
				} else
				{
					fm.popBackStackImmediate();
				}
			} else
			{
				// Untagged fragments are popped asynchronously instead of immediately.
				fm.popBackStack();
			}
		} else
		{
			Log.i("MainActivity", "nothing on backstack, calling super");
			super.onBackPressed();
		}
	}

	/**
	 * Wraps an immediate pop in a Thread object without starting it, so it runs only if the
	 * receiver starts or runs it.
	 */
	private Thread popbackstack(final FragmentManager fm)
	{
		return new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				fm.popBackStackImmediate();
			}

		});
	}

	@Override
	public void onResume()
	{
		super.onResume();
		uiHelper.onResume();

		Session session = Session.getActiveSession();

		// Only before the first pause: an open or closed Facebook session decides the screen.
		// Otherwise the login screen appears unless Google Plus is still connecting, in which case
		// onConnected or onConnectionFailed decides.
		if (onPause == false)
		{
			if (session != null && (session.isOpened() || session.isClosed()))
			{
				onSessionStateChange(session, session.getState(), null);
			} else
			{
				if (!mGoogleApiClient.isConnecting())
				{
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.main, new LoginMain()).commit();
				}
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == RC_SIGN_IN)
		{
			// Expects the main frame to hold a GooglePlusLogin fragment when this request code
			// returns; any other fragment makes the cast throw.
			GooglePlusLogin fragment = (GooglePlusLogin) getSupportFragmentManager()
					.findFragmentById(R.id.main);

			fragment.onActivityResult(requestCode, resultCode, data);
		} else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}

		// Every result is also offered to the active Facebook session and the UI helper, whatever
		// the request code.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);

		uiHelper.onActivityResult(requestCode, resultCode, data,
				new FacebookDialog.Callback()
				{
					@Override
					public void onError(
							FacebookDialog.PendingCall pendingCall,
							Exception error, Bundle data)
					{
						Log.e("Activity", String.format("Error: %s",
								error.toString()));
					}

					@Override
					public void onComplete(
							FacebookDialog.PendingCall pendingCall, Bundle data)
					{
						Log.i("Activity", "Success!");
					}
				});
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Starts the chain that ends in onConnected or onConnectionFailed.
		mGoogleApiClient.connect();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		onPause = true;
		uiHelper.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		uiHelper.onDestroy();
		// Released here, not in onStop: onStart's connect would call onConnected again, which
		// opens exercise search over the screen the user left.
		mGoogleApiClient.disconnect();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	/**
	 * Routes each Facebook session state change reported by the helper into onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback()
	{
		@Override
		public void call(Session session, SessionState state,
				Exception exception)
		{
			onSessionStateChange(session, state, exception);
		}
	};

	private void onSessionStateChange(Session session, SessionState state,
			Exception exception)
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// Before a pause, an opened session loads the Facebook profile and shows exercise search,
		// and a closed one shows the login screen tagged login.
		if (!onPause)
		{
			if (state.isOpened())
			{
				makeMeRequest(session);
				Log.i("MainActivity", "Logged in...");
				transaction.replace(R.id.main, new FindExercise());

			} else if (state.isClosed())
			{
				if (onPause == false)
				{
					Log.i("MainActivity", "Logged Out...");
					transaction.replace(R.id.main, new LoginMain(), "login");
				}
			}
		} else
		{
			// After a pause the main screen is left alone; an opened session only re-sends the
			// stored profile, and only when it has an email address.
			if (state.isOpened())
			{
				UserDatabaseHandler UDH = new UserDatabaseHandler(this);
				if (!UDH.getProfile().getEmailAddress().equals(""))
				{
					ws.UpdateAccount(UDH.getProfile(), false);
					Log.i("MainActivity", "Update");
				}

				UDH.close();
			}
		}

		// Committed on every path, so the menu is rebuilt for the new sign-in state and any
		// main-frame replacement above is applied with it.
		transaction.replace(R.id.menu_frame, new SlidingMenuFragment()).commit();
	}

	/**
	 * Sets up the actionbar for the application.
	 */
	private void initializeActionBar()
	{
		// Replaces the stock title with the custom actionbar layout, whose title and workout-name
		// field both use the Avenir Light font.
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayHomeAsUpEnabled(false);
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.actionbar, null);

		Typeface tfAvLight = Typeface
				.createFromAsset(getAssets(), "fonts/Avenir-Light.ttf");

		TextView title = (TextView) v.findViewById(R.id.tvActionbar_Title);
		title.setTypeface(tfAvLight);

		EditText etWorkoutName = (EditText) v
				.findViewById(R.id.etActionBar_Workout_Name);
		etWorkoutName.setTypeface(tfAvLight);

		getActionBar().setCustomView(v);
	}

	/**
	 * Does a Facebook request for the user.
	 * 
	 * @param session
	 */
	private void makeMeRequest(final Session session)
	{
		Request request = Request.newMeRequest(session,
				new Request.GraphUserCallback()
				{

					@Override
					public void onCompleted(GraphUser user, Response response)
					{
						// Replies for a session that is no longer the active one are ignored.
						if (session == Session.getActiveSession())
						{
							if (user != null)
							{
								UserDatabaseHandler UDH = new UserDatabaseHandler(
										c);
								UserProfile p = UDH.getProfile();
								// The Facebook ID is set on p but only saved inside the branch
								// below. That branch runs when the stored profile has no Facebook
								// ID yet, so a profile is filled from Facebook only on the first
								// link.
								p.setFbUserID(user.getId());
								if (UDH.getProfile().getFbUserID().equals(""))
								{

									p.setName(user.getName());
									p.setGender(user.getProperty("gender")
											.toString());
									p.setBirthday(user.getBirthday());
									// Height, weight and bio are copied from the stored profile
									// rather than from Facebook.
									p.setHeight(UDH.getProfile().getHeight());
									p.setWeight(UDH.getProfile().getWeight());
									p.setBio(UDH.getProfile().getBio());

									// Email is read separately so that a user without an email
									// property is still saved, with the raw Graph JSON logged
									// instead.
									try
									{
										p.setEmailAddress(user
												.getProperty("email")
												.toString());
									} catch (Exception e)
									{
										e.printStackTrace();
										Log.d("EMAIL", user.getInnerJSONObject()
												.toString());
									}

									UDH.updateProfile(p);
									Toast.makeText(c,
											 String.valueOf(p.getUserID()), Toast.LENGTH_SHORT)
											.show();

									// The filled profile is also sent to the web service.
									ws.UpdateAccount(p, false);

								}
								UDH.close();
							}
						}
						response.getError();
					}
				});
		request.executeAsync();
	}

	private void replaceFragment(Fragment f)
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Used by the Google Plus callbacks to swap the main screen.
		fragmentManager.beginTransaction().replace(R.id.main, f).commit();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		if (onPause == false)
		{
			Session session = Session.getActiveSession();
			if (session != null && (session.isOpened() || session.isClosed()))
			{
				onSessionStateChange(session, session.getState(), null);
			} else
			{
				// Stored credentials are used only when both are non-empty; the web service then
				// handles success and failure through its own callbacks.
				if (!email.equals("") && !password.equals(""))
					ws.signIn(email, password, false, ws.SignedIn(false),
							ws.SignInFail()).execute();
				else
					replaceFragment(new LoginMain());
			}
		}
	}

	@Override
	public void onConnected(Bundle connectionHint)
	{
		UserDatabaseHandler UDH = new UserDatabaseHandler(this);
		// The local profile is sent to the web service before exercise search replaces the main
		// screen.
		ws.UpdateAccount(UDH.getProfile(), false);
		UDH.close();
		replaceFragment(new FindExercise());
	}

	@Override
	public void onConnectionSuspended(int cause)
	{
		// Reconnects straight away so onConnected runs again when the link returns.
		mGoogleApiClient.connect();
	}

}
