/*
 * Drives the workout builder through its screens. BuildWorkoutMain is opened from side-menu row 6,
 * and each grid cell opens a BuildWorkoutDialog whose inner fragment finds an exercise by body map
 * or search; Done writes that exercise, with its sets and reps, into the builder's Workout w. The
 * tests cover adding, filling and removing cells, Save's checks in order and its optional-field
 * questions, and the stored result read back through AppHost. They also cover editing a saved
 * custom workout opened from the workouts screen, and the first page that takes a name and muscles
 * before handing them to the builder. The workout name lives in the shared ActionbarHelper.et
 * field rather than in a view of the builder.
 */
package com.TellaDor.stayhealthy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.TellaDor.stayhealthy.DatabaseHelper.Workout;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.TellaDor.stayhealthy.AppHost.click;
import static com.TellaDor.stayhealthy.AppHost.dialog;
import static com.TellaDor.stayhealthy.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuildWorkoutTest
{
	/**
	 * Rebuilt before every test by start(), so login state and terms begin the same each time.
	 */
	MainActivity app;

	@Before
	public void start()
	{
		app = AppHost.start();
	}

	BuildWorkoutMain builder()
	{
		// Row 6 counts the side menu's name header as row 0.
		AppHost.menu(app, 6);
		return (BuildWorkoutMain) AppHost.main(app);
	}

	/** Taps a cell of the grid and gives the BuildWorkoutDialog it opens. */
	BuildWorkoutDialog tap(BuildWorkoutMain b, int position)
	{
		// The dialog is a fragment tagged "dialog" on the activity's manager; its commit only
		// takes effect after idling.
		b.gv.performItemClick(null, position, 0);
		AppHost.idle();
		return (BuildWorkoutDialog) app.getSupportFragmentManager().findFragmentByTag("dialog");
	}

	static Fragment inDialog(BuildWorkoutDialog d)
	{
		// This container holds whichever step the dialog is on: finder, exercise list or single
		// exercise.
		return d.getChildFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/** Picks row 1 of the exercise list in the dialog, sets sets and reps, and presses Done. */
	static void pick(BuildWorkoutDialog d, String sets, String reps)
	{
		((ExerciseList) inDialog(d)).lv.performItemClick(null, 1, 0);
		AppHost.idle();
		done(d, sets, reps);
	}

	static void done(BuildWorkoutDialog d, String sets, String reps)
	{
		((EditText) d.getView().findViewById(R.id.etSets)).setText(sets);
		((EditText) d.getView().findViewById(R.id.etReps)).setText(reps);
		click(d.getView(), R.id.bDone);
	}

	/** Finds an abdominal strength exercise on the body and picks it (Crunch). */
	static void pickByBody(BuildWorkoutDialog d, String sets, String reps)
	{
		click(inDialog(d).getView(), R.id.bAbs);
		// Checking the title confirms the type dialog belongs to Abdominals before a type is
		// chosen.
		assertEquals("Abdominals Exercise Type", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
		// Strength then lists the abdominal strength exercises, and pick() takes the first of
		// them.
		click(dialog(), R.id.bStrength);
		pick(d, sets, reps);
	}

	static String cell(BuildWorkoutMain b, int position, int id)
	{
		// Inflates a fresh cell from the adapter instead of reading a grid child that may not be
		// laid out.
		return text(b.gv.getAdapter().getView(position, null, b.gv), id);
	}

	@Test
	public void cellsAreAddedFilledByBodyOrSearchAndRemovedAfterAsking()
	{
		BuildWorkoutMain b = builder();
		assertEquals("buildwo", b.getTag());
		// A new builder has one cell; tapping it grows the grid to two, so the last cell is the
		// one that adds.
		assertEquals(1, b.gv.getAdapter().getCount());
		b.gv.performItemClick(null, 0, 0);
		assertEquals(2, b.gv.getAdapter().getCount());
		// A long press on the adding cell offers a list, and item 1 took the grid from 2 to 4
		// cells.
		b.gv.getOnItemLongClickListener().onItemLongClick(b.gv, null, 1, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);
		assertEquals(4, b.gv.getAdapter().getCount());
		// The count shown stays one below the cell count: 4 cells against "3" exercises.
		assertEquals("3", text(b.getView(), R.id.tvNumber_of_Exercises));

		BuildWorkoutDialog d = tap(b, 0);
		assertTrue(inDialog(d) instanceof BuildWorkoutFindExercise);
		pickByBody(d, "3", "12");
		// Done closes the dialog and writes the pick into b.w at the tapped cell's index, which
		// the cell then draws.
		assertFalse(d.isAdded());
		assertEquals("Crunch", b.w.getExercise(0).getName());
		assertEquals("3", cell(b, 0, R.id.tvCustomSets));
		assertEquals("12", cell(b, 0, R.id.tvCustomReps));

		d = tap(b, 1);
		BuildWorkoutFindExercise find = (BuildWorkoutFindExercise) inDialog(d);
		// Tab 2 of the dialog's finder is the search page, added to the dialog's child manager
		// under the tag "build".
		find.th.setCurrentTab(2);
		FindExerciseAdvanced search = (FindExerciseAdvanced) d.getChildFragmentManager().findFragmentByTag("build");
		((EditText) search.getView().findViewById(R.id.etSearch)).setText("squat");
		search.cbStrength.setChecked(true);
		click(search.getView(), R.id.bSearch);
		pick(d, "4", "8");
		assertEquals("Squat", b.w.getExercise(1).getName());
		assertEquals("Hard", b.w.getExercise(1).getDifficulty());
		assertEquals("8", cell(b, 1, R.id.tvCustomReps));

		// On a filled cell the long press asks about removal instead of offering the list.
		b.gv.getOnItemLongClickListener().onItemLongClick(b.gv, null, 0, 0);
		assertEquals("Are you sure you want to remove this exercise?", text(dialog(), R.id.tvMessage));
		click(dialog(), R.id.bYes);
		assertEquals(3, b.gv.getAdapter().getCount());
		// Removing cell 0 shifts the later exercises down, so Squat moves from index 1 to 0.
		assertEquals("Squat", b.w.getExercise(0).getName());
	}

	/** Presses Save and gives what the dialog says; closes a one-button dialog. */
	static String save(BuildWorkoutMain b)
	{
		click(b.getView(), R.id.bSave);
		// The newest dialog's message is read first; only error dialogs have an OK button, so
		// yes/no questions stay open for the caller.
		String said = text(dialog(), R.id.tvMessage);
		if (dialog().findViewById(R.id.bOK) != null)
			click(dialog(), R.id.bOK);
		return said;
	}

	/** Opens a field's dialog and taps one of its list items. */
	static void choose(BuildWorkoutMain b, int button, int item)
	{
		click(b.getView(), button);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, 0);
		AppHost.idle();
	}

	@Test
	public void saveSaysWhatIsMissingAsksAboutOptionalFieldsAndSavesToMyWorkouts()
	{
		BuildWorkoutMain b = builder();
		// The name is checked first, even before any exercise cells exist.
		assertEquals("You must name the workout.", save(b));
		ActionbarHelper.et.setText("Abs Twice");
		assertEquals("You must add at least two exercises.", save(b));
		// Tapping the adding cell twice leaves two empty exercise cells.
		b.gv.performItemClick(null, 0, 0);
		b.gv.performItemClick(null, 1, 0);
		assertEquals("You must select an exercise for each item in your workout.", save(b));
		pickByBody(tap(b, 0), "3", "12");
		// Sets are left blank on the second exercise, and the message numbers exercises from 1.
		pickByBody(tap(b, 1), "", "10");
		assertEquals("Exercise 2 is missing a value for sets.", save(b));
		BuildWorkoutDialog d = tap(b, 1);
		// A filled cell reopens straight on the single-exercise step, with the earlier reps in the
		// dialog's static etReps.
		assertTrue(inDialog(d) instanceof BuildWorkoutSingleExercise);
		assertEquals("10", BuildWorkoutDialog.etReps.getText().toString());
		// Sets are filled but reps cleared, so Save now stops at the reps check.
		done(d, "2", "");
		assertEquals("Exercise 2 is missing a value for reps.", save(b));
		done(tap(b, 1), "2", "10");

		choose(b, R.id.bEdit_Target_Muscles, 0);
		assertEquals("1", text(b.getView(), R.id.tvTarget_Muscle_Number));
		choose(b, R.id.bAddEquipment, 1);
		assertEquals("1", text(b.getView(), R.id.tvEquipment));
		choose(b, R.id.bEdit_Sport, 3);
		assertEquals("1", text(b.getView(), R.id.tvTarget_Sport));
		// Choosing sport item 3 a second time removes it, bringing the count back to "0"; that
		// empty sport is what Save later asks about.
		choose(b, R.id.bEdit_Sport, 3);
		assertEquals("0", text(b.getView(), R.id.tvTarget_Sport));
		choose(b, R.id.bWorkout_Type, 1);
		choose(b, R.id.bSet_Gender, 1);
		choose(b, R.id.bDifficulty, 2);
		assertEquals("Strength", text(b.getView(), R.id.tvWorkout_Type));
		assertEquals("Male", text(b.getView(), R.id.tvGender));
		assertEquals("Hard", text(b.getView(), R.id.tvDifficulty));
		click(b.getView(), R.id.bEdit_Summary);
		((EditText) dialog().findViewById(R.id.etGeneral)).setText("Crunches, then more crunches.");
		click(dialog(), R.id.bDone);
		// The summary is shown as its first 15 characters plus "...": "Crunches, then " is 15
		// characters long; the full text is what gets stored.
		assertEquals("Crunches, then ...", text(b.getView(), R.id.tvSummary));

		// With no sport chosen, Save asks instead of refusing; Yes stores the workout and leaves
		// WorkoutMain in the main frame.
		assertTrue(save(b).startsWith("Are you sure you dont want to select a sport?"));
		click(dialog(), R.id.bYes);
		WorkoutMain wm = (WorkoutMain) AppHost.main(app);
		assertEquals(Arrays.asList("Abs Twice"), AppHost.names(AppHost.workouts(wm, "custom")));
		Workout w = AppHost.myWorkouts(null).get(0);
		assertEquals(2, w.getExerciseList().size());
		assertEquals("2", w.getExercise(1).getSets());
		assertEquals(Arrays.asList("Abdominals"), w.getTargetMuscleList());
		assertEquals(Arrays.asList("Dumbbells"), w.getEquipmentList());
		assertEquals("Strength Male Hard Crunches, then more crunches.",
				w.getWorkoutType() + " " + w.getGender() + " " + w.getDifficulty() + " " + w.getSummary());
	}

	@Test
	public void editingASavedWorkoutUpdatesItAndBackAsksFirst()
	{
		// Seeds a copy of prebuilt workout 3 whose summary is empty.
		AppHost.custom("Stretch Again");
		// Row 5 of the side menu opens the workouts screen.
		AppHost.menu(app, 5);
		WorkoutList mine = AppHost.workouts(AppHost.main(app), "custom");
		// Waits for the list to load before its row 0 is clicked.
		AppHost.names(mine);
		mine.lv.performItemClick(null, 0, 0);
		AppHost.idle();
		shadowOf(app).clickMenuItem(R.id.editWorkout);
		AppHost.idle();
		BuildWorkoutMain b = (BuildWorkoutMain) AppHost.main(app);
		assertEquals("Stretch Again", ActionbarHelper.et.getText().toString());
		// The builder opens already filled from the saved workout, which has 4 target muscles.
		assertEquals("4", text(b.getView(), R.id.tvTarget_Muscle_Number));

		app.onBackPressed();
		assertEquals("Are you sure you want cancel building this workout?", text(dialog(), R.id.tvMessage));
		// No closes the question and keeps the same builder in the main frame.
		click(dialog(), R.id.bNo);
		assertEquals(b, AppHost.main(app));

		ActionbarHelper.et.setText("Stretch Twice");
		// The empty summary copied by AppHost.custom is what makes Save ask this.
		assertTrue(save(b).startsWith("Are you sure you dont want to write a workout summary?"));
		click(dialog(), R.id.bYes);
		List<Workout> saved = AppHost.myWorkouts(null);
		// Saving an edited workout updates its row rather than adding one, so there is still one
		// workout, now renamed.
		assertEquals(1, saved.size());
		assertEquals("Stretch Twice", saved.get(0).getName());
		assertEquals(4, saved.get(0).getExerciseList().size());
	}

	/** Nothing opens the first page, so it is shown as the app shows its screens. */
	@Test
	public void firstPageTakesNameAndMusclesAndHandsThemToTheBuilder()
	{
		// Shown with no tag.
		BuildWorkout_FirstPage fp = AppHost.show(app, new BuildWorkout_FirstPage(), null);
		click(fp.getView(), R.id.bNext);
		// An empty name stops Next with a message instead of moving on.
		assertEquals("Workout must have a name.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());

		ExpandableListView elv = fp.eLV;
		elv.expandGroup(0);
		View bicep = elv.getExpandableListAdapter().getChildView(0, 2, false, null, elv);
		// With group 0 expanded, its header is flat position 0 and children 0, 1 and 2 are
		// positions 1 to 3, so child 2 is clicked at position 3.
		elv.performItemClick(bicep, 3, 0);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Moves the paused clock forward 300 ms so anything the page posted with a delay up to
		// that runs before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(Arrays.asList("Bicep"), fp.targetMuscleList);
		// scrolled to its end, the list itself shows the new group last (only if told of the change)
		elv.setSelection(elv.getCount() - 1);
		AppHost.idle();
		assertEquals("Selected Muscles", text(elv.getChildAt(elv.getChildCount() - 1), R.id.tvExpandable_List_Header));
		assertEquals("This workout only targets 1 muscle", text(fp.getView(), R.id.tvNo_muscle_selected));

		((EditText) fp.getView().findViewById(R.id.etWorkout_Name)).setText("Arms Day");
		// With a name, Next asks about the missing summary instead of refusing.
		click(fp.getView(), R.id.bNext);
		assertEquals("Are you sure you dont want a workout summary?",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Next tapped and confirmed again before the page is gone
		fp.getView().findViewById(R.id.bNext).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		BuildWorkoutMain b = (BuildWorkoutMain) AppHost.main(app);
		// The name reaches the builder twice over: in its Workout w and in the shared action-bar
		// field.
		assertEquals("Arms Day", b.w.getName());
		assertEquals(Arrays.asList("Bicep"), b.w.getTargetMuscleList());
		assertEquals("Arms Day", ActionbarHelper.et.getText().toString());
		assertEquals("1", text(b.getView(), R.id.tvTarget_Muscle_Number));
	}
}
