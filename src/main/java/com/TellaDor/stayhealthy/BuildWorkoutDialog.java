/*
 * Dialog that edits one slot of the workout being built. newInstance packs the dialog style and
 * the Exercise into the arguments and keeps the grid adapter on the instance. onCreateView exposes
 * the reps and sets fields through static fields. It then loads a child fragment into the dialog's
 * container: the finder for an empty slot or the editor for a filled one. Done copies both fields'
 * text onto the Exercise, refreshes the grid and closes the dialog.
 */
package com.TellaDor.stayhealthy;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.TellaDor.stayhealthy.DatabaseHelper.Exercise;
import com.TellaDor.stayhealthy.ListAdapters.BuildWorkoutGridViewAdapter;

/**
 * Edits one exercise of the workout being built. An exercise not chosen yet is found first
 * (BuildWorkoutFindExercise); a chosen one is shown for editing (BuildWorkoutSingleExercise).
 * Done stores the sets and reps and refreshes the workout's grid.
 */
public class BuildWorkoutDialog extends DialogFragment implements View.OnClickListener {

	/**
	 * Static so BuildWorkoutSingleExercise can fill them with the chosen exercise's values.
	 */
	public static EditText etReps, etSets;

	/**
	 * The exercise taken from the arguments; onClick writes the sets and reps into it.
	 */
	Exercise e;
	/**
	 * Set by newInstance; onClick needs it to redraw the workout grid after an edit.
	 */
	BuildWorkoutGridViewAdapter bwGVA;
	Button bDone;

	public static BuildWorkoutDialog newInstance(int style, Exercise e,
			BuildWorkoutGridViewAdapter adapter) {
		BuildWorkoutDialog f = new BuildWorkoutDialog();

		Bundle args = new Bundle();
		args.putInt("style", style);
		args.putParcelable("key", e);
		f.setArguments(args);
		f.bwGVA = adapter;

		return f;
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
		LinearLayout v = (LinearLayout) inflater.inflate(
				R.layout.build_workout_dialog, container, false);

		// The font is loaded from assets each time the view is created, and is applied to both
		// fields and the button.
		Typeface tfAvLight = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Avenir-Light.ttf");

		// Assigned before the child below is shown, because it writes into them.
		etReps = (EditText) v.findViewById(R.id.etReps);
		etSets = (EditText) v.findViewById(R.id.etSets);
		bDone = (Button) v.findViewById(R.id.bDone);

		etReps.setTypeface(tfAvLight);
		etSets.setTypeface(tfAvLight);
		bDone.setTypeface(tfAvLight);
		bDone.setOnClickListener(this);

		// Both children edit this same Exercise object, the one in the workout's list.
		e = getArguments().getParcelable("key");

		Bundle b = new Bundle();
		b.putParcelable("key", e);

		Fragment f;
		// IsNull marks a slot with no exercise chosen yet. For such a slot, root 1 tells the
		// finder chain it runs inside this dialog, so a tap in ExerciseList leads to the editor
		// instead of the main screen.
		if (e.IsNull()) {
			b.putInt("root", 1);
			f = new BuildWorkoutFindExercise();
		} else {
			f = new BuildWorkoutSingleExercise();
		}
		f.setArguments(b);
		// The child manager puts the finder or editor into the dialog's own container, so that
		// fragment lives and dies with the dialog.
		getChildFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, f).commit();

		return v;
	}

	@Override
	public void onClick(View v) {
		// Sets and reps are stored as the raw text typed, and no number check happens here.
		e.setSets(etSets.getText().toString());
		e.setReps(etReps.getText().toString());
		bwGVA.notifyDataSetChanged();
		dismiss();
	}
}
