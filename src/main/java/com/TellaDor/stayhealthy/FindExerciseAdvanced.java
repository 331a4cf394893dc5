/*
 * Collects advanced exercise search filters from four spinners, three type checkboxes and a
 * free-text field, and passes them to DatabaseHandler.advancedSearch to get a query string. The
 * spinner listeners write their choices into selectedItems as the user picks them, while the text
 * and checkbox state is read into Search and isChecked only when Search is pressed. A non-empty
 * query opens an ExerciseList carrying that query. When the fragment's tag is "build", it also
 * forwards the "e" and "key" exercises from its own arguments and replaces fragment_container
 * instead of main.
 */
package com.TellaDor.stayhealthy;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.TellaDor.stayhealthy.DatabaseHelper.DatabaseHandler;
import com.TellaDor.stayhealthy.DatabaseHelper.Exercise;
import com.TellaDor.stayhealthy.ListAdapters.TextListAdapter;

import java.util.ArrayList;

public class FindExerciseAdvanced extends Fragment {
	Button bSearch;
	Spinner sEquipment, sPrimaryMuscle, sSecondaryMuscle, sDifficulty;
	TextView tvPrimMuscle, tvSecMuscle, tvDiff, tvEquip;
	CheckBox cbWarmUp, cbStrength, cbStretching;
	/**
	 * Slots: 0 primary muscle, 1 secondary muscle, 2 equipment, 3 difficulty; null means no filter
	 * for that slot.
	 */
	String[] selectedItems = new String[4];
	
	EditText etSearch;
	
	String Search;
	/**
	 * Order is 0 strength, 1 stretching, 2 warm-up, matching initializeSearchParams.
	 */
	boolean[] isChecked = new boolean[3];
	
	
	String[] aEquipment, aMuscles, aDifficulty;
	ArrayList<String> Equipment, Muscles, Difficulty;

	Typeface tfAvLight;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The title is set only outside "build" mode; the null check must come first because
		// getTag() can return null.
		if(getTag()==null || !getTag().equals("build"))
			ActionbarHelper.setActiobarTitle("Find an Exercise", getActivity());
	       
		LinearLayout v = (LinearLayout) inflater.inflate(R.layout.find_exercise_advanced, container, false);
		
		// Loaded before initialize(v) because initialize applies tfAvLight to the checkboxes and
		// labels.
		tfAvLight = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Avenir-Light.ttf");
		
		initialize(v);

