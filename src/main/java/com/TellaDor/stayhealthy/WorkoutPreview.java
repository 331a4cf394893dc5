/*
 * Shows a preview of one workout passed in the fragment arguments, with a two-page pager of
 * exercises and analysis, a start button and a summary button. initializeVariables reloads the
 * workout from the local prebuilt or custom tables unless it is public, and setViews then wires
 * the buttons to that loaded copy. The fromenergize flag switches the fragment into download mode:
 * there is no options menu, the start button saves a private copy and calls the web service, and a
 * public info page replaces the exercise list. Menu actions toggle the favorite flag or open the
 * workout builder.
 */
package com.TellaDor.stayhealthy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TellaDor.stayhealthy.DatabaseHelper.DatabaseHandler;
import com.TellaDor.stayhealthy.DatabaseHelper.GlobalVariables;
import com.TellaDor.stayhealthy.DatabaseHelper.StayHealthyWebService;
import com.TellaDor.stayhealthy.DatabaseHelper.UserDatabaseHandler;
import com.TellaDor.stayhealthy.DatabaseHelper.Workout;

public class WorkoutPreview extends Fragment{
	
	Button bStart, bReadSummary;
	TextView tvSummary;
	Workout w;
	Typeface tfAvLight;
	/**
	 * isPublic and fromEnergize are set from the arguments in initializeVariables. fromEnergize
	 * picks the menu, the start button action and the first pager page.
	 */
	boolean isFavorite, isPublic = false, fromEnergize = false;
	Context c;
	PagerAdapter PagerAdapter;
	ViewPager mViewPager;
	
 @Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View v = (LinearLayout) inflater.inflate(R.layout.workout_preview, container, false);
		initializeVariables(v);
		
