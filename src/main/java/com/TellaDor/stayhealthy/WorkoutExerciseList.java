/*
 * Shows a Workout's exercises with ExerciseListAdapter and, on a tap, opens the chosen exercise in
 * MyDialogFragment. The dialog is a thin shell: it stores the style and the Exercise in its
 * arguments. In onCreateView it places a SingleExercise, under the "exdialog" tag, into its own
 * container through the child fragment manager.
 */
package com.TellaDor.stayhealthy;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.TellaDor.stayhealthy.DatabaseHelper.Exercise;
import com.TellaDor.stayhealthy.DatabaseHelper.Workout;
import com.TellaDor.stayhealthy.ListAdapters.ExerciseListAdapter;

/**
 * The exercises of the Workout passed under "w". A tap shows the exercise in a dialog.
 */
public class WorkoutExerciseList extends Fragment implements AdapterView.OnItemClickListener {

	ListView lv;
	Workout w;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout v = (LinearLayout) inflater.inflate(R.layout.exercise_list,
				container, false);

		// The Workout travels in the bundle by serialization, while each Exercise goes as a
		// Parcelable.
		w = (Workout) getArguments().getSerializable("w");

		lv = (ListView) v.findViewById(R.id.lvExercises);
		// The flag here is false, unlike in the search list, and taps index the workout with the
		// raw position, so rows must line up one to one with w's exercises.
		lv.setAdapter(new ExerciseListAdapter(getActivity(), w.getExerciseList(), false));
		lv.setOnItemClickListener(this);
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getFragmentManager is the manager that holds this fragment, so the dialog shows on top
		// of the current screen.
		MyDialogFragment.show(getFragmentManager(), w.getExercise(position));
	}

	/**
	 * Shows one exercise, under "e", through SingleExercise. The "exdialog" tag makes
	 * SingleExercise leave the action bar's title and menu alone.
	 */
	public static class MyDialogFragment extends DialogFragment {

		public static MyDialogFragment newInstance(int style, Exercise e) {
			MyDialogFragment f = new MyDialogFragment();

			Bundle args = new Bundle();
			args.putInt("style", style);
			args.putParcelable("e", e);
			f.setArguments(args);

			return f;
		}

		/**
		 * Shows the exercise without a title. Any open exercise dialog is removed first, so only
		 * one is shown; the back stack entry lets Back dismiss it.
		 */
		static void show(FragmentManager fm, Exercise e) {
			FragmentTransaction ft = fm.beginTransaction();
			Fragment prev = fm.findFragmentByTag("dialog");
			if (prev != null) {
				ft.remove(prev);
			}
			ft.addToBackStack(null);
			// Style 2 maps to the no-title style in onCreate, and DialogFragment.show adds the
			// dialog to ft and commits it.
			newInstance(2, e).show(ft, "dialog");
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The int picks the style: 1 normal, 2 no title, 3 no frame, 4 no input.
			setStyle(getArguments().getInt("style") - 1, 0);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.exercise_dialog, container, false);

			Bundle b = new Bundle();
			// The Exercise is passed on under the same "e" key, so SingleExercise reads it just as
			// it does when opened from a list.
			b.putParcelable("e", getArguments().getParcelable("e"));

			Fragment f = new SingleExercise();
			f.setArguments(b);
			getChildFragmentManager().beginTransaction()
					.replace(R.id.flExercise_Dialog, f, "exdialog").commit();
			return v;
		}
	}
}