		//Start search using the filters
		bSearch = (Button) v.findViewById(R.id.bSearch);
		bSearch.setTypeface(tfAvLight);
		bSearch.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {

				// Only the text and checkbox values are refreshed here; the spinner choices are
				// already in selectedItems.
				initializeSearchParams();
				
				//Create bundle and open ExerciseList
				Bundle b = new Bundle();
				DatabaseHandler dbA = new DatabaseHandler(getActivity());
				String Query = dbA.advancedSearch(selectedItems, isChecked, Search);
				
				// An empty string from advancedSearch is treated as nothing selected, so a toast
				// is shown instead of opening the list.
				if(!Query.equals("")) {
					//Pass the search query to the ExerciseList
					b.putString("muscle", Query);
					b.putString("type","Advanced Search");

					ExerciseList EL = new ExerciseList();
					EL.setArguments(b);

					FragmentManager fragmentManager = getActivity().getSupportFragmentManager();  
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					// This back-stack entry belongs to transaction, which is committed only in the
					// else branch below.
					transaction.addToBackStack(null);

					// In build mode getArguments() must hold the "e" and "key" parcelables, which
					// are copied into the new bundle along with root set to 1.
					if(getTag() != null && getTag().equals("build")) {
						FragmentManager fm = getFragmentManager();
						FragmentTransaction t = fm.beginTransaction();

						Bundle b1 = getArguments();
						Exercise e = b1.getParcelable("e");
						Exercise eEdit = b1.getParcelable("key");
						
						Bundle build = new Bundle(); 
						build.putInt("root",1); 
						build.putParcelable("e",e); 
						
						build.putParcelable("key",eEdit); 
						build.putString("muscle", Query);
						build.putString("type","Advanced Search");

						ExerciseList EList = new ExerciseList(); 
						EList.setArguments(build);

						t.replace(R.id.fragment_container,EList).commit();	
					} else transaction.replace(R.id.main,EL).commit();

				} else Toast.makeText(getActivity(), "Select something", Toast.LENGTH_SHORT).show();
				// Closed on both the navigate and the toast path, after the query string has been
				// built.
				dbA.close();
			}
		});
		return v;
	}

	//Initialize all parameters to search within the database
	private void initializeSearchParams() {
		Search = etSearch.getText().toString();
		isChecked[0] = cbStrength.isChecked();
		isChecked[1] = cbStretching.isChecked();
		isChecked[2] = cbWarmUp.isChecked();
	}

	//Initialize views
	private void initialize(View v) {
		etSearch = (EditText) v.findViewById(R.id.etSearch);
		
		sEquipment = (Spinner) v.findViewById(R.id.sSearch_Equipment);
		sPrimaryMuscle = (Spinner) v.findViewById(R.id.sSearch_Primary_Muscle);
		sSecondaryMuscle = (Spinner) v.findViewById(R.id.sSearch_Secondary_Muscle);
		sDifficulty = (Spinner) v.findViewById(R.id.sSearch_Difficulty);
	

		aEquipment = this.getResources().getStringArray(R.array.Equipment);
		aMuscles = this.getResources().getStringArray(R.array.Muscle_array);
		aDifficulty = this.getResources().getStringArray(R.array.Difficulty);
		
		Equipment = new ArrayList<String>();
		Muscles = new ArrayList<String>();
		Difficulty = new ArrayList<String>();

		// Must run after the string arrays are loaded, since it copies them into the lists that
		// the adapters below wrap.
		setListToDefault();

		sEquipment.setAdapter(new TextListAdapter(getActivity(), Equipment,"#3498db",20));
		sPrimaryMuscle.setAdapter(new TextListAdapter(getActivity(), Muscles,"#3498db",20));
		// Both muscle spinners share the Muscles list, so a position means the same muscle in
		// either spinner.
		sSecondaryMuscle.setAdapter(new TextListAdapter(getActivity(), Muscles,"#3498db",20));
		sDifficulty.setAdapter(new TextListAdapter(getActivity(), Difficulty,"#3498db",20));

		sPrimaryMuscle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				initializeSearchParams();
				// Position 0 is the "-" entry and clears the filter; for example, position 3
				// stores Muscles.get(3), which is aMuscles[2].
				if(position == 0) selectedItems[0] = null;
				else selectedItems[0] = Muscles.get(position);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});

		sSecondaryMuscle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Same mapping as the primary spinner, but written to slot 1.
				if(position == 0) selectedItems[1] = null;
				else selectedItems[1]  = Muscles.get(position);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});

		sEquipment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if(position == 0) selectedItems[2] = null;
				else if(Equipment.get(position).equals("No Equipment")) selectedItems[2] = "null";
				else selectedItems[2] = Equipment.get(position);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});

		sDifficulty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position,long arg3) {	
				// Position 0 clears the difficulty filter; any other position stores that
				// Difficulty entry.
				if(position == 0) selectedItems[3] = null;
				else selectedItems[3]  = Difficulty.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});

		tvPrimMuscle = (TextView) v.findViewById(R.id.tvSearch_Primary_Muscle);
		tvSecMuscle = (TextView) v.findViewById(R.id.tvSearch_Secondary_Muscle);
		tvDiff = (TextView) v.findViewById(R.id.tvSearch_Difficulty);
		tvEquip = (TextView) v.findViewById(R.id.tvSearch_Equipment);
		
		cbWarmUp = (CheckBox) v.findViewById(R.id.cbWarmUp);
		cbStrength = (CheckBox) v.findViewById(R.id.cbStrength);
		cbStretching = (CheckBox) v.findViewById(R.id.cbStretching);
		
		cbWarmUp.setTypeface(tfAvLight);
		cbStrength.setTypeface(tfAvLight);
		cbStretching.setTypeface(tfAvLight);

		tvPrimMuscle.setTypeface(tfAvLight);
		tvSecMuscle.setTypeface(tfAvLight);
		tvDiff.setTypeface(tfAvLight);
		tvEquip.setTypeface(tfAvLight);
		
	}

	//Fill the spinner lists with a "-" default entry plus all options, and clear the selections
	private void setListToDefault() {
		// The "-" at index 0 shifts each resource entry up by one, so spinner position n maps to
		// array index n-1, as the listeners assume.
		Equipment.add(0,"-");
		Muscles.add(0,"-");
		Difficulty.add(0,"-");

		for(int i = 0; i < aEquipment.length; i ++)
			Equipment.add(aEquipment[i]);
		for(int i = 0; i < aDifficulty.length; i ++)
			Difficulty.add(aDifficulty[i]);
		for(int i = 0; i < aMuscles.length; i ++)
			Muscles.add(aMuscles[i]);
		// Resets all four filter slots, so no stale selection carries into a search.
		for(int i = 0; i < selectedItems.length; i ++)
			selectedItems[i] = null;
	}
}
