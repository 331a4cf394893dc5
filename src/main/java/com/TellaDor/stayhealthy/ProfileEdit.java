package com.TellaDor.stayhealthy;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.TellaDor.stayhealthy.DatabaseHelper.Goal;
import com.TellaDor.stayhealthy.DatabaseHelper.StayHealthyWebService;
import com.TellaDor.stayhealthy.DatabaseHelper.UserDatabaseHandler;
import com.TellaDor.stayhealthy.DatabaseHelper.UserProfile;
import com.TellaDor.stayhealthy.ListAdapters.TextListAdapter;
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
import java.util.Arrays;
import java.util.List;

/**
 * 
 * This fragment allows the user to change their profile details 
 *
 */
public class ProfileEdit extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

	private static final String TAG = "Profile Edit";
	
	//UI components
	ImageView profilePic;
	EditText etName, etWeight, etBio, etHeightfeet, etHeightinches;
	Spinner sGoalUnit, sSport, sFocus;
	Button bChangeGoal;
	TextView tvBio, tvHeight,tvGoal, tvWorkout, tvPerWeek, tvSport, tvFocus;
	ScrollView svParent;
	
	Typeface tfAvLight;
	
	//Stores for displaying pre saved info
	ArrayList<String> sportList, focusList;
	
	BitmapHelper BH;
	UserProfile p;
	Goal g;
	// Whether this view's fields already hold the stored profile.
	boolean profileShown;
	
	
	//holds the google+ object
	private GoogleApiClient mGoogleApiClient;
	
    private UiLifecycleHelper uiHelper;

    //holds the platform codes for login
	private final int FACEBOOK = 0;
	private final int GOOGLEPLUS = 1;
	private final int STAYHEALTHY = 2;
	private final int NOTLOGGEDIN = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.profile_edit, container, false);
		
		//sets the action bar title
		ActionbarHelper.setActiobarTitle("Edit Profile", getActivity());
		
		//Initialize the custom font
		tfAvLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Avenir-Light.ttf");
		
		BH = new BitmapHelper(getActivity());
		
		intitialize(v);
		
		isLoggedIn();
		
		return v;
	}

		
		
	/**
	 * Initializes the fragment's UI components
	 * @param v the inflated fragment view
	 */
	private void intitialize(View v) {
		
		//sets the menu as enabled for this fragment
		setHasOptionsMenu(true);
		
		
		// initialize the GooglePlus client
		mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this)
		.addApi(Plus.API, null).addScope(Plus.SCOPE_PLUS_LOGIN).build();

		// connect() is asynchronous, so the first isLoggedIn() call usually finds the client not
		// yet connected. onConnected runs the check again once it is.
		mGoogleApiClient.connect();

		
		//Get the users stored profile and goal object
		UserDatabaseHandler UDH = new UserDatabaseHandler(getActivity());
		p = UDH.getProfile();
		g = UDH.getGoal();
		UDH.close();
		profileShown = false;

		//profile picture view
		profilePic = (ImageView) v.findViewById(R.id.ivProfile_pic_EditProfile);


		//stores for populating lists
		ArrayList<String> goalUnit = new ArrayList<String>();
		goalUnit.add("Times");
		goalUnit.add("Hours");
		sportList = new ArrayList<String>(Arrays.asList(getActivity().getResources().getStringArray(R.array.Sports)));
		focusList = new ArrayList<String>(Arrays.asList(getActivity().getResources().getStringArray(R.array.focus)));


		sGoalUnit = (Spinner)v.findViewById(R.id.sGoalUnit);
		sSport = (Spinner)v.findViewById(R.id.sSport);
		sFocus = (Spinner)v.findViewById(R.id.sFocus);


		sGoalUnit.setAdapter(new TextListAdapter(getActivity(), goalUnit, "#3498db",20));
		sSport.setAdapter(new TextListAdapter(getActivity(), sportList, "#3498db",18));
		sFocus.setAdapter(new TextListAdapter(getActivity(), focusList, "#3498db",18));
		
		//If the user saves their profile and comes back to this screen these fields
		//wont be blank
		//Set the spinner selections
		if(g.getGoalUnit().equals("times"))
			sGoalUnit.setSelection(0);
		else
			sGoalUnit.setSelection(1);

		if(!p.getSport().equals("")){
			// If no entry matches the stored value, the spinner stays at its default position.
			for(int i = 0 ; i < sportList.size(); i++){
				if(sportList.get(i).equals(p.getSport()))
					sSport.setSelection(i);
			}
		}
		if(!p.getFocus().equals("")){
			for(int i = 0 ; i < focusList.size(); i++){
				if(focusList.get(i).equals(p.getFocus()))
					sFocus.setSelection(i);
			}
		}


		//Button to activate the number picker to change the user goals
		bChangeGoal = (Button)v.findViewById(R.id.bChangeGoal);
		bChangeGoal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Alert.NumberPickerDialog(getActivity(), 1, 20, bChangeGoal);

			}
		});

		//initializes the edittext fields and textviews
		svParent = (ScrollView) v.findViewById(R.id.svProfEditParent);
		etName = (EditText)v.findViewById(R.id.etEdit_Profile_Name);
		etWeight = (EditText)v.findViewById(R.id.et_Edit_Profile_Weight);
		etHeightfeet = (EditText)v.findViewById(R.id.et_Edit_Profile_Height_feet);
		etHeightinches = (EditText)v.findViewById(R.id.et_Edit_Profile_Height_inches);
		etBio = (EditText)v.findViewById(R.id.etEdit_Profile_Bio);
		tvBio = (TextView)v.findViewById(R.id.tvEdit_Profile_Bio_Title);
		tvHeight = (TextView)v.findViewById(R.id.tvHeight);
		tvGoal = (TextView)v.findViewById(R.id.tvGoal);
		tvSport = (TextView)v.findViewById(R.id.tvEditSport_Title);
		tvFocus = (TextView)v.findViewById(R.id.tvEditFocus_Title);

		//sets the scroll views dissalow touch event when interacting with the bio editText 
		// without this touch event interactions become jumpy and confusing
		etBio.setOnTouchListener(new View.OnTouchListener() {

			// Blocks the parent ScrollView from intercepting the gesture while it is in progress
			// and releases it on ACTION_UP. Returning false lets the EditText still handle the
			// touch itself.
			public boolean onTouch(View v, MotionEvent event) {
				Log.v("TAG", "CHILD TOUCH");
				if (event.getAction() == MotionEvent.ACTION_UP) {
					svParent.requestDisallowInterceptTouchEvent(false);
				} else {
					svParent.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});

		tvWorkout = (TextView)v.findViewById(R.id.tvGoal_Workout_Title);
		tvPerWeek = (TextView)v.findViewById(R.id.tvPerWeek_Title);


		//sets all the fonts for the views
		bChangeGoal.setTypeface(tfAvLight);
		tvWorkout.setTypeface(tfAvLight);
		tvPerWeek.setTypeface(tfAvLight);
		tvFocus.setTypeface(tfAvLight);
		tvSport.setTypeface(tfAvLight);
		tvHeight.setTypeface(tfAvLight);
		tvBio.setTypeface(tfAvLight);
		tvGoal.setTypeface(tfAvLight);
		etBio.setTypeface(tfAvLight);
		etName.setTypeface(tfAvLight);
		etHeightinches.setTypeface(tfAvLight);
		etWeight.setTypeface(tfAvLight);
		etHeightfeet.setTypeface(tfAvLight);

		//presets the goal button to the users goal
		bChangeGoal.setText(g.getGoalNumber()+"");

	}


	@Override
	public void setHasOptionsMenu(boolean hasMenu) {
		// Always passes true, whatever argument is given.
		super.setHasOptionsMenu(true);
	}

	
	/**
	 * Creates the menu for the fragment
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu,
			MenuInflater inflater) {
		// Clears items already in the menu so only this fragment's save and cancel actions are
		// shown.
		menu.clear();
		inflater.inflate(R.menu.edit_profile, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {


		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

		// Handle item selection
		switch (item.getItemId()) {
		case R.id.saveProfile:
			// Saves before popping the back stack, while the views and fields are still available.
			saveProfile();
			Toast.makeText(getActivity(), "Profile Saved", Toast.LENGTH_SHORT).show();;
			fragmentManager.popBackStack();
			return true;
		case R.id.cancelEditProfile:
			fragmentManager.popBackStack();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}

	
	/**
	 * Updates the users profile with the new information provided from the user
	 */
	private void saveProfile() {
		UserDatabaseHandler UDH = new UserDatabaseHandler(getActivity());
		p.setName(etName.getText().toString());

		//sets any blank edittexts for height to zero
		String feet = etHeightfeet.getText().toString();
		String inches = etHeightinches.getText().toString();
		// Blank parts are stored as 0, e.g. feet blank and inches 7 gives "0'7". With both blank
		// this gives "0'", which displayProfile will not split back into two fields.
		if(feet.equals(""))
			p.setHeight("0'"+inches);
		else if(inches.equals(""))
			p.setHeight(feet+"'0");
		else
			p.setHeight(feet+"'"+inches);

		//doesnt save if weight isnt entered
		if(!etWeight.getText().toString().equals(""))
			p.setWeight(Integer.parseInt(etWeight.getText().toString()));

		p.setBio(etBio.getText().toString());
		// The stored sport and focus are looked up by spinner position in the same lists the
		// adapters were built from, so those lists and adapters must keep the same order.
		p.setSport(sportList.get(sSport.getSelectedItemPosition()));
		p.setFocus(focusList.get(sFocus.getSelectedItemPosition()));


		UDH.updateProfile(p);

		//upadtes the users goal info
		if(sGoalUnit.getSelectedItemPosition()==0)
			g.setGoalUnit("times");
		else
			g.setGoalUnit("hours");

		// The button text is the only place the chosen goal number is held until save. It is
		// preset from g and changed through the number picker.
		g.setGoalNumber(Integer.parseInt(bChangeGoal.getText().toString()));
		UDH.setGoal(g);


		//resets the menu fragment to reflect changes
		FragmentTransaction t = this.getActivity().getSupportFragmentManager().beginTransaction();
		// Replaced after the profile and goal are written so the new menu fragment reads the
		// updated values.
		t.replace(R.id.menu_frame, new SlidingMenuFragment());
		t.commit();
		
		//close the connection to the database
		UDH.close();
		
		StayHealthyWebService ws = new StayHealthyWebService(getActivity());
		 
		//only updates the users profile on the server if they have logged into their account
		  if(p.getUserID() != -1)
			   ws.updateProfile(p);
	}

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// The helper must receive every lifecycle call below (create, resume, pause, destroy, save
		// state) to keep the Facebook session state in step with this fragment.
		uiHelper = new UiLifecycleHelper(getActivity(), callback);
		uiHelper.onCreate(savedInstanceState);
	}

	//Passes activity results on to the facebook lifecycle helper
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Facebook login results arrive here and must be forwarded, or the session never leaves
		// the opening state.
		super.onActivityResult(requestCode, resultCode, data);
		uiHelper.onActivityResult(requestCode, resultCode, data);

	}


	
	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The client was built and connected with this view.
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


	//Handles facebook login
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {

			isLoggedIn();

		}
	};

	
	/**
	 * Checks if any of the profils are logged in
	 * @return true if a Facebook or Google+ profile is logged in
	 */
	public boolean isLoggedIn(){

		// Facebook is checked before Google+, so an open Facebook session takes precedence. This
		// runs from onCreateView, the Facebook status callback and onConnected, so it must
		// tolerate being called repeatedly.
		Session session = Session.getActiveSession();

		//checks Facebook
		if (session != null && session.isOpened()) {

			makeMeRequest(session);

			displayProfile(true, FACEBOOK);

			//checks Google Plus 
		} else if (mGoogleApiClient.isConnected()){

			if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
				Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);

				// Profile picture loaded at size 80, the same size used for Facebook.
				BH.loadImageFromURL(profilePic, BH.getGooglePlusProfilePicURL(currentPerson, 80));

			}

			displayProfile(true, GOOGLEPLUS);

		}else{
			displayProfile(false, NOTLOGGEDIN);

			return false;
		}

		return true;
	}

	
	/**
	 * Sets the edittext views to display the users profile Information
	 * @param loggedin whether a profile is logged in
	 * @param platform the platform code of the logged in profile
	 */
	private void displayProfile(boolean loggedin, int platform) {

		if(!loggedin){
			// Without a logged-in profile the blank placeholder picture is shown.
			profilePic.setImageResource(R.drawable.com_facebook_profile_picture_blank_square);
		}

		// Only the first call for this view fills the fields, so later calls keep the user's edits.
		if(profileShown)
			return;
		profileShown = true;

		//Sets the stored users information to the Edittexts
		etName.setText(p.getName());

		// A weight of 0 means not set, so the field is left blank.
		if(p.getWeight() != 0)
			etWeight.setText(p.getWeight()+"");

		// Heights are stored as feet'inches, so "5'11" splits into 5 and 11. A value with no
		// inches, such as "0'", splits into one element because split drops trailing empty
		// strings, so both fields stay blank.
		List<String> height = Arrays.asList(p.getHeight().split("'"));

		//alternate heights can be saved to the database so this check need to be performed
		if(height.size() >1){
			etHeightfeet.setText(height.get(0));
			etHeightinches.setText(height.get(1));
		}

		etBio.setText(p.getBio());

	}


	private void makeMeRequest(final Session session) {
		// Make an API call to get user data and define a 
		// new callback to handle the response.
		Request request = Request.newMeRequest(session, 
				new Request.GraphUserCallback() {
			@Override
			public void onCompleted(GraphUser user, Response response) {


				// If the response is successful
				if (session == Session.getActiveSession()) {
					if (user != null) {

						BH.loadImageFromURL(profilePic, BH.getFacebookProfilePicURLFromID(user.getId(), 80));


					}
				}
				response.getError();
			}
		});
		request.executeAsync();
	} 


	@Override
	public void onConnectionSuspended(int cause) {
	}


	@Override
	public void onConnected(Bundle connectionHint) {
		isLoggedIn();

	}


	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}



}
