/*
 * Shows one exercise, received as the parcelable argument "e", with its image, sets, reps,
 * equipment, muscles, difficulty and instructions. Each time the view is built it also adds one to
 * today's viewed-exercise count and records the exercise as recent. The options menu marks or
 * unmarks it as a favorite, and rebuilding the menu afterwards swaps the menu layout to match. e
 * must be read before initialize runs, because initialize colours the difficulty from it.
 */
package com.TellaDor.stayhealthy;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TellaDor.stayhealthy.DatabaseHelper.DailyActivity;
import com.TellaDor.stayhealthy.DatabaseHelper.Exercise;
import com.TellaDor.stayhealthy.DatabaseHelper.UserDatabaseHandler;

import java.util.ArrayList;

public class SingleExercise extends Fragment{

	Exercise e;

	/**
	 * Index i in both arrays is meant to be one row of the details table. The loop in initialize
	 * walks both by the same index.
	 */
	TextView[] tvTitles =new TextView[6]; 
	TextView[] tvData = new TextView[6]; 
	TextView tvInstruction_Title,tvInstruction_Description;
	ImageView ivExerciseImage;
	Typeface tfAvLight;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = (LinearLayout) inflater.inflate(R.layout.single_exercise, container, false);
		// getArguments() must hold a parcelable under "e"; every later step reads this field.
		e = getArguments().getParcelable("e");
		BitmapHelper BH=new BitmapHelper(getActivity());
		ivExerciseImage=(ImageView)v.findViewById(R.id.ivExercise_Main_Pic);
		BH.loadSingleBitmap("WorkoutImages/"+e.getFilepath(),ivExerciseImage);
		this.setHasOptionsMenu(true);

