/*
 * Shows one exercise for editing while building a workout: its picture, name, description and a
 * difficulty spinner. Edits are written straight back into the exercise e. onCreateView reads e
 * from "key", eCustom from "e" and a fromlist flag from the arguments. initialize must run before
 * setValues, because setValues fills the views that initialize finds. Description changes and
 * spinner selections both reach e through listeners set up in initialize.
 */
package com.TellaDor.stayhealthy;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.TellaDor.stayhealthy.DatabaseHelper.Exercise;

public class BuildWorkoutSingleExercise extends Fragment implements AdapterView.OnItemSelectedListener {


	/**
	 * e receives every edit. eCustom supplies the shown values when e reports IsNull().
	 */
	Exercise e, eCustom;
	TextView tvInstruction_Title,tvDifficultyTitle,tvEquipmentTitle;
	TextView tvName;
	
	Spinner sDifficulty;
	Typeface tfAvLight;
	EditText etDescription,etEquipment;
	ImageView ivExerciseImage;

	boolean fromList;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LinearLayout v = (LinearLayout) inflater.inflate(
				R.layout.build_workout_single_exercise, container, false);
		Bundle extras = getArguments();
		// The arguments bundle is used without a null check, so this fragment must always be
		// created with arguments.
		e = (Exercise) extras.getParcelable("key");
		
		eCustom = (Exercise) extras.getParcelable("e");
		fromList = extras.getBoolean("fromlist");
		
		// When the fragment is opened from the list, copyProperties runs before e's file path is
		// read, so the picture reflects the state after that call.
		if (fromList == true)
		{
			e.copyProperties(eCustom);
		}
		
		BitmapHelper BH = new BitmapHelper(getActivity());
		ivExerciseImage = (ImageView) v.findViewById(R.id.ivExercise_Main_Pic);
		
		BH.loadSingleBitmap("WorkoutImages/"+e.getFilepath(), ivExerciseImage);
		
		initialize(v);
		setValues(e);
		return v;
	}

	/**
	 * Fills the views from e, or from eCustom when e.IsNull() is true. Only the e branch sets the
	 * static reps and sets fields of BuildWorkoutDialog. setText on etDescription fires the
	 * watcher, so the eCustom branch also writes its description into e.
	 */
	private void setValues(Exercise e) {
		if (e.IsNull() == false)
		{
			etDescription.setText(e.getDescription().trim());
		
			setSpinner(e);
			
			BuildWorkoutDialog.etReps.setText(e.getReps());
			BuildWorkoutDialog.etSets.setText(e.getSets());
			this.tvName.setText(e.getName().trim());
			
		} else {
			etDescription.setText(eCustom.getDescription().trim());
			
			setSpinner(eCustom);
			this.tvName.setText(eCustom.getName().trim());
		}
		
	}

	/**
	 * Maps the trimmed difficulty text to spinner positions 0 to 3. For example, " Hard" trims to
	 * "Hard" and selects position 2. Text that matches none of the four keeps the current
	 * selection, which is 0 after initialize.
	 */
	private void setSpinner(Exercise e)
	{
		if(e.getDifficulty().trim().equals("Easy"))
		{
			sDifficulty.setSelection(0);
		} else if (e.getDifficulty().trim().equals("Intermediate"))
		{
			sDifficulty.setSelection(1);
		}
		if(e.getDifficulty().trim().equals("Hard"))
		{
			sDifficulty.setSelection(2);
		} else if (e.getDifficulty().trim().equals("Very Hard"))
		{
			sDifficulty.setSelection(3);
		}
		
	}
	private void initialize(View v) {
		
		tfAvLight = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Avenir-Light.ttf");
			
		tvInstruction_Title = (TextView) v.findViewById(R.id.tvInstruction_Title);
		
		tvName = (TextView) v.findViewById(R.id.tvName);
	
		tvDifficultyTitle = (TextView) v.findViewById(R.id.tvDiff_Title);
	
		etDescription = (EditText) v.findViewById(R.id.etInstruction_Description);
	
		sDifficulty = (Spinner) v.findViewById(R.id.sDifficulty);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				getActivity(), R.array.Difficulty,
				android.R.layout.simple_spinner_item);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sDifficulty.setAdapter(adapter);
		// The listener is registered before any setSelection call, so selections made in code also
		// reach onItemSelected and overwrite e's difficulty.
		sDifficulty.setOnItemSelectedListener(this);

		sDifficulty.setSelection(0);

		tvInstruction_Title.setTypeface(tfAvLight);
		tvName.setTypeface(tfAvLight);
		tvDifficultyTitle.setTypeface(tfAvLight);
		etDescription.setTypeface(tfAvLight);

		textchangelistener(etDescription, 0);

	}

	/**
	 * Copies the whole current text into e's description on every change, including changes made
	 * by setText in setValues.
	 */
	private void textchangelistener(final EditText et, final int id) {
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				e.setDescription(et.getText().toString());

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Stores the selected entry's text from R.array.Difficulty into e, so e holds the label rather
	 * than the position.
	 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		e.setDifficulty(arg0.getItemAtPosition(arg2).toString());
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

}
