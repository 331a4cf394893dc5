/*
 * Lets the user build or edit a custom workout: a grid lists the workout's exercises, and a
 * sliding panel holds summary counts and buttons that open dialogs for muscles, equipment, sports,
 * summary, type, gender and difficulty. All edits go straight into the shared Workout `w`, whose
 * exercise list always ends with one blank Exercise that the grid shows as the "add" cell. The
 * boolean checked arrays on `w` line up by index with the string arrays loaded from resources, and
 * the dialogs read and write both. On save, the fields are validated, the trailing blank is
 * dropped, the workout is inserted or updated through UserDatabaseHandler, and the fragment is
 * replaced with WorkoutMain. initialize must set up `w` before initializeSlidingPanel, and both
 * must run before initializeEditor, which needs the text views and arrays.
 */
package com.TellaDor.stayhealthy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TellaDor.stayhealthy.DatabaseHelper.Exercise;
import com.TellaDor.stayhealthy.DatabaseHelper.UserDatabaseHandler;
import com.TellaDor.stayhealthy.DatabaseHelper.Workout;
import com.TellaDor.stayhealthy.ListAdapters.BuildWorkoutGridViewAdapter;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

public class BuildWorkoutMain extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	TextView tvExerciseNum, tvTargetMuscle, tvEquipment, tvWorkout_Type,
			tvGender, tvSummary, tvExerciseNumtitle, tvTargetMuscle_Title, tvWorkout_Type_Title,
			tvEquipment_Title, tvSummary_Title, tvGender_Title, tvTargetSport, tvTargetSport_Title,
			tvDifficulty, tvDifficulty_Title;
	Button bSave, bEditTMuscle, bEquipment, bWorkoutType, bGender, bEditSummary;
	BuildWorkoutGridViewAdapter bwGVA;
	Button bEditSport, bDifficulty;
	public static final String SAVED_STATE_ACTION_BAR_HIDDEN = "saved_state_action_bar_hidden";
	ArrayList<String> MuscleList;
	String errorMessage = "";
	AlertDialog.Builder adWorkoutType, adTargetMuscle, adEquipment, adText,
			adSport, adNumber_Ex;
	GridView gv;
	ImageView ivToggle;
	String[] EquipmentArray, MuscleArray, SportArray, AssistedMuscleArray;
	SlidingUpPanelLayout layout;
	Typeface AvLight;
	/**
	 * Static so the exercise dialog and other code can reach the exercise chosen in onItemClick.
	 */
	public static Exercise selectedExercise;
	Workout w;
	/**
	 * True only when a workout argument arrives that is not prebuilt; saveWorkout then updates the
	 * stored row instead of inserting a new one.
	 */
	boolean fromEdit = false;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		RelativeLayout v = (RelativeLayout) inflater.inflate(
				R.layout.build_workout_main, container, false);
		layout = (SlidingUpPanelLayout) v.findViewById(R.id.sliding_layout);
		layout.setShadowDrawable(getActivity().getResources().getDrawable(
				R.drawable.above_shadow));
		// A null drag view together with an anchor point of 0 leaves the panel to be opened
		// through ivToggle's touch listener, which calls expandPane.
		layout.setDragView(null);
		layout.setAnchorPoint(0f);
		layout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

			@Override
			public void onPanelSlide(View panel, float slideOffset) {

			}

			@Override
			public void onPanelCollapsed(View panel) {

			}

			@Override
			public void onPanelExpanded(View panel) {

			}

			@Override
			public void onPanelAnchored(View panel) {

			}
		});
		boolean actionBarHidden = false;
		// Restores the action bar visibility flag from a recreated state; a fresh start keeps the
		// action bar shown.
		if (savedInstanceState != null) {
			actionBarHidden = savedInstanceState.getBoolean(
					SAVED_STATE_ACTION_BAR_HIDDEN, false);
		}
		if (actionBarHidden) {
			getActivity().getActionBar().hide();
		}
		initialize(v);
		return v;
	}

	private void initialize(View v) {

		AvLight = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Avenir-Light.ttf");

		// An argument workout is edited in place; with no arguments, an empty Workout is built.
		Bundle b = getArguments();
		if (b != null) {
			w = (Workout) b.getSerializable("workout");
			w.setEditMode(true);
			if (!w.isPrebuilt())
				fromEdit = true;
		} else {
			w = new Workout();
		}
		// Cleared after fromEdit is decided, so a prebuilt workout gets saved as a new custom copy
		// and not as an update.
		w.setPrebuilt(false);
		
		// An empty difficulty gets a default, so the difficulty field and the save flow never see
		// an empty value.
		if (w.getDifficulty().equals(""))
			w.setDifficulty("Intermediate");

		// Trailing blank entry acts as the "add exercise" cell in the grid
		w.addExercise(new Exercise());
		ActionbarHelper.buildWorkoutActiobarTitle(getActivity(),
				"Workout Name");
		gv = (GridView) v.findViewById(R.id.build_workout_gridview);
		bwGVA = new BuildWorkoutGridViewAdapter(getActivity(), w);
		gv.setAdapter(bwGVA);

		gv.setOnItemClickListener(BuildWorkoutMain.this);
		gv.setOnItemLongClickListener(BuildWorkoutMain.this);
		bwGVA.notifyDataSetChanged();

		initializeSlidingPanel(v);

		// A workout passed in (one being edited, or the first page's) fills the editor fields and
		// checked flags.
		if (b != null) {

			initializeEditor();

		}

	}

	public void onDestroy() {
		super.onDestroy();

		// Strips every entry whose IsNull() is true; the i-- re-checks the same index after
		// removal, because the following items shift down by one.
		for (int i = 0; i < w.getExerciseList().size(); i++) {
			if (w.getExercise(i).IsNull()) {

				w.removeExercise(i);
				i--;

			}

		}
	}

	private void initializeEditor() {

		ActionbarHelper.et.setText(w.getName());
		// Subtracting one leaves out the trailing "add" cell, so a list of 4 entries shows 3.
		tvExerciseNum.setText(w.getExerciseList().size() - 1 + "");
		tvTargetMuscle.setText(w.getTargetMuscleList().size() + "");
		// substring(0, 14) throws when the summary is shorter than 14 characters; the catch then
		// shows the whole text, so "Leg day" appears as-is.
		try {
			tvSummary.setText(w.getSummary().substring(0, 14) + "...");
		} catch (IndexOutOfBoundsException e) {
			tvSummary.setText(w.getSummary());
		}
		try {
			// A comma-separated type shows only its first part, so "Cardio,HIIT" displays
			// "Cardio".
			tvWorkout_Type.setText(w.getWorkoutType().split(",")[0]);
		} catch (Exception e) {
			tvWorkout_Type.setText(w.getWorkoutType());

		}

		tvTargetSport.setText(w.getSportList().size() + "");
		tvEquipment.setText(w.getEquipmentList().size() + "");
		tvGender.setText(w.getGender());
		tvDifficulty.setText(w.getDifficulty());

		// Rebuilds the checked flags from the stored lists so the multi-choice dialogs open with
		// the saved choices ticked; matching ignores case and surrounding spaces.
		for (int i = 0; i < MuscleArray.length; i++) {

			if (containsEqualsIgnoreCase(w.getTargetMuscleList(),
					MuscleArray[i])) {
				w.getCheckedTargetMuscleArray()[i] = true;

			}

		}

		for (int i = 0; i < EquipmentArray.length; i++) {

			if (containsEqualsIgnoreCase(w.getEquipmentList(), EquipmentArray[i])) {
				w.getCheckedEquipmentArray()[i] = true;
			}

		}

		for (int i = 0; i < SportArray.length; i++) {

			if (containsEqualsIgnoreCase(w.getSportList(), SportArray[i])) {
				w.getCheckedSportArray()[i] = true;

			}

		}

	}

	/**
	 * Trims both sides before a case-insensitive compare, so " Chest" matches "chest"; returns
	 * false for an empty list.
	 */
	boolean containsEqualsIgnoreCase(ArrayList<String> list, String value) {
		for (String item : list) {
			if (value.trim().equalsIgnoreCase(item.trim())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {

		// Any grid interaction turns off the edit mode that initialize set on an argument workout.
		w.setEditMode(false);
		Vibrator v = (Vibrator) getActivity().getSystemService(
				Context.VIBRATOR_SERVICE);
		v.vibrate(200);

		// A long press on the trailing "add" cell offers bulk add; a long press on any other cell
		// asks whether to remove that exercise.
		if (position == w.getExerciseList().size() - 1) {
			adNumber_Ex = new AlertDialog.Builder(getActivity());

			String[] numbers = new String[20];

			for (int i = 0; i < 20; i++) {
				numbers[i] = (i + 1) + "";
			}

			adNumber_Ex.setItems(numbers, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					// `which` is zero-based while the labels start at 1, so the loop runs which+1
					// times: choosing "3" (which = 2) appends three blank exercises.
					for (int i = 0; i <= which; i++) {
						w.addExercise(new Exercise());
					}
					bwGVA.notifyDataSetChanged();
					tvExerciseNum.setText(w.getExerciseList().size() - 1 + "");
				}

			});
			adNumber_Ex.setTitle("Add Multiple Exercises");
			AlertDialog ad = adNumber_Ex.create();
			ad.show();

		} else {
			// The removal is packaged as a Thread and handed to the two-button confirmation
			// dialog, which decides whether and when it runs.
			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {

					w.getExerciseList().remove(position);
					tvExerciseNum.setText(w.getExerciseList().size() - 1 + "");

					bwGVA.notifyDataSetChanged();

				}

			});

			Alert.Two_Button_Dialog(getActivity(), AvLight,
					"Are you sure you want to remove this exercise?",
					"Remove Exercise", t).show();

		}

		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		w.setEditMode(false);
		// Tapping a real exercise opens its editor dialog; tapping the trailing cell appends a new
		// blank, which becomes the new "add" cell while the old blank turns into a regular item.
		if (position != w.getExerciseList().size() - 1) {
			FragmentTransaction ft = getActivity()
					.getSupportFragmentManager()
					.beginTransaction();
			Fragment prev = getActivity().getSupportFragmentManager()
					.findFragmentByTag("dialog");
			if (prev != null) {
				ft.remove(prev);
			}
			ft.addToBackStack(null);

			// Stored in the static field as well as passed to the dialog, together with the
			// adapter so the grid can refresh afterwards.
			selectedExercise = w.getExercise(position);
			// Create and show the dialog.
			DialogFragment newFragment = BuildWorkoutDialog.newInstance(2,
					selectedExercise, bwGVA);

			newFragment.show(getFragmentManager(), "dialog");
		} else {

			Exercise e = new Exercise();
			w.addExercise(e);
			bwGVA.notifyDataSetChanged();
			tvExerciseNum.setText(w.getExerciseList().size() - 1 + "");

		}

	}

	/**
	 * Builds a dialog around an EditText prefilled with the current summary; Done writes the text
	 * back into `w`, and Cancel dismisses it without changing anything.
	 */
	private AlertDialog textDialog(String title, int root) {

		adText = new AlertDialog.Builder(getActivity());
		View v = getActivity().getLayoutInflater().inflate(R.layout.edittext,
				null);
		adText.setView(v);
		final AlertDialog d = adText.create();

		TextView tvTitle = (TextView) v.findViewById(R.id.tvAD_Title);
		final EditText et = (EditText) v.findViewById(R.id.etGeneral);
		Button bAdDone = (Button) v.findViewById(R.id.bDone);
		Button bADCancel = (Button) v.findViewById(R.id.bCancel);

		et.setText(w.getSummary());
		tvTitle.setText(title);

		tvTitle.setTypeface(AvLight);
		et.setTypeface(AvLight);
		bAdDone.setTypeface(AvLight);
		bADCancel.setTypeface(AvLight);

		bAdDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				w.setSummary(et.getText().toString());

				// Summaries longer than 15 characters are cut for display: "Upper body strength"
				// (19 chars) shows as "Upper body stre...", while the full text stays in `w`.
				if (w.getSummary().length() > 15)
					tvSummary
							.setText(w.getSummary().substring(0, 15) + "...");
				else
					tvSummary.setText(w.getSummary() + "");
				d.dismiss();

			}

		});

		bADCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				d.dismiss();

			}

		});

		return d;
	}

	/**
	 * The dialog shows labels from AssistedMuscleArray, but the value stored for index `which`
	 * comes from MuscleArray, so the two resource arrays are read together by position.
	 */
	private void targetMuscleDialog() {

		adTargetMuscle = new AlertDialog.Builder(getActivity());

		// The builder gets w's own checked array, and the listener also sets the same flag, so the
		// ticks stay in step with the list while the builder is reused.
		adTargetMuscle
				.setMultiChoiceItems(AssistedMuscleArray, w
						.getCheckedTargetMuscleArray(),
						new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {
								// Unchecking removes the muscle only when it is present, so a list
								// without it is left as it is; either branch refreshes the count
								// shown.
								if (isChecked) {
									w.getTargetMuscleList().add(
											MuscleArray[which]);
									w.getCheckedTargetMuscleArray()[which] = true;
									tvTargetMuscle.setText(w
											.getTargetMuscleList().size()
											+ "");

								} else if (w.getTargetMuscleList().contains(
										MuscleArray[which])) {

									// Else, if the item is already in the array,
									// remove it

									w.getTargetMuscleList().remove(
											MuscleArray[which]);
									w.getCheckedTargetMuscleArray()[which] = false;
									tvTargetMuscle.setText(w
											.getTargetMuscleList().size()
											+ "");
								}
							}
						});
		adTargetMuscle
				.setTitle("Target Muscles")
				.setPositiveButton("Done",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create();
	}

	/**
	 * Built once in initializeSlidingPanel and shown again on every press of the equipment button;
	 * ticks add the equipment name to the list and set its flag.
	 */
	private void EquipmentDialog() {

		adEquipment = new AlertDialog.Builder(getActivity());

		adEquipment.setMultiChoiceItems(EquipmentArray, w
				.getCheckedEquipmentArray(),
				new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which,
							boolean isChecked) {
						if (isChecked) {
							w.getEquipmentList().add(EquipmentArray[which]);
							w.getCheckedEquipmentArray()[which] = true;
							tvEquipment
									.setText(w.getEquipmentList().size() + "");

						} else if (w.getEquipmentList().contains(
								EquipmentArray[which])) {

							// Else, if the item is already in the array, remove
							// it

							w.getEquipmentList().remove(EquipmentArray[which]);
							w.getCheckedEquipmentArray()[which] = false;
							tvEquipment
									.setText(w.getEquipmentList().size() + "");
						}
					}
				});
		adEquipment.setTitle("Equipment").setPositiveButton("Done",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
	}

	/**
	 * Same pattern as the equipment dialog, except that the presence test before removal ignores
	 * case and whitespace.
	 */
	private void SportDialog() {

		adSport = new AlertDialog.Builder(getActivity());

		adSport.setMultiChoiceItems(SportArray,
				w.getCheckedSportArray(),
				new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which,
							boolean isChecked) {
						if (isChecked) {
							w.getSportList().add(SportArray[which]);
							w.getCheckedSportArray()[which] = true;
							tvTargetSport.setText(w.getSportList().size() + "");

						} else if (containsEqualsIgnoreCase(w.getSportList(), SportArray[which])) {

							// Else, if the item is already in the array, remove
							// it

							w.getSportList().remove(SportArray[which]);
							w.getCheckedSportArray()[which] = false;
							tvTargetSport.setText(w.getSportList().size() + "");
						}
					}
				});
		adSport.setTitle("Target Sport").setPositiveButton("Done",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
	}

	/**
	 * One builder serves three resource arrays; the resource id picks the title and the field
	 * written, and any id other than workoutType or gender is treated as difficulty.
	 */
	private void SingleChoiceDialog(final int array) {
		adWorkoutType = new AlertDialog.Builder(getActivity());
		// Rebuilt on each button press, so onClick must call this before adWorkoutType.show().
		final String[] items = getResources().getStringArray(array);
		if (array == R.array.workoutType)
			adWorkoutType.setTitle("Select Workout Type");
		else if (array == R.array.gender)
			adWorkoutType.setTitle("Select Target Gender");
		else
			adWorkoutType.setTitle("Select Difficulty");

		adWorkoutType.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		adWorkoutType.setItems(items,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (array == R.array.workoutType) {
							w.setWorkoutType(items[which]);
							tvWorkout_Type.setText(items[which]);
						} else if (array == R.array.gender) {
							w.setGender(items[which]);
							tvGender.setText(items[which]);
						} else {

							w.setDifficulty(items[which]);
							tvDifficulty.setText(items[which]);

						}
					}
				}).create();
	}

	private void initializeSlidingPanel(View v) {

		// The string arrays must be loaded before the checked arrays are sized and before the
		// dialogs are built, since both depend on their lengths and contents.
		AssistedMuscleArray = getResources().getStringArray(
				R.array.Assisted_Muscle_array);
		MuscleArray = getResources().getStringArray(R.array.Muscle_array);
		EquipmentArray = getResources().getStringArray(R.array.Equipment);
		SportArray = getResources().getStringArray(R.array.Sports);

		// A flag array is created only when missing, so an incoming workout keeps its existing
		// flags; a new array has one false entry per resource item.
		if (w.getCheckedTargetMuscleArray() == null)
			w.setCheckedTargetMuscleArray(new boolean[MuscleArray.length]);
		if (w.getCheckedEquipmentArray() == null)
			w.setCheckedEquipmentArray(new boolean[EquipmentArray.length]);
		if (w.getCheckedSportArray() == null)
			w.setCheckedSportArray(new boolean[SportArray.length]);

		tvExerciseNumtitle = (TextView) v
				.findViewById(R.id.tvNumber_of_Exercises_Title);
		tvExerciseNum = (TextView) v.findViewById(R.id.tvNumber_of_Exercises);
		tvTargetMuscle_Title = (TextView) v
				.findViewById(R.id.tvTarget_Muscle_Number_Title);
		tvTargetMuscle = (TextView) v
				.findViewById(R.id.tvTarget_Muscle_Number);
		tvEquipment_Title = (TextView) v.findViewById(R.id.tvEquipment_Title);
		tvEquipment = (TextView) v.findViewById(R.id.tvEquipment);
		tvSummary_Title = (TextView) v.findViewById(R.id.tvSummary_Title);
		tvSummary = (TextView) v.findViewById(R.id.tvSummary);
		tvTargetSport_Title = (TextView) v
				.findViewById(R.id.tvTarget_Sport_Title);
		tvTargetSport = (TextView) v.findViewById(R.id.tvTarget_Sport);
		tvWorkout_Type = (TextView) v.findViewById(R.id.tvWorkout_Type);
		tvWorkout_Type_Title = (TextView) v
				.findViewById(R.id.tvWorkout_Type_Title);
		tvGender_Title = (TextView) v.findViewById(R.id.tvGender_Title);
		tvGender = (TextView) v.findViewById(R.id.tvGender);
		tvDifficulty_Title = (TextView) v.findViewById(R.id.tvDifficulty_Title);
		tvDifficulty = (TextView) v.findViewById(R.id.tvDifficulty);

		ivToggle = (ImageView) v.findViewById(R.id.ivToggle);
		ivToggle.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.ivToggle) {
					layout.expandPane();
				}
				// Returning false lets the touch continue on to the view's normal handling after
				// the panel is opened.
				return false;
			}
		});

		bSave = (Button) v.findViewById(R.id.bSave);
		bEditSport = (Button) v.findViewById(R.id.bEdit_Sport);
		bEditSummary = (Button) v.findViewById(R.id.bEdit_Summary);
		bEditTMuscle = (Button) v.findViewById(R.id.bEdit_Target_Muscles);
		bEquipment = (Button) v.findViewById(R.id.bAddEquipment);
		bWorkoutType = (Button) v.findViewById(R.id.bWorkout_Type);
		bGender = (Button) v.findViewById(R.id.bSet_Gender);
		bDifficulty = (Button) v.findViewById(R.id.bDifficulty);

		tvExerciseNumtitle.setTypeface(AvLight);
		tvExerciseNum.setTypeface(AvLight);
		tvTargetSport_Title.setTypeface(AvLight);
		tvTargetSport.setTypeface(AvLight);
		tvEquipment_Title.setTypeface(AvLight);
		tvEquipment.setTypeface(AvLight);
		tvSummary_Title.setTypeface(AvLight);
		tvSummary.setTypeface(AvLight);
		
		tvTargetMuscle_Title.setTypeface(AvLight);
		tvTargetMuscle.setTypeface(AvLight);
		tvWorkout_Type.setTypeface(AvLight);
		tvWorkout_Type_Title.setTypeface(AvLight);
		tvGender.setTypeface(AvLight);
		tvGender_Title.setTypeface(AvLight);
		tvDifficulty_Title.setTypeface(AvLight);
		tvDifficulty.setTypeface(AvLight);
		
		bSave.setTypeface(AvLight);
		bEditSport.setTypeface(AvLight);
		bEditSummary.setTypeface(AvLight);
		bEditTMuscle.setTypeface(AvLight);
		bEquipment.setTypeface(AvLight);
		bWorkoutType.setTypeface(AvLight);
		bGender.setTypeface(AvLight);
		bDifficulty.setTypeface(AvLight);


		bEditTMuscle.setOnClickListener(this);
		bEditSummary.setOnClickListener(this);
		bEditSport.setOnClickListener(this);
		bSave.setOnClickListener(this);
		bWorkoutType.setOnClickListener(this);
		bEquipment.setOnClickListener(this);
		bGender.setOnClickListener(this);
		bDifficulty.setOnClickListener(this);
		// The multi-choice builders are created last, once the arrays and w's checked arrays
		// exist; onClick then just shows them.
		targetMuscleDialog();
		EquipmentDialog();
		SportDialog();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bSave:

			// checkFields is called again in each branch and rewrites errorMessage each time; the
			// result picks between a blocking error, a confirm-then-save prompt, or an immediate
			// save.
			if (checkFields() == 0) {

				Alert.Single_Button_Dialog(getActivity(), AvLight, errorMessage,
						"Wait a Sec!", false).show();

			} else if (checkFields() == 1) {

				// The panel is opened before the prompt, presumably so the empty field the message
				// names is in view; saveWorkout runs only through the dialog's action.
				layout.expandPane();
				Thread t = new Thread(new Runnable() {

					@Override
					public void run() {

						saveWorkout();

					}
				});

				Alert.Two_Button_Dialog(getActivity(), AvLight, errorMessage,
						"Wait a sec!", t).show();

			} else if (checkFields() == 2) {
				saveWorkout();
			}
			break;
		case R.id.bEdit_Target_Muscles:
			adTargetMuscle.show();

			break;
		case R.id.bAddEquipment:
			adEquipment.show();
			break;
		case R.id.bEdit_Summary:
			textDialog("Summary",0).show();
			break;
		case R.id.bEdit_Sport:
			adSport.show();
			break;
		case R.id.bWorkout_Type:
			SingleChoiceDialog(R.array.workoutType);
			adWorkoutType.show();
			break;
		case R.id.bSet_Gender:
			SingleChoiceDialog(R.array.gender);
			adWorkoutType.show();
			break;
		case R.id.bDifficulty:
			SingleChoiceDialog(R.array.Difficulty);
			adWorkoutType.show();
		}

	}

	/**
	 * Takes the name from the action bar field and drops the trailing blank before writing, so the
	 * stored list holds only real exercises.
	 */
	private void saveWorkout() {
		w.setName(ActionbarHelper.et.getText().toString());
		w.getExerciseList().remove(w.getExerciseList().size() - 1);
		UserDatabaseHandler dbH = new UserDatabaseHandler(getActivity());

		if (fromEdit)
			dbH.updateCustomWorkot(w);
		else
			dbH.addCustomWorkout(w);
		dbH.close();
		FragmentManager fragmentManager = getActivity()
				.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		transaction.addToBackStack(null);
		// Pops the current back stack entry and then swaps the main container to WorkoutMain
		// through the new transaction.
		fragmentManager.popBackStack();
		transaction.replace(R.id.main,
				new WorkoutMain()).commit();
	}

	// 0 = blocking error, 1 = optional field missing (ask first), 2 = ready to save
	private int checkFields() {
		// Starts at 0, so any failure that sets no other value, including a false checkExercises,
		// ends up blocking.
		int boo = 0;

		if (ActionbarHelper.et.getText().toString().equals("")
				|| ActionbarHelper.et.getText() == null) {

			errorMessage = "You must name the workout.";

		}

		else if (w.getExerciseList().size() < 3) {

			errorMessage = "You must add at least two exercises.";

		} else {

			// Optional fields are checked in order (muscles, equipment, sport, summary), and only
			// the first one missing is reported.
			if (checkExercises()) {

				if (w.getTargetMuscleList().size() == 0) {

					errorMessage = "Are you sure you dont want to set any target muscles? This can help you sort your workouts.";
					boo = 1;
				} else if (w.getEquipmentList().size() == 0) {

					errorMessage = "Are you sure you dont want to set the equipment that is needed for this workout?";
					boo = 1;
				} else if (w.getSportList().size() == 0) {

					errorMessage = "Are you sure you dont want to select a sport? This can help you sort your workouts.";
					boo = 1;
				} else if (w.getSummary().equals("")) {

					errorMessage = "Are you sure you dont want to write a workout summary? It is helpful to others if you decide to share your workout.";
					boo = 1;
				} else
					boo = 2;

			}
		}

		return boo;
	}


	/**
	 * Checks every entry except the trailing blank; for each one, a missing exercise file is
	 * reported before missing sets, and missing sets before missing reps.
	 */
	private boolean checkExercises() {

		boolean complete = true;

		// The loop does not stop at a failure, so errorMessage ends up describing the last
		// incomplete exercise: if exercises 1 and 3 lack reps, the message names exercise 3.
		for (int i = 0; i < w.getExerciseList().size() - 1; i++) {

			Exercise e = w.getExercise(i);

			if (e.getFilepath().equals("")) {
				errorMessage = "You must select an exercise for each item in your workout.";
				complete = false;

			} else if (e.getSets().equals("")) {
				// i + 1 gives the one-based position shown to the user.
				errorMessage = "Exercise " + (i + 1)
						+ " is missing a value for sets.";
				complete = false;

			} else if (e.getReps().equals("")) {
				errorMessage = "Exercise " + (i + 1)
						+ " is missing a value for reps.";
				complete = false;

			}

		}

		return complete;

	}
}
