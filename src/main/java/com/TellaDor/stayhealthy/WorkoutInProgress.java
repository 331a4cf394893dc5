/*
 * Shows the exercises of the Workout passed as the "workout" argument, runs an on-screen
 * stopwatch, and records the session when it is finished. initialize reads the argument, wires the
 * list and Finish button, and starts the stopwatch. The stopwatch reposts itself every second on
 * myHandler and keeps minutes and seconds current. Tapping an exercise opens it in the side frame
 * as a "singleEx" back-stack entry. Finish gives a Thread to a confirmation dialog; that thread
 * updates completion counts and the day's log from the current minutes and seconds, then pops the
 * exercise panes and this screen.
 */
package com.TellaDor.stayhealthy;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.TellaDor.stayhealthy.DatabaseHelper.DailyActivity;
import com.TellaDor.stayhealthy.DatabaseHelper.Exercise;
import com.TellaDor.stayhealthy.DatabaseHelper.UserDatabaseHandler;
import com.TellaDor.stayhealthy.DatabaseHelper.Workout;
import com.TellaDor.stayhealthy.ListAdapters.ExerciseListAdapter;

import java.util.HashMap;

public class WorkoutInProgress  extends Fragment 
{
	
	ListView lv;
	FrameLayout fl;
	TextView tvTime;
	Button bFinish;
	Workout w;
	Typeface tfAvLight;
	Bundle b;
	FragmentManager fragmentManager;
	FragmentTransaction transaction;

	final HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();

	/**
	 * Uptime at which the stopwatch started; each tick measures elapsed time from it.
	 */
	private long startTime = 0L;
	private Handler myHandler = new Handler();
	long timeInMillies = 0L;
	long timeSwap = 0L;
	long finalTime = 0L;
	/**
	 * Written by each timer tick and read by the finish thread, so the recorded time is whatever
	 * the last tick stored.
	 */
	int minutes = 0;
	int seconds = 0;

	// Expected workout length in minutes, used to color the timer
	double averageTime = 0;

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) 
	{
		LinearLayout v = (LinearLayout) inflater.inflate(R.layout.workout_in_progress_listview, container, false);
		initialize(v);
		return v;
	}

	private void initialize(View v)
	{
		w = (Workout) getArguments().getSerializable("workout");

		ExerciseListAdapter adapter = new ExerciseListAdapter(getActivity(),w.getExerciseList(),false);

		lv = (ListView) v.findViewById(R.id.lvWorkout_Exercises);
		fl = (FrameLayout) v.findViewById(R.id.flSingleExercise);
		tvTime = (TextView) v.findViewById(R.id.tvTime);
		bFinish= (Button) v.findViewById(R.id.bFinishWorkout);

		tfAvLight = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Avenir-Light.ttf");

		ClickListener(lv);
		lv.setAdapter(adapter);
		tvTime.setTypeface(tfAvLight);
		bFinish.setTypeface(tfAvLight);

		// Four minutes per exercise. With 5 exercises, averageTime is 20: minutes 0–6 are green,
		// 7–13 blue, 14–19 keep blue, and 20 or more red. With no exercises, averageTime is 0, so
		// the timer is red from the start.
		averageTime = w.getExerciseList().size() * 4;

		fragmentManager = getActivity().getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();

		bFinish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				final Thread t = new Thread(
						new Runnable() {
							public void run() 
							{
								UserDatabaseHandler UDH = new UserDatabaseHandler(getActivity());
								// The stored record is read on both paths but used only for
								// prebuilt workouts, whose count becomes the stored count plus
								// one.
								Workout userData = UDH.getPrebuiltData(w.getID());

								if(w.isPrebuilt() == false)
								{
									w.incrementTimesCompleted();
									UDH.updateCustomWorkot(w);
								}
								else
								{
									w.setTimesCompleted(userData.getTimesCompleted()+1);
									UDH.updatePrebuiltData(w);
								}

								DailyActivity DA;
								DA = UDH.getCurrentDay();
								
								// Turns the leftover seconds into a fraction of a minute; 12:30
								// gives 12 + 0.5 = 12.5 minutes added.
								double x = seconds/60.0;
								
								// The base value comes from a second getCurrentDay read, not from
								// DA, and is added to the minutes of this session.
								DA.setWorkoutTime(UDH.getCurrentDay().getWorkoutTime()+minutes+x);
								DA.setCompletedWorkouts(DA.getCompletedWorkouts()+1);

								System.out.println(UDH.getCurrentDay().getWorkoutTime()+minutes+x);

								UDH.updateActivityLog(DA);

								// Pops every SingleExercise pane, each its own "singleEx" back
								// stack entry (none if no pane was opened), then this screen.
								fragmentManager.popBackStack("singleEx", FragmentManager.POP_BACK_STACK_INCLUSIVE);

								fragmentManager.popBackStack();
								
								UDH.close();
							}
						});

				Alert.Two_Button_Dialog(
						getActivity(), 
						tfAvLight, 
						"Are you sure you want to finish the workout?", 
						"Wait", 
						t).show();
			}
		});

		//START TIMER
		initializeStopWatch();
	}

	private void initializeStopWatch ()
	{
		// uptimeMillis does not advance during deep sleep, so the displayed time excludes it.
		startTime = SystemClock.uptimeMillis();
		// A zero delay makes the first tick run on the next pass of the message loop.
		myHandler.postDelayed(updateTimerMethod, 0);	
	}

	private Runnable updateTimerMethod = new Runnable() 
	{
		public void run() 
		{
			timeInMillies = SystemClock.uptimeMillis() - startTime;
			finalTime = timeSwap + timeInMillies;

			// finalTime 754321 ms gives 754 s, then 12 minutes and 34 seconds, shown as "12:34".
			seconds = (int) (finalTime / 1000);
			minutes = seconds / 60;
			seconds = seconds % 60;
			int milliseconds = (int) (finalTime % 1000);

			tvTime.setText("" + String.format("%02d", minutes) + ":"+ String.format("%02d", seconds));

			if (minutes < averageTime*0.33) {
				tvTime.setTextColor(Color.parseColor("#2ecc71"));
			} else if (minutes >= averageTime*0.33 && minutes < averageTime*0.66) {
				tvTime.setTextColor(Color.parseColor("#3498db"));
			} else if (minutes >= averageTime) {
				tvTime.setTextColor(Color.parseColor("#e74c3c"));
			}
			// Reschedules itself every second until onDestroyView removes the callback.
			myHandler.postDelayed(this, 1000);
		}
	};	

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// The stopwatch stops with its view; the next view starts it again.
		myHandler.removeCallbacks(updateTimerMethod);
	}

	private void ClickListener(ListView lv)
	{
		lv.setOnItemClickListener(new ListView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
			{
				FragmentManager fm = getActivity().getSupportFragmentManager();

				FragmentTransaction t = fm.beginTransaction();

				// The frame is shown on the first tap and stays visible afterwards.
				fl.setVisibility(Button.VISIBLE);

				// The list position indexes the same exercise list that the adapter displays.
				Exercise e = w.getExerciseList().get(position);
				
				Bundle bundle = new Bundle();
				bundle.putParcelable("e", e);

				Fragment f = new SingleExercise();				
				f.setArguments(bundle);
				
				// Added to the back stack so Back closes only the exercise pane. The finish
				// handler pops these entries by their "singleEx" name.
				t.replace(R.id.flSingleExercise, f,"singleEx");
				
				t.addToBackStack("singleEx");

				t.commit();
			}
		});
	}	
	
}
