/*
 * Builds the side menu list from a header row plus section labels and entries, and swaps the pane
 * in R.id.main when an entry is tapped. The header row at index 0 shows the stored profile name.
 * When a Facebook session is open or the Google client is connected, the header shows that
 * account's picture instead. loggedIn makes that choice; it runs from onCreateView, on Facebook
 * session changes, after a resume and when the Google client connects. A tap first checks the tag
 * of the current main pane, asks for confirmation on "inprog" or "buildwo", then selectItem closes
 * the menu and swaps the pane 300 ms later.
 */
package com.TellaDor.stayhealthy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.TellaDor.stayhealthy.DatabaseHelper.UserDatabaseHandler;
import com.TellaDor.stayhealthy.DatabaseHelper.UserProfile;
import com.TellaDor.stayhealthy.ListAdapters.EntryItem;
import com.TellaDor.stayhealthy.ListAdapters.Item;
import com.TellaDor.stayhealthy.ListAdapters.MenuListAdapter;
import com.TellaDor.stayhealthy.ListAdapters.SectionItem;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;

public class SlidingMenuFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Receives the Facebook SDK lifecycle calls forwarded from this fragment, and reports session
	 * changes through callback.
	 */
	private UiLifecycleHelper uiHelper;
	/**
	 * Only activity results with this request code are forwarded to uiHelper.
	 */
	private static final int REAUTH_ACTIVITY_CODE = 100;

	private static final String TAG = "SlidingMenu";
	
	/**
	 * Set in onCreate and used for database access and BitmapHelper, so neither works before
	 * onCreate has run.
	 */
	Context c;

	ListView lv;
	MenuListAdapter adapter;
	BitmapHelper BH;

	ImageView[] iv;

	/**
	 * Menu rows in display order; each index is a case in selectItem: 0 header, 2 Energize, 4–7
	 * fitness entries, 9 Settings, while 1, 3 and 8 are section labels.
	 */
	ArrayList<Item> items = new ArrayList<Item>();

	/* Client used to interact with Google APIs. */
	private GoogleApiClient mGoogleApiClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		c = getActivity();
		
		UserDatabaseHandler UDH = new UserDatabaseHandler(c);
		// The stored name becomes the header text, and "Set up Profile" is used when it is null or
		// empty.
		UserProfile p = UDH.getProfile();
		
		if(p.getName() != null && !p.getName().equals("")) 
			initializeMainList(p.getName());
		else
			initializeMainList("Set up Profile");

		UDH.close();
		// callback is a field initialized at construction, so it is already non-null here even
		// though it is declared further down.
		uiHelper = new UiLifecycleHelper(getActivity(), callback);
		uiHelper.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		LinearLayout v = (LinearLayout) inflater.inflate(R.layout.sliding_menu_listview, container, false);

		// loggedIn (called below) uses BH to build picture URLs, so BH must exist before that
		// call.
		BH = new BitmapHelper(c);
		
		//INITIALIZE ITEM LIST IF IT DIDN'T DONE ALREADY
		if(items.size() == 0)
			initializeMainList("Set up Profile");

		// The adapter is given this same items list, so later edits to items appear after
		// notifyDataSetChanged.
		adapter = new MenuListAdapter(getActivity(), items);

		// The client is built here and connected in onStart, which runs after onCreateView;
		// onConnected then calls loggedIn again.
		mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
				.addConnectionCallbacks(this).addOnConnectionFailedListener(this)
				.addApi(Plus.API, null).addScope(Plus.SCOPE_PLUS_LOGIN).build();

		loggedIn();
		lv = (ListView) v.findViewById(R.id.lvSMmain);
		ClickListener(lv);
		lv.setAdapter(adapter);

		return v;
	}

	private void initializeLoggedinList(String username, String imageURL){
		// Replaces only the header row and leaves sections and entries in place; it requires the
		// list to be non-empty, which initializeMainList ensures.
		items.set(0, new EntryItem(username, imageURL, true));
	}
	
	/**
	 * Clears the list and rebuilds it in full, so row positions must stay in step with the switch
	 * in selectItem.
	 */
	private void initializeMainList(String name) {
		items.clear();

		items.add(new EntryItem(name, R.drawable.profilepic, true));

		items.add(new SectionItem("Explore"));
		items.add(new EntryItem("Energize Online", R.drawable.energize));

		items.add(new SectionItem("Fitness"));
		items.add(new EntryItem("Find an Exercise", R.drawable.find_exercise));
		items.add(new EntryItem("Workouts", R.drawable.workouts));
		items.add(new EntryItem("Build a Workout", R.drawable.build_workout));
		items.add(new EntryItem("Favorites", R.drawable.favorite));

		items.add(new SectionItem("Preferences"));
		items.add(new EntryItem("Settings", R.drawable.settings));
	}

	private Session.StatusCallback callback = new Session.StatusCallback() {
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();

		// The flag is set only by onPause, so this re-check skips the first resume; onCreateView
		// has already run loggedIn by then.
		if (onPause) {
			Session session = Session.getActiveSession();
			if (session != null && (session.isOpened() || session.isClosed())) {
				onSessionStateChange(session, session.getState(), null);
			}
		}
		onPause = false;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REAUTH_ACTIVITY_CODE) { // Facebook
			uiHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Set by onPause and cleared at the end of each onResume.
	 */
	boolean onPause = false;

	@Override
	public void onPause() {
		super.onPause();
		onPause = true;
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

	/**
	 * Ignores state and exception and rebuilds the header from whatever session is current.
	 */
	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		loggedIn();
	}

	/**
	 * Order of precedence: open Facebook session, then connected Google client, then stored
	 * profile name, then "Set up Profile". In the Facebook case without a stored user ID, the
	 * header is filled asynchronously by makeMeRequest. With a stored ID, it shows the stored name
	 * with a 55-pixel picture for that ID.
	 */
	private void loggedIn() {
		//CHECK FOR PROFILE AND THEN CHECK FOR LOGGED IN
		UserDatabaseHandler UDH = new UserDatabaseHandler(c);
		UserProfile p = UDH.getProfile();
		
		Session session = Session.getActiveSession();

		if (session != null && session.isOpened()) 
		{
			if(p.getFbUserID()==null || p.getFbUserID().equals(""))
			{
				makeMeRequest(session);
			}
			else
			{
				 String imageURL = BH.getFacebookProfilePicURLFromID(p.getFbUserID(),55);
				 initializeLoggedinList(p.getName(), imageURL);
				 adapter.notifyDataSetChanged();	
			}
		} 
		//ELSE CHECK FOR GOOGLE PLUS
		else if (mGoogleApiClient.isConnected()) 
		{
			// If no current person is returned, the header is left unchanged.
			if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) 
			{
				Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
				initializeLoggedinList(p.getName() ,BH.getGooglePlusProfilePicURL(currentPerson,55));
				adapter.notifyDataSetChanged();
			}
		} 					
		//ELSE CHECK FOR PROFILE SETUP
		else	
		{
			if(p.getName()!=null && !p.getName().equals(""))
			{
				initializeMainList(p.getName());
			}
			//ELSE SHOW DEFAULT
			else
			{
				initializeMainList("Set up Profile");
			}	
		}
		UDH.close();
	
	}

	/**
	 * Runs asynchronously. The result is applied only if the same session is still active, so a
	 * reply for a session replaced meanwhile is dropped. A null user leaves the header unchanged.
	 */
	private void makeMeRequest(final Session session) {
		Request request = Request.newMeRequest(session,
				new Request.GraphUserCallback() {
					public void onCompleted(GraphUser user, Response response) {
						if (session == Session.getActiveSession()) {
							if (user != null) {
								String imageURL = BH.getFacebookProfilePicURLFromID(user.getId(), 55);
								initializeLoggedinList(user.getName(), imageURL);
								adapter.notifyDataSetChanged();
							}
						}
						response.getError();
					}
				});
		request.executeAsync();
	}

	private void ClickListener(ListView lv) {
		
		lv.setOnItemClickListener(new ListView.OnItemClickListener() 
		{

			public void onItemClick(AdapterView<?> arg0, View arg1,final int position, long arg3) 
			{
				final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				final FragmentTransaction transaction = fragmentManager.beginTransaction();
				
				try 
				{				
					// If R.id.main holds no fragment, getTag throws, the catch below prints the
					// trace, and the tap changes nothing.
					if (fragmentManager.findFragmentById(R.id.main).getTag() != null
							&& fragmentManager.findFragmentById(R.id.main).getTag().equals("inprog"))
					{
						String message = "Are you Sure you want to cancel the workout?";
						
						// execute wraps selectItem in an unstarted Thread, which is handed to the
						// dialog.
						Alert.Two_Button_Dialog(
								getActivity(), 
								Typeface.createFromAsset(getActivity().getAssets(), "fonts/Avenir-Light.ttf"), 
								message, 
								"Wait!", 
								execute(position, transaction, fragmentManager)).show();
					}	
					else if (fragmentManager.findFragmentById(R.id.main).getTag() != null
							&& fragmentManager.findFragmentById(R.id.main).getTag().equals("buildwo"))
					{
						String message = "Are you sure you want cancel building this workout?";
						
						Alert.Two_Button_Dialog(
								getActivity(), 
								Typeface.createFromAsset(getActivity().getAssets(), "fonts/Avenir-Light.ttf"), 
								message, 
								"Wait!", 
								execute(position, transaction, fragmentManager)).show();
					}		
					else
					{
						selectItem(position,transaction,fragmentManager);
					}
				} 
				catch (Exception e) { e.printStackTrace(); }

			}
		});
	}

	/**
	 * Closes the sliding menu first, then waits 300 ms before changing the pane. Positions without
	 * a case, such as the section rows, still pop the back stack and commit an empty transaction.
	 * Only BuildWorkoutMain gets the "buildwo" tag that the click listener checks.
	 */
	private void selectItem(final int position, final FragmentTransaction transaction, final FragmentManager fragmentManager)
	{
		 ((BaseActivity)getActivity()).getSlidingMenu().toggle();
		 
		 Handler handler = new Handler();
		 handler.postDelayed(new Runnable() 
		 {
			 public void run()
			 {	
				switch (position) 
				{
				case 0:	transaction.replace(R.id.main, new Profile()); break;
				case 2:	transaction.replace(R.id.main, new EnergizeMain());	break;
				case 4:	transaction.replace(R.id.main, new FindExercise()); break;
				case 5:	transaction.replace(R.id.main, new WorkoutMain());	break;
				case 6:	transaction.replace(R.id.main, new BuildWorkoutMain(), "buildwo");	break;
				case 7:	transaction.replace(R.id.main, new FavoritesMain());	break;
				case 9:	transaction.replace(R.id.main, new Settings());	break;
				}
			
				// One pop request per current entry clears the history, so the new pane becomes
				// the bottom of the stack.
				int backStackCount = fragmentManager.getBackStackEntryCount();
				for (int i = 0; i < backStackCount; i++) 
				{
					fragmentManager.popBackStack();
				}
				
				transaction.commit();
				
				Log.i("BACKSTACK", ""+fragmentManager.getBackStackEntryCount());
			 }
		}, 300);
	}
	
	private Thread execute(final int position, final FragmentTransaction transaction, final FragmentManager fragmentManager)
	{
		return new Thread(new Runnable() 
		{
			public void run() 
			{
				selectItem(position,transaction,fragmentManager);
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with the disconnect in onStop, so the client is connected only while the fragment
		// is started.
		mGoogleApiClient.connect();
	}

	@Override
	public void onStop() {
		super.onStop();

		if (mGoogleApiClient.isConnected())
			mGoogleApiClient.disconnect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {

	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Once Google connects, the header is rebuilt; the Google branch applies when no Facebook
		// session is open.
		loggedIn();
	}

	@Override
	public void onConnectionSuspended(int cause) {

	}

}
