/*
 * Shows five workout categories. Sports, muscle, type and equipment each open
 * EnergizeCategorySpecific, passing two string-array resource ids and a column name in its
 * arguments. Difficulty instead opens a dialog whose four choices go straight to EnergizeCharts
 * with a ready-made WHERE clause. Every path replaces the fragment in R.id.main and joins the back
 * stack, so Back returns here.
 */
package com.TellaDor.stayhealthy;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EnergizeCategories extends Fragment implements View.OnClickListener{

	LinearLayout llSports;
	LinearLayout llMuscles;
	LinearLayout llWorkoutType;
	LinearLayout llDifficulty;
	LinearLayout llEquipment;

	Context c;

	AlertDialog.Builder adDifficulty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.energize_categories, container, false);

		c = getActivity();

		initialize(v);

		return v;
	}

	private void initialize(View v){

		Typeface tfAvLight = Typeface.createFromAsset(c.getAssets(), "fonts/Avenir-Light.ttf");

		TextView tvSports = (TextView) v.findViewById(R.id.tvEnergize_categorySport);
		TextView tvMuscle = (TextView) v.findViewById(R.id.tvEnergize_categoryMuscle);
		TextView tvType = (TextView) v.findViewById(R.id.tvEnergize_categoryType);
		TextView tvDifficulty = (TextView) v.findViewById(R.id.tvEnergize_categoryDifficulty);
		TextView tvEquipment = (TextView) v.findViewById(R.id.tvEnergize_categoryEquipment);

		llDifficulty = (LinearLayout) v.findViewById(R.id.llEnergize_categoryDifficulty);
		llEquipment = (LinearLayout) v.findViewById(R.id.llEnergize_categoryEquipment);
		llMuscles = (LinearLayout) v.findViewById(R.id.llEnergize_categoryMuscle);
		llSports = (LinearLayout) v.findViewById(R.id.llEnergize_categorySport);
		llWorkoutType = (LinearLayout) v.findViewById(R.id.llEnergize_categoryType);

		tvSports.setTypeface(tfAvLight);
		tvMuscle.setTypeface(tfAvLight);
		tvType.setTypeface(tfAvLight);
		tvDifficulty.setTypeface(tfAvLight);
		tvEquipment.setTypeface(tfAvLight);

		llDifficulty.setOnClickListener(this);
		llEquipment.setOnClickListener(this);
		llMuscles.setOnClickListener(this);
		llSports.setOnClickListener(this);
		llWorkoutType.setOnClickListener(this);
	}

	/**
	 * Builds a new dialog on each call. d is created before the listeners are attached, so the
	 * cancel button and each choice can close it.
	 */
	private AlertDialog textDialog(){

		adDifficulty = new AlertDialog.Builder(getActivity());
		View v = getActivity().getLayoutInflater().inflate(R.layout.workoutbrowse_difficulty, null);
		adDifficulty.setView(v);

		final AlertDialog d = adDifficulty.create();

		TextView tvEasy = (TextView) v.findViewById(R.id.tvEasyText);
		TextView tvIntermediate = (TextView) v.findViewById(R.id.tvIntermediateText);
		TextView tvHard = (TextView) v.findViewById(R.id.tvHardText);
		TextView tvVeryHard = (TextView) v.findViewById(R.id.tvVeryHardText);
		Button bCancel = (Button) v.findViewById(R.id.bCancel);

		Typeface tfAvLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Avenir-Light.ttf");

		tvEasy.setTypeface(tfAvLight);
		tvIntermediate.setTypeface(tfAvLight);
		tvHard.setTypeface(tfAvLight);
		tvVeryHard.setTypeface(tfAvLight);
		bCancel.setTypeface(tfAvLight);

		bCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();	
			}
		});

		LinearLayout llEasy = (LinearLayout) v.findViewById(R.id.llEasy);
		LinearLayout llIntermediate = (LinearLayout) v.findViewById(R.id.llIntermediate);
		LinearLayout llHard = (LinearLayout) v.findViewById(R.id.llHard);
		LinearLayout llVeryHard = (LinearLayout) v.findViewById(R.id.llVeryHard);

		setClickListener(llEasy, "Easy", d);
		setClickListener(llIntermediate, "Intermediate", d);
		setClickListener(llHard, "Hard", d);
		setClickListener(llVeryHard, "Very Hard", d);

		return d;
	}

	/**
	 * Builds the filter from the label. For example, "Very Hard" gives "WHERE Difficulty LIKE
	 * 'Very Hard'". Without wildcards LIKE matches the whole value, so "Hard" does not match "Very
	 * Hard".
	 */
	private void setClickListener(LinearLayout ll, final String difficulty, final AlertDialog d){
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

				FragmentTransaction transaction = fragmentManager.beginTransaction();

				Bundle b = new Bundle();
				b.putString("Query", "WHERE Difficulty LIKE '" + difficulty + "'");

				Fragment f = new EnergizeCharts();

				f.setArguments(b);

				// The dialog is dismissed before the transaction commits, so it does not stay open
				// above the charts page.
				d.dismiss();

				transaction.addToBackStack(null);
				transaction.replace(R.id.main, f);
				transaction.commit();

			}
		});
	}

	@Override
	public void onClick(View v) {

		// Set only for the difficulty case, where the dialog handles navigation and the
		// transaction begun below is never committed.
		boolean difficulty = false;

		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		Bundle b = new Bundle();

		switch(v.getId()){

		case R.id.llEnergize_categorySport:

			// "array" holds the values put into the query and "assistedarray" the labels shown.
			// EnergizeCategorySpecific indexes both by the same position, so the two arrays must
			// match in length and order. For sports and workout type both keys name the same
			// array.
			b.putInt("array", R.array.Sports);
			b.putInt("assistedarray", R.array.Sports);
			// categoryType is inserted unquoted into the WHERE clause as the column name.
			b.putString("categoryType", "Sports");

			break;

		case R.id.llEnergize_categoryMuscle:

			b.putInt("array", R.array.Muscle_array);
			b.putInt("assistedarray", R.array.Assisted_Muscle_array);
			b.putString("categoryType", "TargetMuscles");

			break;

		case R.id.llEnergize_categoryType:

			b.putInt("array", R.array.workoutType);
			b.putInt("assistedarray", R.array.workoutType);
			b.putString("categoryType", "workoutType");

			break;

		case R.id.llEnergize_categoryDifficulty:

			textDialog().show();
			difficulty = true;
			break;

		case R.id.llEnergize_categoryEquipment:

			// Here labels and query values come from different arrays: Equipment for display and
			// sqlEquipment for the query.
			b.putInt("assistedarray", R.array.Equipment);
			b.putInt("array", R.array.sqlEquipment);
			b.putString("categoryType", "Equipment");

			break;

		}

		// Each listener registered in initialize matches one of the five cases, so outside
		// difficulty the bundle always holds all three keys.
		if(!difficulty){

			Fragment f = new EnergizeCategorySpecific();
			f.setArguments(b);

			transaction.addToBackStack(null);
			transaction.replace(R.id.main, f);
			transaction.commit();
		}
	}
}
