/*
 * Shows a read-only summary of one Workout received through the fragment arguments. onCreateView
 * inflates the layout and reads the workout. initializeVariables then binds the views and fills
 * the equipment and target-muscle lists before handing off to initialize. initialize writes the
 * counts, difficulty, gender and workout type, and applies one typeface to the text. When the
 * workout type holds several comma-separated values, a Timer cycles them on the UI thread until
 * onDestroyView cancels it.
 */
package com.TellaDor.stayhealthy;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.TellaDor.stayhealthy.DatabaseHelper.Workout;
import com.TellaDor.stayhealthy.ListAdapters.TextListAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class WorkoutInfoFragment extends Fragment
{
	Button bSport;
	
	TextView tvTimesCompleted,tvNumberofExercises,tvSportTitle,tvTimesCompletedTitle,tvExerciseTitle,tvInfoTitles
	,tvTargetMusclesTitle,tvWorkoutType,tvEquipmentTitle, tvWorkoutTypeTitle, tvGender, tvGender_Title,tvDifficulty,tvDifficulty_Title;
	
	/**
	 * The workout shown by this fragment, set in onCreateView from the argument stored under key
	 * "w"; every later method reads it, so it must be set before initializeVariables runs.
	 */
	Workout w;
	ListView lvTargetMuscles,lvEquipment;
	
	Typeface tfAvLight;
	
	
	Bundle b;

	Timer timer;
	TimerTask timerTask;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LinearLayout v = (LinearLayout)inflater.inflate(R.layout.workout_preview_info, container, false);
		
		b = getArguments();	
		// Requires an argument bundle holding a serializable Workout under "w", because
		// initializeVariables dereferences w straight away.
		w = (Workout)b.getSerializable("w");		
		
		initializeVariables(v);
		
		return v;
	}


	private void initializeVariables(View v) 
	{		
		//Defining TextViews
		tvTimesCompleted = (TextView)v.findViewById(R.id.tvTimes_Completed);
		tvNumberofExercises = (TextView)v.findViewById(R.id.tvNumber_of_Exercises);		
		tvWorkoutTypeTitle = (TextView)v.findViewById(R.id.tvWorkout_Type_Title);		
		tvTimesCompletedTitle = (TextView)v.findViewById(R.id.tvTimes_Completed_Title);
		tvSportTitle = (TextView)v.findViewById(R.id.tvSportTitle);
		tvExerciseTitle = (TextView)v.findViewById(R.id.tvNumber_of_Exercises_Title);
		tvInfoTitles = (TextView)v.findViewById(R.id.tvInfo); 
		tvTargetMusclesTitle = (TextView)v.findViewById(R.id.tvTargetMuscles);
		tvWorkoutType = (TextView)v.findViewById(R.id.tvWorkout_Type);
		tvEquipmentTitle = (TextView)v.findViewById(R.id.tvEquipment);
		tvDifficulty_Title = (TextView)v.findViewById(R.id.tvDifficulty_Title);
		tvDifficulty = (TextView)v.findViewById(R.id.tvPreview_Difficulty);
		tvGender_Title = (TextView)v.findViewById(R.id.tvGender_Title);
		tvGender = (TextView)v.findViewById(R.id.tvPreview_Gender);
		bSport = (Button)v.findViewById(R.id.bSport);			
		tfAvLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Avenir-Light.ttf");
		lvTargetMuscles = (ListView)v.findViewById(R.id.lvTargetMuscles);
		lvEquipment = (ListView)v.findViewById(R.id.lvEquipment);
		
			
		//Creating Equipment List Adapter
		if(w.getEquipmentList().size()==0)
		{
			ArrayList<String> temp = new ArrayList<String>();
			
			temp.add("No Equipment");
			lvEquipment.setAdapter(new TextListAdapter(getActivity(), temp,"#000000", 20));
		}
		else
			lvEquipment.setAdapter(new TextListAdapter(getActivity(), w.getEquipmentList(),"#000000", 20));
		
		
		// Same placeholder rule for target muscles; the placeholder is drawn at size 18 while real
		// entries use 20.
		if(w.getTargetMuscleList().size()==0)
		{
			ArrayList<String> temp = new ArrayList<String>();
			
			temp.add("No Target Muscles");
			lvTargetMuscles.setAdapter(new TextListAdapter(getActivity(), temp,"#95a5a6", 18));			
		}
		else		
			lvTargetMuscles.setAdapter(new TextListAdapter(getActivity(), w.getTargetMuscleList(),"#95a5a6", 20));
		
		
			
		initialize();
	}
	
	@Override
	public void onDestroyView() 
	{	
		super.onDestroyView();
		
		// timer and timerTask exist only when the workout type has more than one value. Cancelling
		// both stops further UI posts once the view is gone; its next creation schedules them anew.
		if(timerTask!=null)
		{
			timerTask.cancel();
			timer.cancel();
		}
	}
	
	
	private void initialize()
	{	
		// Counts are turned into text by string concatenation, because setText with a bare int
		// would be treated as a resource id.
		bSport.setText(""+w.getSportList().size());
		tvTimesCompleted.setText(""+w.getTimesCompleted());		
		tvNumberofExercises.setText(""+w.getExerciseList().size());
		
		// Splitting does not trim, so "Strength, Cardio" yields "Strength" and " Cardio" with its
		// leading space.
		final String[] workouttypes = w.getWorkoutType().split(",");
		
		if(workouttypes.length>1)
		{
			timer = new Timer();			       		     			     			     
		     
			 timerTask = new TimerTask() 
		     {		
		     	// Index of the value to show next; it steps 0, 1, ..., length-1 and then wraps to
		     	// 0, so with two values the text alternates on every tick.
		     	int counter = 0;
		     	
		         public void run() 
		         {		            			        	 
		        	 // TimerTask runs on the Timer's background thread, and views may only be
		        	 // changed on the UI thread, so each tick posts its work there.
		        	 getActivity().runOnUiThread(new Runnable()
		        	 {
		        		 public void run()
		        		 {
		        			 try
		        			 {
		        				 //Set the text for the wokrouttype element
		 		        		tvWorkoutType.setText(workouttypes[counter]);
		 		        		
		 		        		// fade in effect
		 		                Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
		 		                tvWorkoutType.startAnimation(fadeInAnimation);
		 		        		                
		 		                //Increment count
		 		                if(counter < workouttypes.length-1)
		 		                	counter++;
		 		                else
		 		                	counter=0;
		 		                
		        			 }
		        			 catch(Exception e)
		        			 {
		        				 // An exception in one tick is printed and swallowed, so later
		        				 // ticks still run and the app keeps going.
		        				 e.printStackTrace();
		        			 }
		                
		        		 }
		        	 });		        	   	               
		         }				            		         
		     };
		     
		     // The first tick is due at once, then one every 4000 ms; each shows one value with
		     // the platform fade-in animation.
		     timer.schedule(timerTask, 0, 4000);
		}
		else
		{
			tvWorkoutType.setText(w.getWorkoutType());
		}
		
		tvWorkoutType.setText(w.getWorkoutType());
		
		
		tvDifficulty.setText(w.getDifficulty());
		tvGender.setText(w.getGender());
		
		// Difficulty is compared after trimming and is case-sensitive; "Hard" and "Very Hard"
		// share one color, and any other value outside the four listed keeps the layout's default
		// color.
		if(w.getDifficulty().trim().equals("Hard")||w.getDifficulty().trim().equals("Very Hard"))
			tvDifficulty.setTextColor(Color.parseColor("#e74c3c"));
		else if(w.getDifficulty().trim().equals("Easy"))
			tvDifficulty.setTextColor(Color.parseColor("#2ecc71"));
		else if(w.getDifficulty().trim().equals("Intermediate"))
			tvDifficulty.setTextColor(Color.parseColor("#3498db"));
		
		bSport.setTypeface(tfAvLight);
		tvTimesCompleted.setTypeface(tfAvLight);
		tvNumberofExercises.setTypeface(tfAvLight);
		tvTimesCompletedTitle.setTypeface(tfAvLight);	
		tvSportTitle.setTypeface(tfAvLight);
		tvExerciseTitle.setTypeface(tfAvLight);
		tvInfoTitles.setTypeface(tfAvLight);
		tvTargetMusclesTitle.setTypeface(tfAvLight);
		tvWorkoutType.setTypeface(tfAvLight);
		tvWorkoutTypeTitle.setTypeface(tfAvLight);
		tvEquipmentTitle.setTypeface(tfAvLight);
		tvGender_Title.setTypeface(tfAvLight);
		tvGender.setTypeface(tfAvLight);
		tvDifficulty.setTypeface(tfAvLight);
		tvDifficulty_Title.setTypeface(tfAvLight);
				
		
		//Sport Button
		bSport.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The adapter is built on each click from the current sport list, and the dialog
				// is shown with the same font and the title "Sports".
				Alert.ListViewDialog(getActivity(),tfAvLight, new TextListAdapter(getActivity(), w.getSportList(),"#3498db", 20), "Sports", null).show();
			}
			
		});
	
	}
		
}
