/*
 * Lists workouts from one of three sources chosen by the argument bundle: the user's favourites,
 * prebuilt workouts from DatabaseHandler, or the user's custom workouts. The last two are filtered
 * by the "Query" string. onCreateView starts the inner loadList task, which shows the progress bar
 * and reads the data off the UI thread. Back on the UI thread it either shows a no-result message,
 * or stores the adapter in wLA, wires the handlers through ClickListener and attaches the adapter.
 * Tapping a row opens WorkoutPreview, and long-pressing a custom workout asks for confirmation
 * before deleting it.
 */
package com.TellaDor.stayhealthy;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.TellaDor.stayhealthy.DatabaseHelper.DatabaseHandler;
import com.TellaDor.stayhealthy.DatabaseHelper.UserDatabaseHandler;
import com.TellaDor.stayhealthy.DatabaseHelper.Workout;
import com.TellaDor.stayhealthy.ListAdapters.WorkoutsListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class WorkoutList extends Fragment
{
	LinearLayout v;	
	ListView lv;
	Bundle b;	
	TextView tvNoResult;

	Typeface tfAvLight;
	
	ProgressBar pbLoadWorkouts;
	
	
	final HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	/**
	 * Adapter set in onPostExecute and notified by the delete callback after a row is removed; it
	 * stays null when loading finds no workouts.
	 */
	WorkoutsListAdapter wLA;
	
			
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{				
		v = (LinearLayout)inflater.inflate(R.layout.workout_list, container,false);
		
		// initialize typeface
		tfAvLight = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Avenir-Light.ttf");

		b = getArguments();
		
		String favorites = b.getString("favorites");

		lv = (ListView)v.findViewById(R.id.lvWorkouts);
		pbLoadWorkouts = (ProgressBar)v.findViewById(R.id.pbLoad_Workouts);
		
		if(favorites!=null)
		{
			final float scale = getActivity().getResources().getDisplayMetrics().density;
			// Converts 7 dp to pixels, rounding to nearest; at density 1.5 this is (int)(10.5 +
			// 0.5) = 11.
			int pixels = (int) (7 * scale + 0.5f);
			v.setPadding(0, pixels, 0, 0);
		}
		
		//initialize list asynchronously
		new loadList(lv,getActivity(),b,pbLoadWorkouts).execute();
		
		
		return v;
	}
	
	/**
	 * Rows are looked up in wList by position, so wList must be the list the adapter was built
	 * from.
	 */
	public void ClickListener(ListView lv,final ArrayList<Workout> wList,final boolean prebuilt)
	{
		//On Item Click
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) 
			{
				//Pass bundle with workout object
				Bundle b = new Bundle();
				
				b.putSerializable("workout", wList.get(position));				
				
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
	        	FragmentTransaction transaction = fragmentManager.beginTransaction();
	        	
	        	Fragment f = new WorkoutPreview();
	        	
	        	f.setArguments(b);
	        	
	        	// Adding to the back stack lets the back button return to this list instead of
	        	// leaving the screen.
	        	transaction.addToBackStack(null);		        	
		        transaction.replace(R.id.main, f).commit();  
			}});
		
		// Prebuilt and favourite lists get no long-press handler, so only custom workouts can be
		// deleted here.
		if (!prebuilt)
		{
			// On item long click
			lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
			{
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0,final View v, final int position, long arg3) 
				{			
					// The deletion is wrapped in a Thread that is not started here; it is handed
					// to the confirmation dialog, so nothing is removed unless the dialog runs it.
					Thread t = new Thread(new Runnable()
					{
						@Override
						public void run() 
						{
							UserDatabaseHandler UDH = new UserDatabaseHandler(getActivity());
							
							UDH.RemoveCustomWorkot(wList.get(position));	
							
							UDH.close();
							
							Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right);
							v.startAnimation(fadeInAnimation);
			        		
			        		// The entry is removed only after the slide-out animation's duration
			        		// has passed, so the animation plays on the row before the adapter
			        		// redraws; position is the one captured at long-press time.
			        		new Handler().postDelayed(new Runnable() 
							{
			                    @Override
			                    public void run() 
			                    {			                    		               			                    	
			                        wList.remove(position);
			                        
			                        wLA.notifyDataSetChanged();			                        
			                    }
			                }, fadeInAnimation.getDuration());
						}
					});
					
					// show dialog
					Alert.Two_Button_Dialog(getActivity(), tfAvLight, "Are you sure you want to delete this workout?", "Wait a sec!", t).show();
					
					return true;
				}
			});
		}				
	}
		
			
	class loadList extends AsyncTask<Void, Void, WorkoutsListAdapter>
	{
		ListView lvAsync;
		Context cAsync;
		Bundle bAsync;
		
		ProgressBar pb;
		
		/**
		 * Filled in doInBackground and read in onPostExecute on the UI thread, together with
		 * prebuiltAsync.
		 */
		ArrayList<Workout> wListAsync;
		
		boolean prebuiltAsync;
		
		public loadList(ListView _lv, Context _c,Bundle _b, ProgressBar _pb)
		{
			lvAsync = _lv;
			cAsync=_c;
			bAsync = _b;	
			pb = _pb;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			pb.setVisibility(View.VISIBLE);
		}

		@Override
		protected WorkoutsListAdapter doInBackground(Void... params) 
		{			
			String favorites = bAsync.getString("favorites");
			
			if(favorites!=null)
			{
				UserDatabaseHandler UDH = new UserDatabaseHandler(cAsync);
				
				wListAsync = UDH.getFavoriteWorkouts();
				// Favourites are prebuilt workouts, so they get no long-press deletion.
				prebuiltAsync = true;
				
				UDH.close();
			}
			else
			{			
				// A missing "prebuilt" key reads as false, which selects the custom-workout
				// source.
				prebuiltAsync = bAsync.getBoolean("prebuilt");															
				
				if(prebuiltAsync)
				{
					DatabaseHandler DH = new DatabaseHandler(cAsync);
									
					if(bAsync.getString("pragma")!=null)
						DH.executeSQL(bAsync.getString("pragma"));
					
					wListAsync = DH.getPrebuiltWorkouts(bAsync.getString("Query"));
				
					DH.close();
				}
				else
				{
					UserDatabaseHandler UDH = new UserDatabaseHandler(cAsync);
				
					wListAsync = UDH.getCustomWorkouts(bAsync.getString("Query"));
				
					UDH.close();				
				}
			}
			
			// An empty result returns null, so onPostExecute shows the no-result message instead
			// of an empty list.
			if(wListAsync.size()>0)
			{
				return new WorkoutsListAdapter(cAsync, wListAsync);
			}
			
			return null;
		}

		
		@Override  
	    protected void onPostExecute(WorkoutsListAdapter result) 
		{  
			super.onPostExecute(result);  
			
			pb.setVisibility(View.GONE);
			
			if(result==null)
			{
				tvNoResult = (TextView)v.findViewById(R.id.tvNoResult);		
				tvNoResult.setTypeface(tfAvLight);
				tvNoResult.setVisibility(View.VISIBLE);
				
				// The message depends on the tag this fragment was added with; "recommended" gets
				// a hint about the profile.
				if(getTag()!=null &&getTag().equals("recommended"))
				{
					tvNoResult.setText("You must select a sport and a focus on your profile for us to recommend you a workout.");
				}
				else
					tvNoResult.setText("No Workouts Were Found...");
			}
			else
			{			
				wLA=result;
				
				// Listeners are attached only when workouts were found, and they receive the same
				// list the adapter was built from.
				ClickListener(lvAsync, wListAsync, prebuiltAsync);  
				
				lvAsync.setAdapter(result);
			}
	    } 
		   
		
	}
	
}