		setHasOptionsMenu(true);
		// The adapter uses the child fragment manager, so its pages belong to this fragment rather
		// than to the activity.
		PagerAdapter = new PagerAdapter(getChildFragmentManager());
		mViewPager = (ViewPager) v.findViewById(R.id.pager);
		mViewPager.setAdapter(PagerAdapter);
		// By this point initializeVariables has replaced w with the stored copy, so the title
		// comes from the database row.
		ActionbarHelper.setActiobarTitle(w.getName(), getActivity());
		return v;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {  
        // Clearing first stops items from an earlier menu from staying beside the ones inflated
        // here.
        menu.clear();
        
        // Download mode gets an empty menu. Prebuilt workouts get the favorite or normal menu
        // depending on their current flag, and custom workouts get their own menu.
        if(!fromEnergize) {
			if(w.isPrebuilt()) {
				if(w.isFavorite()){
					inflater.inflate(R.menu.workout_preview_favorite, menu);
				} else inflater.inflate(R.menu.workout_preview_normal, menu);
			} else inflater.inflate(R.menu.custom_workout_preview, menu);
		}
        super.onCreateOptionsMenu(menu, inflater);  
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = false;
		UserDatabaseHandler UDH;
		switch (item.getItemId()) {
		case R.id.favoriteWorkout:
			UDH = new UserDatabaseHandler(getActivity());
			// The flag is flipped on the in-memory workout and then written to the user database,
			// so the toast and the saved state match.
			if(w.isFavorite()) {
				Toast.makeText(getActivity(), "Workout removed from favorites", Toast.LENGTH_SHORT).show();
				w.setFavorite(false);
				UDH.updatePrebuiltData(w);
			} else {
				w.setFavorite(true);
				UDH.updatePrebuiltData(w);
				Toast.makeText(getActivity(), "Workout added to favorites", Toast.LENGTH_SHORT).show();
			}
			UDH.close();
			// Invalidating makes onCreateOptionsMenu run again, which swaps between the favorite
			// and normal menus to show the new state.
			getActivity().invalidateOptionsMenu();
			flag = true;
			break;
			
		case R.id.editWorkout:
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			Bundle b = new Bundle();
			// The builder receives this workout under the "workout" key. Adding the transaction to
			// the back stack lets Back return to this preview.
			b.putSerializable("workout", w);
			Fragment f = new BuildWorkoutMain();
			f.setArguments(b);
			transaction.addToBackStack(null);
			transaction.replace(R.id.main, f, "buildwo").commit();
			flag = true;
			break;
			
		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
		
	}
	
	private void initializeVariables(View v) {
		
		c = getActivity();
		// The arguments must hold a Workout under "workout". "fromenergize" defaults to false when
		// it is absent.
		Bundle b = getArguments();
		w = (Workout) b.getSerializable("workout");
		fromEnergize = b.getBoolean("fromenergize", false);
		Log.d("test", "preb");
		isPublic = w.isPublic();
		// Prebuilt workouts and non-public custom workouts are replaced by their row from the
		// matching local table. The query must return at least one row, because get(0) is read
		// directly. Public workouts keep the object that was passed in.
		if(w.isPrebuilt()) {
			DatabaseHandler DB = new DatabaseHandler(getActivity());
			w = DB.getPrebuiltWorkouts("SELECT * FROM PrebuiltWorkouts WHERE ID = " + w.getID()).get(0);
			DB.close();
		} else if(!isPublic) {
			
			UserDatabaseHandler UDB = new UserDatabaseHandler(getActivity());
			w = UDB.getCustomWorkouts("SELECT * FROM Custom_Workouts WHERE ID = " + w.getID()).get(0);
			UDB.close();
		} 
		
		tvSummary = (TextView) v.findViewById(R.id.tvWorkout_Summary);
		bStart = (Button) v.findViewById(R.id.bStartWorkout);
		bReadSummary = (Button) v.findViewById(R.id.bReadSummary);
		tfAvLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Avenir-Light.ttf");
		if(fromEnergize) {
			bStart.setText("Download Workout");
			bStart.setBackgroundResource(R.drawable.emerald_button_sharp_edge);
		}
		setViews(v);
	}
	
	private void setViews(View v) {
		// A summary of 44 or more characters is cut to its first 44 characters plus "...". A
		// shorter one makes substring throw, and the catch shows it whole with "..." appended, so
		// a 10-character summary appears as all 10 characters followed by "...".
		if(!w.getSummary().equals("")) {
			try {
				tvSummary.setText(w.getSummary().substring(0, 44) + "...");
			} catch (Exception e) {
				tvSummary.setText(w.getSummary() + "...");
			}
		}
		
		tvSummary.setTypeface(tfAvLight);
		bStart.setTypeface(tfAvLight);
		bReadSummary.setTypeface(tfAvLight);
		
		bReadSummary.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!w.getSummary().equals("")) {
					Alert.Single_Button_Dialog(getActivity(), tfAvLight, 
							w.getSummary(), "Workout Summary", false).show();
				} else {
					Toast.makeText(getActivity(), "No Workout Summary", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		bStart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager;
				FragmentTransaction transaction;
				Fragment f;
				if(fromEnergize) {
					// Downloading needs a signed-in user with a positive ID.
					if((GlobalVariables.getUser() == null) || (GlobalVariables.getUser().getUserID() <= 0)) {
						Toast.makeText(c, "You must be signed in to download a workout", Toast.LENGTH_SHORT).show();
					} else {
						Thread t = new Thread(new Runnable() {
							
							@Override
							public void run() {
								
								UserDatabaseHandler UDH = new UserDatabaseHandler(c);
								// The public ID and public flag are cleared only while the local
								// copy is added, so the copy is stored as a private custom
								// workout. Both are then restored, so the web service call still
								// sees the public workout.
								int publicID = w.getPublicID();
								w.setPublicID(-1);
								w.setPublic(false);
								UDH.addCustomWorkout(w);
								w.setPublicID(publicID);
								w.setPublic(true);
								UDH.close();
								
								StayHealthyWebService ws = new StayHealthyWebService(c);
								ws.downloadWorkout(w, GlobalVariables.getUser().getUserID()).execute();
								
							}
						});
						
						// The thread is handed to the confirmation dialog rather than started
						// here.
						Alert.Two_Button_Dialog((Activity)c, tfAvLight, "Are you sure you want to download this workout?", 
								"Download Workout", t).show();
					}
					
					
				} else {
					
					fragmentManager = getActivity().getSupportFragmentManager();
					transaction = fragmentManager.beginTransaction();
					Bundle b = new Bundle();
					// Starting passes the loaded workout to WorkoutInProgress, and the back stack
					// entry returns to this preview.
					b.putSerializable("workout", w);
					f = new WorkoutInProgress();
					f.setArguments(b);
					transaction.addToBackStack(null);
					transaction.replace(R.id.main, f, "inprog");
					transaction.commit();
				}
				
			}
		});
	}
	
	@Override
    public void onResume() {
        
		super.onResume();
        try {
            // A new adapter on each resume rebuilds the pages with freshly created child
            // fragments. Errors here are only logged.
            PagerAdapter = new PagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter( PagerAdapter );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Each page gets the current workout under the key "w", not the "workout" key this fragment
	 * receives.
	 */
	public class PagerAdapter extends FragmentStatePagerAdapter{

        public PagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int i) {
            final Fragment fragment;
            final Bundle b = new Bundle();
            b.putSerializable("w", w);

            // Page 0 is the public info page in download mode and the exercise list otherwise.
            // Every other index gives the analysis page, and getCount limits the pager to two
            // pages.
            if (i == 0 ) {
            	if(fromEnergize) {
            		fragment = new publicWorkoutInfo();
            	}
            	else {
            		fragment = new WorkoutExerciseList();
            	}
            }
            else {
                fragment = new WorkoutInfoFragment();
            }
            
            fragment.setArguments( b );

            return fragment;

        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "Exercises" : "Workout Analysis";
        }
    }

}
