/*
 * Shows the user's profile screen: stored profile fields, weekly goal progress as a pie chart, and
 * recent activity as a line graph chosen by two spinners. initialize loads the profile and goal
 * from UserDatabaseHandler, recomputes whether this week's goal is met and saves that flag, then
 * builds the views. The chart helpers open their own database handler and close it before
 * returning. The range spinner and the type spinner share timeLineType and ActivityType, so either
 * one can redraw the graph with the other's current choice. isLoggedIn decides where the profile
 * picture comes from: an open Facebook session first, then a connected Google+ client, otherwise a
 * blank image. It runs at view creation, on resume and when the Google client connects.
 */
package com.TellaDor.stayhealthy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.TellaDor.stayhealthy.DatabaseHelper.DailyActivity;
import com.TellaDor.stayhealthy.DatabaseHelper.Goal;
import com.TellaDor.stayhealthy.DatabaseHelper.UserDatabaseHandler;
import com.TellaDor.stayhealthy.DatabaseHelper.UserProfile;
import com.TellaDor.stayhealthy.ListAdapters.TextListAdapter;
import com.echo.holographlibrary.Line;
import com.echo.holographlibrary.LineGraph;
import com.echo.holographlibrary.LinePoint;
import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Registered as the Google API client's connection listener, so a connection that completes after
 * the view is built can still fill in the Google+ picture.
 */
