/*
 * Shows the app's settings screen and sends each tap to an account screen, a link, an email draft
 * or a Facebook share. Two flags, hasFacebook and hasGoogleplus, record which account reported
 * last. onResume clears them, then replays the Facebook session state, then starts the Google
 * client, whose onConnected callback may set the other flag. manageAccount reads the flags to pick
 * the login screen to open. The Facebook helper must get every lifecycle callback the fragment
 * receives, so each override forwards to it.
 */
package com.TellaDor.stayhealthy;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;

public class Settings extends Fragment implements View.OnClickListener,GoogleApiClient.ConnectionCallbacks,
GoogleApiClient.OnConnectionFailedListener{

	Button TermsConditions,privacyPolicy,rateApp,invFriends,sendFeedback,likeFB,followTW,connect,bConnectIcon,bInfo;
	
	TextView tvAbout,tvQuestions,tvLegal,tvGeneral,pushNotifications;
	Typeface tfAvLight;
	private GoogleApiClient mGoogleApiClient;
	private ConnectionResult mConnectionResult;

	boolean receivePush=true;
	private UiLifecycleHelper uiHelper;
	SharedPreferences prefs;
	Switch notifications;
	/**
	 * At most one of these is true at a time, because every place that sets one clears the other.
	 * When both sources succeed, the one that reports last wins.
	 */
	private boolean hasFacebook=false,hasGoogleplus=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The helper must get the fragment's lifecycle calls (onCreate here, the others below) to
		// track the Facebook session and deliver pending share dialog results.
		uiHelper = new UiLifecycleHelper(getActivity(), callback);
		uiHelper.onCreate(savedInstanceState);
		
		// Built once per fragment instance. It connects in onResume and disconnects in onPause, and
		// success arrives in onConnected.
		mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this).addApi(Plus.API,null)
        .addScope(Plus.SCOPE_PLUS_LOGIN)
        .build();
	}
	
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};
	
	

	
	/**
	 * An open session puts the Facebook logo on the connect button and marks Facebook as the
	 * account. A closed session only logs. The flags are not cleared here; the reset in onResume
	 * covers a logout between visits.
	 */
	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		if (session != null && session.isOpened()) {
			bConnectIcon.setBackgroundResource(R.drawable.fb_logo_button);
			hasFacebook=true;
			hasGoogleplus=false;
			Log.i("Settings","Logged in...");
		} else if (state.isClosed()) {
			Log.i("Settings","Logged out...");

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = (LinearLayout) inflater.inflate(com.TellaDor.stayhealthy.R.layout.settings, container, false);
		
		this.setHasOptionsMenu(false);
		// Same private preferences file and "notifications" key that initialize reads and the
		// switch listener writes.
		prefs = getActivity().getSharedPreferences("com.TellaDor.stayhealthy", Context.MODE_PRIVATE);
		ActionbarHelper.setActiobarTitle("Settings", getActivity());
        // initialize sets the switch from the stored value before listeners() attaches the change
        // listener, so that first setChecked does not write the preference back.
        initialize(v);
        listeners();
		return v;
		
	}
	
	 @Override
	    public void onResume() {
	        super.onResume();
	        // Both flags are cleared first so a logout since the last visit does not leave a stale
	        // account choice. The Facebook check below runs at once, while connect() reports later
	        // through onConnected and can override it.
	        hasFacebook=false;
	        hasGoogleplus=false;
	        Session session = Session.getActiveSession();
	        // A session that is neither opened nor closed (for example still opening) is skipped,
	        // so the flags stay false until a callback arrives.
	        if (session != null &&
	               (session.isOpened() || session.isClosed()) ) {
	            onSessionStateChange(session, session.getState(), null);
	        }
	        uiHelper.onResume();
	        mGoogleApiClient.connect();
	    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets the helper finish the Facebook login or share dialog whose result comes back to
		// this fragment.
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
		// onResume connects again and so hears the account anew.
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
	
	private void initialize(View v)
	{
		tfAvLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Avenir-Light.ttf");

		tvGeneral = (TextView) v.findViewById(R.id.tvGeneralSettings);
		
		tvQuestions = (TextView) v.findViewById(R.id.tvQuestions_Feedback);

		tvLegal = (TextView) v.findViewById(R.id.tvLegal);

		tvAbout = (TextView) v.findViewById(R.id.tvAbout_Us);
		
		notifications = (Switch) v.findViewById(R.id.switch_Push_Notifications);
		// Defaults to true when the key has never been written, so notifications start enabled.
		notifications.setChecked(prefs.getBoolean("notifications", true));
		
		connect = (Button) v.findViewById(R.id.bManageAccount);
		rateApp = (Button) v.findViewById(R.id.bRate_this_app);
		invFriends = (Button) v.findViewById(R.id.bInvite_Friends);
		sendFeedback = (Button) v.findViewById(R.id.bSend_Feedback);
		TermsConditions = (Button) v.findViewById(R.id.bTerms);
		privacyPolicy = (Button) v.findViewById(R.id.bPrivacy);
		likeFB = (Button) v.findViewById(R.id.bLike_Facebook);
		followTW = (Button) v.findViewById(R.id.bFollow_twitter);
		bConnectIcon=(Button)v.findViewById(R.id.bconnectLogo);
		bInfo=(Button)v.findViewById(R.id.bInfo);
		
		tvGeneral.setTypeface(tfAvLight);
		tvQuestions.setTypeface(tfAvLight);
		tvLegal.setTypeface(tfAvLight);
		tvAbout.setTypeface(tfAvLight);

		pushNotifications = (TextView) v.findViewById(R.id.tvPush_Notifications_Title);

		connect.setTypeface(tfAvLight);
		rateApp.setTypeface(tfAvLight);
		invFriends.setTypeface(tfAvLight);
		sendFeedback.setTypeface(tfAvLight);
		TermsConditions.setTypeface(tfAvLight);
		privacyPolicy.setTypeface(tfAvLight);
		likeFB.setTypeface(tfAvLight);
		followTW.setTypeface(tfAvLight);
		pushNotifications.setTypeface(tfAvLight);
		connect.setOnClickListener(this);
		TermsConditions.setOnClickListener(this);
		privacyPolicy.setOnClickListener(this);
		bConnectIcon.setOnClickListener(this);
		rateApp.setOnClickListener(this);
		invFriends.setOnClickListener(this);
		sendFeedback.setOnClickListener(this);
		likeFB.setOnClickListener(this);
		followTW.setOnClickListener(this);
		bInfo.setOnClickListener(this);
	}

	private void listeners()
	{
		
		notifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// commit() writes to storage synchronously, so the value is saved before the
				// callback returns.
				prefs.edit().putBoolean("notifications",isChecked).commit();
			}
		});
	}
	
	/**
	 * Facebook is checked before Google+, but the flags never both hold, so the order only matters
	 * if that rule changes. Each branch replaces the R.id.main container and adds the change to
	 * the back stack, so Back returns to this screen.
	 */
	private void manageAccount(FragmentManager fragmentManager ,FragmentTransaction transaction)
	{
		if(hasFacebook)
		{
			transaction.replace(R.id.main, new FacebookLogin());
			transaction.addToBackStack(null);
			transaction.commit();
		}
		else if(hasGoogleplus)
		{
			transaction.replace(R.id.main, new GooglePlusLogin());
			transaction.addToBackStack(null);
			transaction.commit();
		}
		else
		{
			transaction.replace(R.id.main, new LoginMain());
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}
	

	
	@Override
	public void onClick(View v) {
		// A transaction is begun for every click. Only the two account cases go on to fill and
		// commit it.
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction =fragmentManager.beginTransaction();
		switch(v.getId())
		{
		// The text button and the logo icon open the same account screen.
		case R.id.bManageAccount:
			manageAccount(fragmentManager, transaction);
			break;
		case R.id.bconnectLogo:
			manageAccount(fragmentManager, transaction);
			break;
		case R.id.bRate_this_app:
			try {
				getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.TellaDor.stayhealthy")));
			} catch (ActivityNotFoundException e) {
				// No app-store app to open the link.
			}
			break;
		case R.id.bInvite_Friends:
		
			
			
			 Session session = Session.getActiveSession();
		     // Sharing needs an open Facebook session. Without one the user only sees a toast.
		     if(session!=null&&session.isOpened())
		     {
		    	  // The native share dialog is used when the installed Facebook app supports it.
		    	  // Otherwise the web feed dialog is used instead.
		    	  if (FacebookDialog.canPresentShareDialog(getActivity(), 
		    		          FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) 
		    		            {
		    		                // Publish the post using the Share Dialog
		    		           		                FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(getActivity())
		    		                .setLink("http://www.fitness-tracker.example/")
		    		                .build();
		    		                // Registering the pending call lets the helper match the
		    		                // result that arrives through onActivityResult.
		    		                uiHelper.trackPendingDialogCall(shareDialog.present());
		    		 
		    		            } 
		    		            else {
		    		                publishFeedDialog();
		    		            }
		     }
		     else
		     {
		            Toast toast = Toast.makeText(getActivity().getApplicationContext(), "You must be logged into Facebook", Toast.LENGTH_SHORT);
		            toast.show();
		     }
			
			break;
		case R.id.bSend_Feedback:
			
			// ACTION_SENDTO with a mailto URI limits the chooser to email apps. The subject is
			// preset.
			Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri
					  .fromParts("mailto","support@fitness-tracker.example", null));
					  emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Stayhealthy Feedback");

					  // Saving Display metrics for mailto:support
					  DisplayMetrics metrics = new DisplayMetrics();
					  getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
					  PackageInfo pInfo = null;
					try {
						pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					  String Device=("Device: " + Build.BRAND + " " + Build.MODEL);
					  String AndroidVersion=("Android version: " + Build.VERSION.RELEASE+" - "+ Build.VERSION.SDK_INT);
					  String appVersion=("App Version: "+pInfo.versionName);
					  String density=("Density: "+metrics.density );
					  // The body starts with two blank lines for the user's message, then one line
					  // each for device, Android release and API level, app version and screen
					  // density, e.g. "Density: 2.0".
					  emailIntent.putExtra(Intent.EXTRA_TEXT,"\n \nApp Info: \n"+Device+"\n"+AndroidVersion+"\n"+appVersion +"\n"+ density);
					  // /End of Display metrics saving
					  startActivity(Intent.createChooser(emailIntent, "Send email..."));
			break;
		case R.id.bTerms:
			Intent browserIntent1 = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.fitness-tracker.example/terms.html"));
			startActivity(browserIntent1);

			break;
		case R.id.bPrivacy:
			Intent browserIntent =new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.fitness-tracker.example/privacy.html"));
			startActivity(browserIntent);

			break;
		case R.id.bInfo:
			// Opens the shared "About" dialog with the same font as this screen.
			Alert.Single_Button_Dialog(getActivity(), tfAvLight, null ,"About",true).show();
			break;
		case R.id.bLike_Facebook:
			getActivity().startActivity(getOpenFacebookIntent(getActivity()));
			break;
		case R.id.bFollow_twitter:
			// The app URI is tried first. When no app handles it, startActivity throws, and the
			// catch opens the web profile instead.
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=fitnesstracker"));
				startActivity(intent);
			} catch (Exception e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/fitnesstracker")));
			}
			break;

		}
	}
	
	 /**
	  * Returns the intent without starting it; the caller starts it. The app URI is used only when
	  * the Facebook package is found. If the lookup throws, the web page URL is used.
	  */
	 public static Intent getOpenFacebookIntent(Context context) {
	    	
	    	 Intent intent;
	    	    try {
	    	      context.getPackageManager()
	    	          .getPackageInfo("com.facebook.katana", 0); //Checks if FB is even installed.
	    	      intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/FACEBOOK_PAGE_ID")); //Tries to make intent with FB's URI
	    	    } catch (Exception e) {
	    	      intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/FACEBOOK_PAGE_ID")); //catches and opens a url to the desired page
	    	    }
	    	    return intent;
	    }
	 
	 /**
	  * Web fallback for sharing: a feed dialog tied to the active session, with the name, caption,
	  * link and picture set in params.
	  */
	 private void publishFeedDialog() {
		    Bundle params = new Bundle();
		    params.putString("name", "Stayhealthy");
		    params.putString("caption", "Working out made simple.");
		    params.putString("description", "");
		    params.putString("link", "http://www.fitness-tracker.example/");
		    params.putString("picture", "http://www.fitness-tracker.example/images/app_icon.png");
		    WebDialog feedDialog = (
		        new WebDialog.FeedDialogBuilder(getActivity(),
		            Session.getActiveSession(),
		            params))
		        .setOnCompleteListener(new WebDialog.OnCompleteListener() {

		            @Override
		            public void onComplete(Bundle values, FacebookException error) {
		                // Result handling: no error with a post_id means the post went through. No
		                // error without a post_id is a cancel. A cancel exception is the close
		                // button. Any other exception is reported as a posting error.
		                if (error == null) {
		                    // When the story is posted, echo the success
		                    // and the post Id.
		                    final String postId = values.getString("post_id");
		                    if (postId != null) {
		                        Toast.makeText(getActivity(),
		                            "Posted story",
		                            Toast.LENGTH_SHORT).show();
		                    } else {
		                        // User clicked the Cancel button
		                    	Toast toast = Toast.makeText(getActivity().getApplicationContext(), 
		                                "Publish cancelled", 
		                                Toast.LENGTH_SHORT);
		                            toast.show();
		                    }
		                } else if (error instanceof FacebookOperationCanceledException) {
		                    // User clicked the "x" button
		                	Toast toast = Toast.makeText(getActivity().getApplicationContext(), 
		                            "Publish cancelled", 
		                            Toast.LENGTH_SHORT);
		                        toast.show();
		                } else {
		                    // Generic, ex: network error
		                	Toast toast = Toast.makeText(getActivity().getApplicationContext(), 
		                            "Error posting story", 
		                            Toast.LENGTH_SHORT);
		                        toast.show();
		                }
		            }

		        })
		        .build();
		    feedDialog.show();
		}

	/**
	 * On failure nothing is recorded, so the flags keep what onResume and the Facebook check set.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// A Google connection puts the sign-in icon on the connect button and takes the account
		// choice away from Facebook.
		bConnectIcon.setBackgroundResource(R.drawable.common_signin_btn_icon_dark);
		hasGoogleplus=true;
		hasFacebook=false;
    }

	/**
	 * A suspended connection changes neither flag nor the icon.
	 */
	@Override
	public void onConnectionSuspended(int cause) {
		
	}
}
