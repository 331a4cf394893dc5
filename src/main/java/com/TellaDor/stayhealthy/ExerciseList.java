/*
 * Reads its arguments, loads the matching exercises from the local DatabaseHandler, and shows them
 * through ExerciseListAdapter or shows an empty-result message. A tap routes the exercise by where
 * the list lives. Inside the builder dialog, it swaps the dialog's container to
 * BuildWorkoutSingleExercise with both the slot and the chosen exercise. Otherwise, it pushes
 * SingleExercise onto the main frame's back stack. The handler is closed right after the query, so
 * the screen works only from the returned list.
 */
package com.TellaDor.stayhealthy;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.TellaDor.stayhealthy.DatabaseHelper.DatabaseHandler;
import com.TellaDor.stayhealthy.DatabaseHelper.Exercise;
import com.TellaDor.stayhealthy.ListAdapters.ExerciseListAdapter;

import java.util.ArrayList;

/**
 * Lists the exercises of one type ("type", an exercise table) for one primary muscle ("muscle"),
 * or, with the type "Advanced Search", those that the query in "muscle" finds. A "root" of 1 means
 * it runs inside BuildWorkoutDialog: a tap then picks the exercise for the one under "key".
 */
public class ExerciseList extends Fragment implements AdapterView.OnItemClickListener {

	ListView lv;
	ArrayList<Exercise> eList;
	Bundle b;
	/**
	 * 0 when the argument is absent, which is the normal screen; 1 inside BuildWorkoutDialog.
	 */
	int root;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout v = (LinearLayout) inflater.inflate(R.layout.exercise_list,
				container, false);

		b = getArguments();
		root = b.getInt("root", 0);
		// Inside the builder (root 1) the action bar title is left as it is.
		if (root != 1)
			ActionbarHelper.setActiobarTitle("Find an Exercise", getActivity());
		String muscle = b.getString("muscle");
		String type = b.getString("type");

		DatabaseHandler DH = new DatabaseHandler(getActivity());
		// For Advanced Search, the muscle argument carries the whole query, so what "muscle" means
		// depends on type.
		if (type.equals("Advanced Search"))
			eList = DH.getExercisesFromQuery(muscle);
		else
			eList = DH.getAllPrimarymuscleExercises(type, muscle);
		DH.close();

		lv = (ListView) v.findViewById(R.id.lvExercises);

		// With no results, no adapter or click listener is set, so onItemClick never runs on an
		// empty list.
		if (eList.size() == 0) {
			TextView tvNoResult = (TextView) v.findViewById(R.id.tvNoExercises);
			tvNoResult.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
					"fonts/Avenir-Light.ttf"));
			tvNoResult.setVisibility(View.VISIBLE);
		} else {
			// The adapter inserts a null header entry before each first letter into eList
			// itself, so list positions index eList directly.
			lv.setAdapter(new ExerciseListAdapter(getActivity(), eList, true));
			lv.setOnItemClickListener(this);
		}
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Exercise e = eList.get(position);
		// Letter headers are null entries and open nothing.
		if (e == null)
			return;

		Bundle bundle = new Bundle();
		if (root == 1) {
			// Copies the tapped exercise into the one being edited, inside the dialog's container.
			bundle.putParcelable("key", b.getParcelable("key"));
			bundle.putParcelable("e", e);
			bundle.putBoolean("fromlist", true);

			Fragment f = new BuildWorkoutSingleExercise();
			f.setArguments(bundle);
			// This replace is not put on the back stack.
			getFragmentManager().beginTransaction()
					.replace(R.id.fragment_container, f).commit();
		} else {
			bundle.putParcelable("e", e);

			Fragment f = new SingleExercise();
			f.setArguments(bundle);

			FragmentTransaction transaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
			// Back returns to this list, which is rebuilt and queried again.
			transaction.addToBackStack(null);
			transaction.replace(R.id.main, f).commit();
		}
	}
}