		initialize(v);
		setValues(e);
		// Runs on every onCreateView, so a view rebuilt when coming back to this fragment counts
		// as another view.
		addToLog();
		return v;
	}
	
	/**
	 * Scans the whole favorites list and matches on file path rather than object identity. A
	 * handler is opened and closed on every call, once per menu build and once per menu tap.
	 */
	private boolean isFavorite()
	{
		boolean alreadyFav=false;
		UserDatabaseHandler dh=new UserDatabaseHandler(getActivity());
		ArrayList<Exercise> arrList=dh.getFavoriteExercises(null);
		for(int i=0;i<arrList.size();i++)
		{
			if(arrList.get(i).getFilepath().equals(e.getFilepath()))
			{
				alreadyFav=true;
				break;
			}
		}
		dh.close();
		return alreadyFav;
	}

	private void addToLog()
	{
		UserDatabaseHandler UDH = new UserDatabaseHandler(getActivity());
		DailyActivity da = UDH.getCurrentDay();
		// Read-modify-write of today's row: the count is read, incremented by one, then saved with
		// updateActivityLog.
		da.setExercisesViewed(da.getExercisesViewed()+1);
		UDH.updateActivityLog(da);
		UDH.addRecentExercise(e);
		UDH.close();
	}
	
	private void setValues(Exercise e )
	{
		// A tagged instance, such as the "exdialog" one, leaves the action bar title alone.
		if(getTag()==null)
		{
			ActionbarHelper.setActiobarTitle(e.getName(), getActivity());
		}
		
		tvInstruction_Description.setText(e.getDescription().trim());
		tvData[0].setText(e.getSets());
		tvData[1].setText(e.getReps());
		// Missing values are stored as the text "null", not as Java null. An equipment of " null "
		// trims to "null" and shows "Body Only". A null returned by the getter would throw here.
		if(e.getEquipment().trim().equals("null"))
			tvData[2].setText("Body Only");
		else
			tvData[2].setText(e.getEquipment());
		tvData[3].setText(e.getPrimaryMuscle());
		if(e.getSecondaryMuscle().trim().equals("null"))
			tvData[4].setText("No Secondary Muscle");
		else
			tvData[4].setText(e.getSecondaryMuscle());
		tvData[5].setText(e.getDifficulty());
	}

	private void initialize(View v)
	{
		
		/*
		 *  tvData[0]=>Sets
		 *  tvData[1]=>Reps
		 *  tvData[2]=>Equipment
		 *  tvData[3]=>Primary muscle
		 *  tvData[4]=>Secondary Muscle
		 *  tvData[5]=>Difficulty
		 */

		tvInstruction_Title = (TextView) v.findViewById(R.id.tvInstruction_Title);

		tvInstruction_Description = (TextView) v.findViewById(R.id.tvInstruction_Description);
   
		tvTitles[0] = (TextView) v.findViewById(R.id.tvReps_Title);
		tvTitles[1] = (TextView) v.findViewById(R.id.tvSets_Title);
		tvTitles[2] = (TextView) v.findViewById(R.id.tvEquipment_Title);
		tvTitles[3] = (TextView) v.findViewById(R.id.tvPrimary_Muscle_Title);
		tvTitles[4] = (TextView) v.findViewById(R.id.tvSecondary_Muscle_Title);
		tvTitles[5] = (TextView) v.findViewById(R.id.tvDifficulty_Title);

		tvData[0] = (TextView) v.findViewById(R.id.tvSets_Number);
		tvData[1] = (TextView) v.findViewById(R.id.tvReps_Number);
		tvData[2] = (TextView) v.findViewById(R.id.tvEquipment_Item);
		tvData[3] = (TextView) v.findViewById(R.id.tvPrimary_Muscle_Name);
		tvData[4] = (TextView) v.findViewById(R.id.tvSecondary_Muscle_Name);
		tvData[5] = (TextView) v.findViewById(R.id.tvDifficulty_Name);


		tfAvLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Avenir-Light.ttf");

		for(int i=0;i<tvData.length;i++)
		{
			tvData[i].setTypeface(tfAvLight);
			tvTitles[i].setTypeface(tfAvLight);
		}

		// Difficulty colouring: "Hard" and "Very Hard" share one colour, "Easy" and "Intermediate"
		// each get their own, and any other value keeps the layout's default text colour.
		if(e.getDifficulty().trim().equals("Hard") || e.getDifficulty().trim().equals("Very Hard"))
			tvData[5].setTextColor(Color.parseColor("#e74c3c"));
		else if(e.getDifficulty().trim().equals("Easy"))
			tvData[5].setTextColor(Color.parseColor("#2ecc71"));
		else if(e.getDifficulty().trim().equals("Intermediate"))
			tvData[5].setTextColor(Color.parseColor("#3498db"));

		tvInstruction_Title.setTypeface(tfAvLight);
		tvInstruction_Description.setTypeface(tfAvLight);

	}
	
	@Override
	 public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		//Don't inflate the menu when shown with the "exdialog" tag.
		if(this.getTag()==null || !this.getTag().equals("exdialog"))
		{
			// Clearing the menu first removes any items already present before this fragment
			// inflates its own.
			menu.clear();
			// The favorite and normal menu layouts both hold the same favorite_exercise item.
			// Which one is inflated reflects the stored state.
			if(isFavorite())
				inflater.inflate(R.menu.single_exercise_favorite, menu);
			else
				inflater.inflate(R.menu.single_exercise_normal, menu);
		}
		super.onCreateOptionsMenu(menu, inflater);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean selected;
		switch(item.getItemId())
		{
		case R.id.favorite_exercise:
			UserDatabaseHandler UDH=new UserDatabaseHandler(getActivity());
			// The stored state decides whether to add or remove, not the icon shown, so a stale
			// menu still toggles correctly.
			if(isFavorite())
			{
				Toast.makeText(getActivity(), "Exercise removed from favorites", Toast.LENGTH_SHORT).show();
				UDH.removeFavoriteExercise(e);
			}
			else
			{
				UDH.addFavoriteExercise(e);
				Toast.makeText(getActivity(), "Exercise added to favorites", Toast.LENGTH_SHORT).show();
			}
			UDH.close();
			// Invalidating after the database change makes onCreateOptionsMenu run again. It then
			// sees the new favorite state and inflates the matching layout.
			getActivity().invalidateOptionsMenu();
			
			selected=true;
			break;
			default: 
				selected=super.onOptionsItemSelected(item);
		}
		return selected;
	}
	


}
