/*
 * Shows the workout browsing screen: a circular profile picture, category rows and two small grids
 * of prebuilt workouts fetched by fixed IDs. onCreateView loads the stored profile and the font,
 * then initialize wires the row clicks and starts a Google API client. Either connection callback
 * runs LoggedIn, which swaps in a Facebook or Google Plus profile picture from a background
 * thread. Each click replaces the R.id.main container with a list, preview or category fragment
 * and adds the change to the back stack. SQL query text or resource array IDs travel to the next
 * fragment in its arguments Bundle.
 */
package com.TellaDor.stayhealthy;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TellaDor.stayhealthy.DatabaseHelper.DatabaseHandler;
import com.TellaDor.stayhealthy.DatabaseHelper.UserDatabaseHandler;
import com.TellaDor.stayhealthy.DatabaseHelper.UserProfile;
import com.TellaDor.stayhealthy.DatabaseHelper.Workout;
import com.TellaDor.stayhealthy.ListAdapters.WorkoutGridViewAdapter;
import com.facebook.Session;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class workoutBrowse extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	TextView tvEnergize, tvDiffTitle, tvEquipmentTitle, tvWorkoutTypeTitle, tvTargetMuscleTitle, tvSportTitle, tvRecomendedTitle, tvOurFavViewAll, tvOurFav, tvNew, tvDiffEasy, tvDiffInterm, tvDiffHard;
	ImageView ivProfPic;
	LinearLayout llEnergize, llDifficulty, llEquipment, llTargetMuscle, llWorkoutType, llSport, llRecomended;
	/**
	 * Screen density from initialize, in pixels per density-independent pixel.
	 */
	float scale;
	View greenCircle, blueCircle, redCircle;
	AlertDialog.Builder adDifficulty;
	Button bSearch;
	EditText etSearch;
	int[] ivResources;
	BitmapHelper BH;
	UserProfile p;
	GridView gvOurFav, gvNew;
	Typeface tfAvLight;
	/**
	 * Built and connected in initialize and disconnected in onDestroyView; LoggedIn reads it from
	 * a worker thread.
	 */
	private GoogleApiClient mGoogleApiClient;
	private final int FACEBOOK = 0, GOOGLEPLUS = 1, STAYHEALTHY = 2, NOTLOGGEDIN = -1;
	ImageView[] ivArray = new ImageView[17];
	boolean stopped = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The cast needs the layout root to be a LinearLayout, or it throws ClassCastException.
		View v = (LinearLayout) inflater.inflate(R.layout.workout_browse_alt, container, false);
		// Must be loaded before initialize and textDialog, which apply it to their text views.
		tfAvLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Avenir-Light.ttf");
		UserDatabaseHandler UDH = new UserDatabaseHandler(getActivity());
		// Read once per view creation, and the handler is closed at once; the Recommended click
		// and LoggedIn use this copy later.
		p = UDH.getProfile();
		UDH.close();
		BH = new BitmapHelper(getActivity());
		initialize(v);
		initializeGridViews(v);
		return v;
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// initialize() connects a new client with each view
		mGoogleApiClient.disconnect();
	}

	/**
	 * Builds a fresh difficulty picker each time the Difficulty row is clicked. Cancel only
	 * dismisses it, while each of the four difficulty rows dismisses it and opens a filtered
	 * WorkoutList.
	 */
	private AlertDialog textDialog()
	{
		adDifficulty = new AlertDialog.Builder(getActivity());
		View v = getActivity().getLayoutInflater().inflate(R.layout.workoutbrowse_difficulty, null);
		adDifficulty.setView(v);
		// Created before any listener is attached so the anonymous listeners can capture the
		// dialog as a final local.
		final AlertDialog d = adDifficulty.create();
		TextView tvEasy = (TextView) v.findViewById(R.id.tvEasyText), tvIntermediate = (TextView) v.findViewById(R.id.tvIntermediateText), tvHard = (TextView) v.findViewById(R.id.tvHardText), tvVeryHard = (TextView) v.findViewById(R.id.tvVeryHardText);
		Button bCancel = (Button) v.findViewById(R.id.bCancel);
		tvEasy.setTypeface(tfAvLight);
		tvIntermediate.setTypeface(tfAvLight);
		tvHard.setTypeface(tfAvLight);
		tvVeryHard.setTypeface(tfAvLight);
		bCancel.setTypeface(tfAvLight);
		
		bCancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				d.dismiss();
			}
			
		});

		LinearLayout llEasy = (LinearLayout) v.findViewById(R.id.llEasy), llIntermediate = (LinearLayout)  v.findViewById(R.id.llIntermediate), llHard = (LinearLayout) v.findViewById(R.id.llHard), llVeryHard = (LinearLayout) v.findViewById(R.id.llVeryHard);
		setClickListener(llEasy, "Easy", d);
		setClickListener(llIntermediate, "Intermediate", d);
		setClickListener(llHard, "Hard", d);
		setClickListener(llVeryHard, "Very Hard", d);
		
		return d;
		
	}
	
	
	/**
	 * Closes the dialog and replaces the main container with a WorkoutList of prebuilt workouts
	 * whose Difficulty is the given text. The change is added to the back stack so Back
	 * returns here.
	 */
	private void setClickListener(LinearLayout ll, final String difficulty, final AlertDialog d)
	{
		ll.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				Bundle b = new Bundle();
				b.putBoolean("prebuilt", true);
				// Without wildcards LIKE matches the whole value (ignoring ASCII case), so "Hard"
				// does not match "Very Hard".
				b.putString("Query", "SELECT * FROM PrebuiltWorkouts WHERE Difficulty LIKE '"+difficulty+"'");
				WorkoutList w = new WorkoutList();
				w.setArguments(b);
				// Dismissed before the transaction so the dialog does not stay on screen over the
				// new fragment.
				d.dismiss();
				transaction.addToBackStack(null);
				transaction.replace(R.id.main, w);
				transaction.commit();
			}
			
		});
	}
	
	
	/** This initializes all the circles, textviews, ImageViews, etc
	 * 
	 * @param v		the view that contains all the UI
	 */
	private void initialize(View v)
	{
		// A new client is built and connected every time the view is created. onConnected and
		// onConnectionFailed both call LoggedIn, so the picture load runs however the connection
		// ends.
		mGoogleApiClient= new GoogleApiClient.Builder(getActivity())
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .addApi(Plus.API, null)
        .addScope(Plus.SCOPE_PLUS_LOGIN)
        .build();
		mGoogleApiClient.connect();
		scale = getActivity().getResources().getDisplayMetrics().density;
		ivProfPic = (ImageView) v.findViewById(R.id.ivProfPic);
		// Takes the layout's placeholder drawable, which must be a BitmapDrawable or the cast
		// throws, and shows it circled until LoggedIn replaces it.
		Bitmap b = ((BitmapDrawable)ivProfPic.getDrawable()).getBitmap();
		ivProfPic.setImageBitmap(circleBitmap(b));
		// The slide-up animation is stretched to one second before it starts.
		Animation slideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
		slideUp.setDuration(1000);
		ivProfPic.startAnimation(slideUp);
		greenCircle = v.findViewById(R.id.vGreen_Circ);
		blueCircle = v.findViewById(R.id.vBlue_Circ);
		redCircle = v.findViewById(R.id.vRed_Circ);
		tvEnergize = (TextView) v.findViewById(R.id.tvEnergize_Browse);
		tvDiffTitle = (TextView) v.findViewById(R.id.tvBrowseDifficulty);
		tvEquipmentTitle = (TextView) v.findViewById(R.id.tvBrowseEquip);
		tvWorkoutTypeTitle = (TextView) v.findViewById(R.id.tvBrowseWorkoutTypes);
		tvSportTitle = (TextView) v.findViewById(R.id.tvBrowseSport);
		tvTargetMuscleTitle = (TextView) v.findViewById(R.id.tvBrowseTargetMuscle);
		tvRecomendedTitle = (TextView) v.findViewById(R.id.tvBrowseRecomend);
		tvOurFav = (TextView) v.findViewById(R.id.tvBrowseOurFav);
		tvOurFavViewAll = (TextView) v.findViewById(R.id.tvBrowse_OurFavView);
		tvNew = (TextView) v.findViewById(R.id.tvBrowseNew);
		llEnergize = (LinearLayout) v.findViewById(R.id.llEnergize);
		llDifficulty = (LinearLayout) v.findViewById(R.id.llBrowseWO_Difficulty);
		llEquipment = (LinearLayout) v.findViewById(R.id.llBrowseWO_Equipment);
		llTargetMuscle = (LinearLayout) v.findViewById(R.id.llBrowseWO_TargetMuscle);
		llWorkoutType = (LinearLayout) v.findViewById(R.id.llBrowseWO_Type);
		llSport = (LinearLayout) v.findViewById(R.id.llBrowseWO_Sport);
		llRecomended = (LinearLayout) v.findViewById(R.id.llBrowseWO_Recomended);
		
		// All seven rows share the fragment's onClick, which tells them apart by view ID.
		llEnergize.setOnClickListener(this);
		llDifficulty.setOnClickListener(this);
		llEquipment.setOnClickListener(this);
		llTargetMuscle.setOnClickListener(this);
		llWorkoutType.setOnClickListener(this);
		llSport.setOnClickListener(this);
		llRecomended.setOnClickListener(this);
		
		tvDiffTitle.setTypeface(tfAvLight);
		tvEquipmentTitle.setTypeface(tfAvLight);
		tvWorkoutTypeTitle.setTypeface(tfAvLight);
		tvTargetMuscleTitle.setTypeface(tfAvLight);
		tvSportTitle.setTypeface(tfAvLight);
		tvRecomendedTitle.setTypeface(tfAvLight);
		tvOurFav.setTypeface(tfAvLight);
		tvOurFavViewAll.setTypeface(tfAvLight);
		tvNew.setTypeface(tfAvLight);
		tvEnergize.setTypeface(tfAvLight);
	}
	
	
	/** This populates both gridviews with the correct workouts for each section
	 * 
	 * @param v		the view that contains all the UI
	 */
	private void initializeGridViews(View v)
	{
		gvOurFav = (GridView) v.findViewById(R.id.gvWOBrowse_OurFav);
		gvNew = (GridView) v.findViewById(R.id.gvWOBrowse_New);
		DatabaseHandler DH = new DatabaseHandler(getActivity());
		// Fixed IDs: Our Favourites shows prebuilt workouts 11, 7 and 42, and New shows 53, 49 and
		// 51.
		ArrayList<Workout> ourFavWorkouts = DH.getPrebuiltWorkouts("SELECT * FROM PrebuiltWorkouts WHERE ID = 11 OR ID = 7 OR ID = 42"), NewWorkouts = DH.getPrebuiltWorkouts("SELECT * FROM PrebuiltWorkouts WHERE ID = 53 OR ID = 49 OR ID = 51");
		// Closed right after both queries, because the adapters only receive the lists that were
		// already built.
		DH.close();
		
		WorkoutGridViewAdapter OurFavAdapter = new WorkoutGridViewAdapter(getActivity(), ourFavWorkouts);
		WorkoutGridViewAdapter NewAdapter = new WorkoutGridViewAdapter(getActivity(), NewWorkouts);
		
		gvOurFav.setAdapter(OurFavAdapter);
		gvNew.setAdapter(NewAdapter);
		// Both grids share one item listener; onItemClick reads the item from whichever grid was
		// clicked.
		gvOurFav.setOnItemClickListener(this);
		gvNew.setOnItemClickListener(this);
	

	}
	
	
	/** Loads the profile picture of the user logged in with Facebook or Google Plus on a background thread
	 * 
	 * 
	 * @return	true, value unnecessary and kept merely to indicate success
	 */
	public boolean LoggedIn()
	{
		// Runs off the UI thread because loadImageSync blocks until the image has been fetched and
		// decoded.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run()
			{
				String imageURL = null;
				Session session = Session.getActiveSession();
				// Facebook takes precedence: Google Plus is only checked when no open Facebook
				// session exists.
				if(session!= null && session.isOpened())
				{
					imageURL = BH.getFacebookProfilePicURLFromID(p.getFbUserID(), 40);
				}
				else if(mGoogleApiClient.isConnected() && Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) 
				{
					Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
					imageURL = BH.getGooglePlusProfilePicURL(currentPerson, 40);
				}
				
				// When neither login applies, imageURL is still null at this point.
				final Bitmap b = ImageLoader.getInstance().loadImageSync(imageURL);
				try
				{
					// getActivity() returns null once the fragment is detached, and the outer
					// catch absorbs the resulting exception so the worker thread ends quietly.
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() 
						{
							// Catches failures from circleBitmap, for example when the load
							// produced no bitmap.
							try {
								ivProfPic.setImageBitmap(circleBitmap(b));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		t.start();
		return true;
	}
	
	/** Makes a circular and edged version of the passed in bitmap
	 * 
	 * @param bitmap	the image to make circular
	 * @return			the circular version of the image
	 */
	private Bitmap circleBitmap(Bitmap bitmap)
	{
		// The output is 8 px larger in each dimension, leaving a 4 px margin so the 2 px border
		// stroke is not clipped. For example, a 100x80 bitmap gives a 108x88 output with radius
		// min(40, 50) = 40, centred at (54, 44).
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int radius = Math.min(h/2, w/2);
		Bitmap output = Bitmap.createBitmap(w + 8, h + 8, Bitmap.Config.ARGB_8888);
		Paint p = new Paint();
		p.setAntiAlias(true);
		Canvas c = new Canvas(output);
		// Clears the canvas to fully transparent, so everything outside the circle stays
		// see-through.
		c.drawARGB(0, 0, 0, 0);
		p.setStyle(Paint.Style.FILL);
		c.drawCircle((w / 2) + 4, (h / 2) + 4, radius, p);
		// SRC_IN keeps the bitmap's pixels only where the filled circle was drawn, which crops the
		// image to the circle.
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		c.drawBitmap(bitmap, 4, 4, p);
		// Cleared so the border stroke is drawn normally on top instead of being masked.
		p.setXfermode(null);
		p.setStyle(Paint.Style.STROKE);
		p.setColor(Color.parseColor("#3498db"));
		p.setStrokeWidth(2);
		c.drawCircle((w / 2) + 4, (h / 2) + 4, radius, p);
		return output;
	}


	/** Handles all the event clicks for all the linear layouts present in the workout_browse_alt xml file
	 * 
	 */
	@Override
	public void onClick(View v)
	{
		// One transaction and one workoutBrowseItemClicked are prepared up front. The Difficulty
		// case adds nothing to the transaction and only shows the dialog, so the commit at the end
		// is empty for it.
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		workoutBrowseItemClicked wo = new workoutBrowseItemClicked();
		Bundle b = new Bundle();
		switch(v.getId())
		{
		case R.id.llEnergize:	//Runs the setOnClick Listener when the "Energize" llLayout is clicked
			transaction.addToBackStack(null);
			transaction.replace(R.id.main, new EnergizeMain()); 
			break;
			
		case R.id.llBrowseWO_Sport: //Runs the setOnClick Listener when the Sport llLayout is clicked
			// Sport and workout type use the same array for displayed text and query values.
			// Equipment and target muscle pass separate arrays whose entries correspond by index.
			b.putInt("array", R.array.Sports);
			b.putInt("assistedarray", R.array.Sports);
			b.putString("column", "Sports");
			wo.setArguments(b);
			transaction.addToBackStack(null);
			transaction.replace(R.id.main, wo);
			break;
			
		case R.id.llBrowseWO_Difficulty: //Runs the setOnClick Listener when the Difficulty llLayout is clicked (Opens a dialog)
			textDialog().show();
			break;
		case R.id.llBrowseWO_TargetMuscle: //Runs the setOnClick Listener when the TargetMuscle llLayout is clicked
			b.putInt("array", R.array.Muscle_array);
			b.putInt("assistedarray", R.array.Assisted_Muscle_array);
			b.putString("column", "TargetMuscles");
			wo.setArguments(b);
			transaction.addToBackStack(null);
			transaction.replace(R.id.main, wo);
			break;
		case R.id.llBrowseWO_Equipment: //Runs the setOnClick Listener when the Equipment llLayout is clicked
			b.putInt("assistedarray", R.array.Equipment);
			b.putInt("array", R.array.sqlEquipment);
			b.putString("column", "Equipment");
			wo.setArguments(b);
			transaction.addToBackStack(null);
			transaction.replace(R.id.main, wo);
			break;
		case R.id.llBrowseWO_Type: //Runs the setOnClick Listener when the WorkoutType llLayout is clicked
			b.putInt("array", R.array.workoutType);
			b.putInt("assistedarray", R.array.workoutType);
			b.putString("column", "workoutType");
			wo.setArguments(b);
			transaction.addToBackStack(null);
			transaction.replace(R.id.main, wo);
			break;
		case R.id.llBrowseWO_Recomended: //Runs the setOnClick Listener when the Recomended llLayout is clicked (Queries database based on the profile's focus and sport)
			if (p.getSport().equals("All"))
			{
				b.putString("pragma", "PRAGMA case_sensitive_like = true; "); 
			}
			// The query is built when sport or focus is non-empty. For example, sport Tennis with
			// focus No Focus gives only Sports LIKE '%Tennis%', while a real focus adds its
			// workoutType condition joined by OR.
			if (!(p.getSport().equals("") && p.getFocus().equals("")))
			{
				String Query = "SELECT * FROM PrebuiltWOrkouts WHERE ";
				if(!p.getSport().equals(""))
					Query += "Sports LIKE '%"+p.getSport()+"%'"; 	
				if(!p.getFocus().equals("") && !p.getFocus().equals("No Focus"))
				{
					if(!p.getSport().equals(""))
						Query += " OR ";
					// The focus is translated through focusToType before it goes into the LIKE
					// pattern.
					Query += "workoutType LIKE '%"+focusToType(p.getFocus())+"%'";
				}
				
				b.putString("Query",Query);
			}
			else
			{
				// Comparing ID with null is never true in SQL, so with neither sport nor focus the
				// list has no rows.
				b.putString("Query", "SELECT * FROM PrebuiltWorkouts WHERE ID = null");
			}
				
			b.putBoolean("prebuilt", true);
			WorkoutList woList = new WorkoutList();
			woList.setArguments(b);
			transaction.addToBackStack(null);
			// Tagged "recommended" so the fragment can be looked up by tag later.
			transaction.replace(R.id.main, woList, "recommended");
			break;
		}
		
		// Commits whatever the matched case added; an unmatched view ID leaves the transaction
		// empty.
		transaction.commit();
		
	}
	
	
	/** Converts the profile's focus field to a query friendly string
	 * 
	 * @param focus		the focus value in the form seen when clicked on workoutBrowse's Recommended linearLayout
	 * @return			the query friendly form of the focus field
	 */
	private String focusToType(String focus)
	{
		// Parallel arrays: focus[i] maps to focusToType[i]. The first match wins, and a focus that
		// is not found is returned unchanged.
		String[] focuses = getActivity().getResources().getStringArray(R.array.focus);
		String[] focusToType = getActivity().getResources().getStringArray(R.array.focusToType);
		for(int i = 0; i < focuses.length; i++)
			if(focuses[i].equals(focus))
			{
				focus = focusToType[i];
				break;
			}
		
		return focus;
	}

	
	/** Loads the workoutPreview fragment when the gridview items in the workoutBrowse fragment are clicked
	 * 
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{
		// The item comes from the grid's WorkoutGridViewAdapter and is passed to WorkoutPreview as
		// a Serializable.
		Workout w = (Workout) arg0.getItemAtPosition(position);
		Bundle b = new Bundle();
		b.putSerializable("workout", w);
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Fragment f = new WorkoutPreview();
		f.setArguments(b);
		transaction.addToBackStack(null);
		transaction.replace(R.id.main, f).commit();
	}

	/******************************************************************************
	 * 
	 * 
	 * 
	 * 								GOOGLE PLUS
	 * 
	 * 
	 * 
	 * 
	 ******************************************************************************/

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		// A failed Google connection still runs LoggedIn, so an open Facebook session can still
		// supply the picture.
		LoggedIn();
		
	}

	@Override
	public void onConnected(Bundle connectionHint)
	{
		LoggedIn();
		
	}

	/**
	 * Suspension does nothing; the picture already shown stays.
	 */
	@Override
	public void onConnectionSuspended(int cause)
	{
	
		
	}
}
