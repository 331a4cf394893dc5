/*
 * Collects a new workout's name, optional summary and target muscles, then hands them as a Workout
 * to BuildWorkoutMain. The expandable list starts with one group of available muscles. The first
 * chosen muscle adds a second "Selected Muscles" group, and each confirmed tap moves a name from
 * one group's list to the other. The move finishes after a 300 ms slide-out, when
 * OrganizeListViews updates the count text. Next requires a name and warns once through check()
 * before finish() replaces this fragment.
 */
package com.TellaDor.stayhealthy;

import android.content.DialogInterface;
import android.graphics.Typeface;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.TellaDor.stayhealthy.DatabaseHelper.Workout;
import com.TellaDor.stayhealthy.ListAdapters.tvListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BuildWorkout_FirstPage extends Fragment implements ExpandableListView.OnChildClickListener{

	ExpandableListView eLV;
	ExpandableListAdapter elAdapter;
	Animation anim;

	/**
	 * Maps each group header to its child list. The values are the MuscleList and targetMuscleList
	 * objects themselves, so adding to or removing from those lists changes what this map holds.
	 */
	HashMap<String, List<String>> listDataChild;
	ArrayList<String> listDataHeader;
	ArrayList<String> MuscleList;
	ArrayList<String> targetMuscleList;

	EditText etName;
	EditText etSummary;
	Typeface tfAvLight;
	TextView tvNoWOselected;
	TextView Summary;
	TextView Name;

	tvListAdapter adapter;
	FragmentManager fragmentManager;
	FragmentTransaction transaction;

	/**
	 * Written by check() when it returns false, and read by the Next handler straight afterwards
	 * as the warning text.
	 */
	String errorMessage = "";

	ListAdapter la;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LinearLayout v = (LinearLayout) inflater.inflate(R.layout.build_workout_first_page, container, false);

		etName = (EditText) v.findViewById(R.id.etWorkout_Name);
		etSummary = (EditText) v.findViewById(R.id.etWorkout_Summary);

		eLV = (ExpandableListView) v.findViewById(R.id.elv_Workout_Muscles);

		initialize(v);

		return v;
	}

	private void initialize(View v){

		ActionbarHelper.setActiobarTitle("Build a Workout", getActivity());

		tfAvLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Avenir-Light.ttf");

		tvNoWOselected = (TextView) v.findViewById(R.id.tvNo_muscle_selected);
		Summary = (TextView) v.findViewById(R.id.tvWorkout_Summary_Title);
		Name = (TextView) v.findViewById(R.id.tvWorkout_Name_Title);

		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();

		String[] MuscleArray;
		MuscleArray = getResources().getStringArray(R.array.Muscle_array);

		MuscleList = new ArrayList<String>();
		targetMuscleList = new ArrayList<String>();

		Name.setTypeface(tfAvLight);
		Summary.setTypeface(tfAvLight);

		listDataHeader.add("Select Target Muscles");

		listDataChild.put(listDataHeader.get(0), MuscleList);

		//Create a list of all the muscle groups
		for(int i = 0; i < MuscleArray.length; i++){
			MuscleList.add(MuscleArray[i]);
		}
		
		elAdapter = new com.TellaDor.stayhealthy.ListAdapters.ExpandableListAdapter(getActivity(), listDataHeader, listDataChild);
		eLV.setAdapter(elAdapter);
		eLV.setOnChildClickListener(this);

		adapter = new tvListAdapter(getActivity(), targetMuscleList);

		fragmentManager = getActivity().getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();

		this.nextButton(v);

	}

	private void nextButton(View v){
		final Button next = (Button) v.findViewById(R.id.bNext);
		next.setTypeface(tfAvLight);

		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				/**
				 * get the entered data in the EditText and store it in the Workout object
				 * (After checking to make sure that all required fields are set)
				 * 
				 * required fields:
				 * 	- Name of Workout
				 * 
				 * NON-required fields:
				 * 	- Summary
				 */

				if (etName.getText().toString().trim().equals("") || etName.getText().toString() == null){
					// A missing name only shows an Ok dialog and stops here, so no Workout is
					// built.
					Alert.Dialog(getActivity(), "Workout must have a name.", "Ok", "Missing Data Field").create().show();	
				} else if (!check()){
					// "No" just closes the warning, while "Yes" builds the workout anyway. Only
					// the first warning found by check() is shown, so with no muscles and no
					// summary the summary warning never appears.
					Alert.Dialog(getActivity(), errorMessage, "No", "Wait a sec!")
							.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							finish();

						}
					}).create().show();

				}
				else {
					finish();
				}

			}
		});

	}

	private void finish() {

		Workout w = new Workout();
		w.setName(etName.getText().toString());
		w.setSummary(etSummary.getText().toString());
		w.setTargetMuscleList(targetMuscleList);

		Bundle b = new Bundle();
		// putSerializable needs Workout to be Serializable, and the next page receives it in its
		// arguments under the key "workout".
		b.putSerializable("workout", w);

		BuildWorkoutMain bwm = new BuildWorkoutMain();
		bwm.setArguments(b);

		// A transaction commits once, so a second Next or Yes begins its own.
		transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.main, bwm);
		transaction.addToBackStack(null);

		transaction.commit();	

	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, final View v, final int groupPosition,
			final int childPosition, long id) {

		if(groupPosition == 0){
			Alert.Dialog(getActivity(),
					"Add " + MuscleList.get(childPosition) +  "to target list of target muscles?", "No", "Confirm")
					.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int id) {

					// The muscle goes into the target list at once, while its removal from
					// MuscleList waits for the animation.
					targetMuscleList.add(MuscleList.get(childPosition));

					/*
					 * add the "Selected Muscles" group once the first target muscle is chosen
					 */
					if(targetMuscleList.size() == 1 && listDataHeader.size() == 1){
						System.out.println("size = 1");
						listDataHeader.add("Selected Muscles");
						listDataChild.put(listDataHeader.get(1), targetMuscleList);
					}

					//animate the item being removed and delete the item
					removeListItem(MuscleList, v, childPosition);

				}
			}).create().show();

		} else {

			Alert.Dialog(getActivity(),
					"Do you want to remove this target muscle?", "No", "Wait a sec!")
					.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int id) {

					// The muscle is appended to the end of MuscleList, not put back in its former
					// place. Example: with targets [A, B], tapping child 0 and pressing Yes
					// appends A to MuscleList. After 300 ms targets is [B], and the text reads
					// "This workout only targets 1 muscle".
					MuscleList.add(targetMuscleList.get(childPosition));					
					removeListItem(targetMuscleList, v, childPosition);

				}
			}).create().show();

		}

		// Returning false reports the click as not handled, and the dialogs make the actual
		// change.
		return false;
	}
	
	private boolean check(){

		// Target muscles are checked before the summary, so each call picks at most one warning
		// message.
		boolean check = true;

		/**
		 * Checks the optional fields and sets a warning message:
		 * - target muscles
		 * - summary
		 */

		if(targetMuscleList.size() == 0){
			check = false;
			errorMessage = "Are you sure you dont want to set any target muscles?";
		} else if (etSummary.getText().toString().trim().equals("") || etSummary.getText().toString() == null){
			check = false;
			errorMessage = "Are you sure you dont want a workout summary?";
		}

		return check;
	}

	private void OrganizeListViews(){

		// Runs after every removal from either list, and counts only targetMuscleList.
		if(targetMuscleList.size() == 1){
			tvNoWOselected.setText("This workout only targets 1 muscle");

		} else if(targetMuscleList.size() > 1){	
			tvNoWOselected.setText("This workout targets " + targetMuscleList.size() + " different muscles");

		} else {
			tvNoWOselected.setText("No Target Muscles Selected");
			// With no targets left the map is rebuilt with group 0 alone and the second header is
			// dropped, which returns the list to its starting shape.
			listDataChild.clear();
			listDataHeader.remove(1);
			listDataChild.put(listDataHeader.get(0), MuscleList);
			System.out.println("no items in list");
		}
	}

	private void removeListItem(final ArrayList<String> list, View v, final int childPosition){

		anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right);
		// Setting the duration here also sets the removal delay below, since postDelayed reads
		// anim.getDuration().
		anim.setDuration(300);
		v.startAnimation(anim);

		// Run the removal after the duration of the animation
		new Handler().postDelayed(new Runnable() {
			public void run() {

				//skip the removal when the position is past the end of the list
				if (childPosition != list.size()){
					list.remove(childPosition);
				}

				// The adapter must be notified because the lists were changed in place. The cast
				// requires the adapter built in initialize to extend BaseExpandableListAdapter.
				OrganizeListViews();
				((android.widget.BaseExpandableListAdapter) elAdapter).notifyDataSetChanged();

			}
		}, anim.getDuration());

	}

}