public class Profile extends Fragment implements GoogleApiClient.ConnectionCallbacks,
	GoogleApiClient.OnConnectionFailedListener {
	
	BitmapHelper BH;
	ImageView profilePic;
	TextView tvHeight, tvWeight, tvBio, tvGoals_Title, tvActivity_Title, tvHeight_Title, tvWeight_Title,
	tvGoalCompletion, tvSport_Title,tvSport, tvFocus, tvFocus_Title,tvGoals;
	Typeface tfAvLight;
	ScrollView svParent, svChild;
	LineGraph lg;
	PieGraph pg;
	UserProfile p;
	Goal g;
	boolean onPause=false;
	Spinner sActivityTimeLine, sActivityType;
	Context c;
	ArrayList <String> ActivityTimeLineList, ActivityTypeList;
	private UiLifecycleHelper uiHelper;
	private static final int REAUTH_ACTIVITY_CODE = 101;
	private GoogleApiClient mGoogleApiClient;
	private final int FACEBOOK=0, GOOGLEPLUS=1, STAYHEALTHY=2, NOTLOGGEDIN=-1;
	/**
	 * timeLineType is 0 for the four-week range and 1 for seven days. ActivityType is the type
	 * spinner index: 0 workouts completed, 1 workout time, 2 exercises viewed.
	 */
	private int timeLineType = 0, ActivityType = 0;
	
	public Profile ()
	{
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set first because initialize and every chart helper build their database handlers from
		// this context.
		c= getActivity();
		ActionbarHelper.setActiobarTitle("Profile", getActivity());
		LinearLayout v = (LinearLayout)inflater.inflate(R.layout.profile, container,false);
		tfAvLight = Typeface.createFromAsset(c.getAssets(), "fonts/Avenir-Light.ttf");
		BH = new BitmapHelper(c);
		// Must run before the next line, since it assigns both tvGoals and the goal g.
		initialize(v);
		// With a goal number of 3 and unit "times", this reads "Workout 3 times per " followed by
		// the goal's time to complete.
		tvGoals.setText("Workout " + g.getGoalNumber() +
				" " + g.getGoalUnit() + " per " + g.getTimeToComplete());
		isLoggedIn();
		return v;
	}
	
	private void initialize (View v)
	{
		// The override below ignores its argument and always enables the menu.
		setHasOptionsMenu(true);

		
		// Initializing google plus api client
		mGoogleApiClient = new GoogleApiClient.Builder(c)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this).addApi(Plus.API, null)
		.addScope(Plus.SCOPE_PLUS_LOGIN).build();
		// The connection finishes later; onConnected then reruns isLoggedIn so the Google+ branch
		// can be taken.
		mGoogleApiClient.connect();
		
		profilePic = (ImageView)v.findViewById(R.id.ivProfile_pic_inProfile);
		svParent= (ScrollView)v.findViewById(R.id.svParent);
		svChild =(ScrollView)v.findViewById(R.id.svProfile_Bio);
		UserDatabaseHandler UDH = new UserDatabaseHandler(c);
		p= UDH.getProfile();
		g= UDH.getGoal();
		// getPieValues reads g, so the goal must be loaded first; the flag is saved back as this
		// week's figure gives it, complete at or past 100%.
		g.setGoalComplete(getPieValues()[0]>=100);
		// Saves the recomputed completion flag back to the database before the handler is closed.
		UDH.setGoal(g);
		UDH.close();
		ActivityTimeLineList= new ArrayList <String> ();
		ActivityTypeList= new ArrayList <String> ();
		ActivityTimeLineList.add("Last 4 Weeks");
		ActivityTimeLineList.add("Last 7 Days");
		ActivityTypeList.add("Workouts Completed");
		ActivityTypeList.add("Workout Time");
		ActivityTypeList.add("Exercises Viewed");

		sActivityTimeLine = (Spinner)v.findViewById(R.id.sActivityTimeLine);
		sActivityType= (Spinner)v.findViewById(R.id.sActivityType);
		sActivityTimeLine.setAdapter(new TextListAdapter(c,ActivityTimeLineList,"#3498db",14));
		sActivityType.setAdapter(new TextListAdapter(c,ActivityTypeList, "#3498db",14));
		// Position 0 selects the four-week sums and any other position the seven-day ones. The
		// choice is stored so the type spinner redraws the same range.
		sActivityTimeLine.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener ()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Clears the current line first; otherwise the new line would be drawn alongside
				// the old one.
				lg.removeAllLines();
				if(position == 0)
				{
					timeLineType=0;
					setUpLine(getFourWeeks(ActivityType));
				}
				else
				{
					timeLineType=1;
					setUpLine(getSevenDays(ActivityType));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
				
			}});
		
		
		sActivityType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener ()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				lg.removeAllLines();
				// Stores the type so a later range change keeps using it.
				ActivityType=position;
				if(timeLineType == 0)
					setUpLine(getFourWeeks(ActivityType));
				else
					setUpLine(getSevenDays(ActivityType));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
				
			}});
	
		// Lets the bio scroll view scroll inside the parent scroll view.
		svParent.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				Log.v("TAG","PARENT TOUCH");
				 // A touch on the outer view lets the outer scroll view intercept again. Returning
				 // false leaves normal scrolling in place.
				 svChild.requestDisallowInterceptTouchEvent(false);
				return false;
			}
			
		});
		
		svChild.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				Log.v("TAG","CHILD TOUCH");
				 // A touch on the bio stops the outer scroll view from taking the gesture, so the
				 // inner one scrolls.
				 svParent.requestDisallowInterceptTouchEvent(true);
				return false;
			}
			
		});
		
		// assigning important textviews and font type.
		tvHeight_Title = (TextView)v.findViewById(R.id.tvHeight_Title);
		tvWeight_Title = (TextView)v.findViewById(R.id.tvWeight_Title);
		tvGoals_Title = (TextView)v.findViewById(R.id.tvGoals_Title_Profile);
		tvActivity_Title= (TextView)v.findViewById(R.id.tvActivity);
		tvSport_Title= (TextView)v.findViewById(R.id.tvSportTitle);
		tvFocus_Title= (TextView)v.findViewById(R.id.tvFocus_Title);
		tvHeight = (TextView)v.findViewById(R.id.tv_Height);
		tvWeight = (TextView)v.findViewById(R.id.tv_Weight);
		tvBio = (TextView)v.findViewById(R.id.tv_Profile_Bio);
		tvGoals=(TextView)v.findViewById(R.id.tvGoal_Completion_Summary);
		tvGoalCompletion=(TextView)v.findViewById(R.id.tvGoal_Completion_Percentage);
		tvSport=(TextView)v.findViewById(R.id.tvSport);
		tvFocus=(TextView)v.findViewById(R.id.tvFocus);
		
		tvHeight_Title.setTypeface(tfAvLight);
		tvWeight_Title.setTypeface(tfAvLight);
		tvGoals_Title.setTypeface(tfAvLight);
		tvActivity_Title.setTypeface(tfAvLight);
		tvSport_Title.setTypeface(tfAvLight);
		tvFocus_Title.setTypeface(tfAvLight);
		tvHeight.setTypeface(tfAvLight);
		tvWeight.setTypeface(tfAvLight);
		tvBio.setTypeface(tfAvLight);
		tvGoals.setTypeface(tfAvLight);
		tvGoalCompletion.setTypeface(tfAvLight);
		tvSport.setTypeface(tfAvLight);
		tvFocus.setTypeface(tfAvLight);

		
		// Needs tvGoalCompletion assigned above and g already loaded.
		setUpPie(v);
		
		// lg must be set before setUpLine and before either spinner listener clears it.
		lg = (LineGraph)v.findViewById(R.id.LineGraph_Profile);
		setUpLine(getSevenDays(ActivityType));
		
	}
	
	/**
	 * Returns today shifted by the given number of days as yyyy-MM-dd, so 0 gives today and -1
	 * yesterday.
	 */
	private String getYesterdayDateString(int days) {
	    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	    Calendar cal = Calendar.getInstance();
	    cal.add(Calendar.DATE, days);
	    return dateFormat.format(cal.getTime());
	}
	
	/**
	 * Builds one value per day, where index 0 is today and index 6 is six days ago. Each day is
	 * queried as a range that starts and ends on that date, and only its first row is read. No row
	 * gives 0.
	 */
	private int [] getSevenDays(int position)
	{
		int [] eachDay = new int [7];
		ArrayList <DailyActivity> days = new ArrayList <DailyActivity> (); 
		UserDatabaseHandler UDH = new UserDatabaseHandler(c);

		int day=0;
		for(int i=0;i<eachDay.length;i++)
		{
			days = UDH.getSpecificDailyActivity(false,getYesterdayDateString(day),getYesterdayDateString(day));
			if(days.size()==0)
				eachDay[i]=0;
			else
			{
				if(position == 0)
					eachDay[i]+= days.get(0).getCompletedWorkouts();
				else if(position == 1)
				{
					// A workout time above 0 and below 1 counts as 1, so a short session still
					// plots above zero. Larger times are added to the int slot.
					if(days.get(0).getWorkoutTime()>0 && days.get(0).getWorkoutTime()<1)
						eachDay[i]++;
					else
						eachDay[i]+=days.get(0).getWorkoutTime();
				}
				else
					eachDay[i]+= days.get(0).getExercisesViewed();
			}
			// Steps back one day for the next slot.
			day--;
		}
		UDH.close();
		return eachDay;
	}


	/**
	 * Returns the Monday and the following Sunday of the given week as yyyy-MM-dd strings. Weeks
	 * are numbered with Monday first and under the locale's minimal-days rule. The calendar is
	 * lenient by default, so a week number of zero or less counts back into the previous year.
	 */
	private String[] getStartEndOFWeek(int enterWeek, int enterYear){
		String dates[]= new String [2];
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		calendar.set(Calendar.WEEK_OF_YEAR, enterWeek);
		calendar.set(Calendar.YEAR,enterYear);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date startDate = calendar.getTime();
		String startDateInStr = formatter.format(startDate);
		calendar.add(Calendar.DATE, 6);
		Date enddate = calendar.getTime();
		String endDaString = formatter.format(enddate);
		dates[0]=startDateInStr;
		dates[1]=endDaString;
		return dates;
	}
	
	/**
	 * Builds one total per week, where index 0 is the current week and index 3 is three weeks
	 * earlier. Each total sums every row in that Monday–Sunday range, with the same per-type rules
	 * as getSevenDays.
	 */
	private int []getFourWeeks(int position)
	{
		int [] eachWeek = new int [4];
		UserDatabaseHandler UDH = new UserDatabaseHandler(c);
		ArrayList<DailyActivity> days;
		Calendar cal = Calendar.getInstance();
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		cal.set(Calendar.HOUR_OF_DAY, 1);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		cal.clear(Calendar.MILLISECOND);

		// Moves to the Monday of this week so WEEK_OF_YEAR is read under the same Monday-first
		// rule that getStartEndOFWeek uses, then to the day whose year the week counts in.
		cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
		cal.add(Calendar.DATE, 7 - cal.getMinimalDaysInFirstWeek());

		for(int i=0;i<eachWeek.length;i++)
		{
			 // Week i is the current week number minus i, always paired with the current week's
			 // year.
			 String [] dates =getStartEndOFWeek((cal.get(Calendar.WEEK_OF_YEAR))-i,cal.get(Calendar.YEAR));
			days = UDH.getSpecificDailyActivity(false, dates[0], dates[1]);
			System.out.println(dates[0]+" - " +dates[1]);
			for(int k=0;k<days.size();k++)
			{
				if(position == 0)
					eachWeek[i]+= days.get(k).getCompletedWorkouts();
				else if(position == 1)
				{
					if(days.get(k).getWorkoutTime()>0 && days.get(k).getWorkoutTime()<1)
						eachWeek[i]++;
					else
						eachWeek[i]+=days.get(k).getWorkoutTime();
				}
				else
					eachWeek[i]+= days.get(k).getExercisesViewed();
			}
			days.clear();
		}
		UDH.close();
		return eachWeek;
		
	}
	
	/**
	 * Plots the values in reverse, so the last element (the oldest) sits at x=0 and the first
	 * (today or this week) at the right. For seven days, today's value lands at x=6.
	 */
	private void setUpLine(int [] type)
	{
		int max = type[0];
		for(int i=0;i<type.length;i++)
			if(type[i]>max)
				max=type[i];
		Line l = new Line();

		int x=0;
		for(int i=type.length-1;i>=0;i--)
		{
			LinePoint p = new LinePoint();
			p.setX(x);
			p.setY(type[i]);
			l.addPoint(p);
			x++;
		}


		l.setColor(Color.parseColor("#2ecc71"));
		lg.addLine(l);
		// The top of the y range is the largest value plus 10%, rounded, so a maximum of 10 gives
		// 11. When all values are 0, the range is 0 to 0.
		lg.setRangeY(0, Math.round(max*1.1));
		lg.setLineToFill(0);
	}


	/**
	 * The first slice is the completed share and the second is the rest. At 100% or more the
	 * slices become 1 and 0, so the pie shows full. Otherwise, for 40%, they are 40 and 60.
	 */
	private void setUpPie (View v)
	{
		pg = (PieGraph)v.findViewById(R.id.PieGraph_Profile);
		int [] completion = getPieValues() ;
		// A goal flagged complete this week shows 100%.
		if(g.isComplete())
			tvGoalCompletion.setText("%100");
		else
			tvGoalCompletion.setText("%"+completion[0]);
		PieSlice slice = new PieSlice();
		slice.setColor(Color.parseColor("#3498db"));
		if(completion[0]>=100)
			slice.setValue(1);
		else
			slice.setValue(completion[0]);
		pg.addSlice(slice);
		
		slice = new PieSlice();
		slice.setColor(Color.parseColor("#ecf0f1"));
		if(completion[0]>=100)
			slice.setValue(0);
		else
			slice.setValue(completion[1]);
		pg.addSlice(slice);
	}
	
	/**
	 * Returns this week's completion as {percent done, 100 minus it}. The percent can exceed 100,
	 * which makes the second value negative.
	 */
	private int [] getPieValues ()
	{
		int [] totalCompleted= new int[2];
		
		UserDatabaseHandler UDH = new UserDatabaseHandler(c);
		Calendar cal = Calendar.getInstance();
		// This week and its year as getFourWeeks reads them.
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
		cal.add(Calendar.DATE, 7 - cal.getMinimalDaysInFirstWeek());
		// Uses the same current week and year that getFourWeeks uses for its index 0.
		String [] dates =getStartEndOFWeek(cal.get(Calendar.WEEK_OF_YEAR),cal.get(Calendar.YEAR));
		ArrayList <DailyActivity> activity = UDH.getSpecificDailyActivity(false, dates[0], dates[1]);
		UDH.close();
		// With the "times" unit, completed workouts are counted. Any other unit compares workout
		// time divided by 60 against the goal number.
		if(g.getGoalUnit().equals("times"))
		{
			for(int i=0;i<activity.size();i++)
				totalCompleted[0] += activity.get(i).getCompletedWorkouts();
				// Runs once, after the loop, whatever its indentation suggests. For example, 2
				// workouts against a goal of 4 gives 2/4*100 = 50.
				totalCompleted[0]=(int)((double)totalCompleted[0]/g.getGoalNumber()*(double)100);
			totalCompleted[1]=100-totalCompleted[0];
			return totalCompleted;
		}
		else
		{
			double x=0;

			for(int i=0;i<activity.size();i++)
				x += ((activity.get(i).getWorkoutTime()/60));
			// A single day with a time of 120 against a goal of 4 gives 120/60 = 2, then 2/4*100 =
			// 50.
			totalCompleted[0]=(int)((x/(double)g.getGoalNumber())*100);
			totalCompleted[1]=100-totalCompleted[0];
			return totalCompleted;
		}
		
	}
	
	@Override
	public void setHasOptionsMenu(boolean hasMenu) {
		// Always passes true to the superclass, whatever the caller asked for.
		super.setHasOptionsMenu(true);
	}	
	
	// Reuses the custom workout preview menu, retitling its item to edit the profile.
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes items already in the menu, so only this fragment's menu shows.
		menu.clear();
		inflater.inflate(R.menu.custom_workout_preview, menu);
		menu.getItem(0).setTitle("Edit Profile");
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue;
		
		switch (item.getItemId()) 
		{
			// This is the id of the preview menu's item, which was retitled above. It replaces the
			// main container with ProfileEdit and adds the change to the back stack, so Back
			// returns here.
			case R.id.editWorkout:
			{
				FragmentManager fragmentManager = ((FragmentActivity) c).getSupportFragmentManager();
				FragmentTransaction transaction= fragmentManager.beginTransaction();
				transaction.addToBackStack(null);
				transaction.replace(R.id.main, new ProfileEdit()).commit();	
				retValue = true;
				break;
			}
			default:
			{
				retValue = super.onOptionsItemSelected(item);
				break;
			}
		}
		return retValue;
	}
	
	/**
	 * Returns true when either Facebook or Google+ is logged in. In every branch the text fields
	 * are filled; the branches differ only in where the picture comes from.
	 */
	public boolean isLoggedIn()
	{
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			// The Facebook picture arrives later through the request's callback.
			makeMeRequest(session);
			displayProfile(true,FACEBOOK);
			return true;
		}
		else if(mGoogleApiClient.isConnected())
		{
			// If the current person is null, no picture is loaded, but the profile is still shown
			// as logged in.
			if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
				Person currentPerson = Plus.PeopleApi
						.getCurrentPerson(mGoogleApiClient);
				// Loading profile image
				BH.loadImageFromURL(profilePic,
						BH.getGooglePlusProfilePicURL(currentPerson,80));
			}
			displayProfile(true,GOOGLEPLUS);
			return true;
		}
		else
			displayProfile(false,NOTLOGGEDIN);
		return false;
	}
	
	/**
	 * Each text field is set only when its stored value is non-empty, or non-zero for weight. A
	 * height such as 5'11 splits on the apostrophe and shows as "5 feet 11 inches"; a height
	 * without one is left unset. Any exception is printed, and the fields after the failing step
	 * keep their previous text.
	 */
	private void displayProfile(boolean loggedin, int platform)
	{
		try
		{
			if (!loggedin)
			{
				profilePic.setImageResource(R.drawable.com_facebook_profile_picture_blank_square);
			}
			if (!(p.getName().equals("")))
			{
				ActionbarHelper.setActiobarTitle(p.getName(), getActivity());
			}
			List<String> height = Arrays.asList(p.getHeight().split("'"));
			if(height.size()>1)
				tvHeight.setText(height.get(0)+" feet "+height.get(1)+" inches");
			if(p.getWeight()!=0)
				tvWeight.setText(String.valueOf(p.getWeight())+" lbs");
			if (!(p.getBio().equals("")))
				tvBio.setText(p.getBio());
			if (!(p.getSport().equals("")))
				tvSport.setText(p.getSport());
			if (!(p.getFocus().equals("")))
				tvFocus.setText(p.getFocus());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		isLoggedIn();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Reconnects each time the fragment becomes visible, matching the disconnect in onStop.
		mGoogleApiClient.connect();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}
	/**
	 * Fetches the Facebook user without blocking the UI, then loads that user's picture by id.
	 */
	private void makeMeRequest(final Session session) {
		Request request = Request.newMeRequest(session,
				new Request.GraphUserCallback() {

					@Override
					public void onCompleted(GraphUser user, Response response)
					{

						// Ignores a response that belongs to a session that is no longer the
						// active one.
						if (session == Session.getActiveSession())
						{
							if (user != null)
							{
								BH.loadImageFromURL(profilePic,
										BH.getFacebookProfilePicURLFromID(user.getId(),80));
							}
						}
					}
				});
		request.executeAsync();

	}
	
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// The client is now connected, so isLoggedIn can take the Google+ branch if there is no
		// open Facebook session.
		isLoggedIn();
		
	}

	@Override
	public void onConnectionSuspended(int cause) {
		
	}
	
}
