/*
 * Walks the exercise finder reached by Skip on the start screen. Its body-map, muscle-list and
 * search pages lead to an ExerciseList in the main frame; the first two go through a type dialog
 * that shows only the types the muscle has. Tabs are switched through the activity's action bar,
 * which moves the finder's ViewPager, and pages are looked up again after each return through the
 * back stack. The last two tests open a single exercise, checking its fields, its picture loaded
 * in the background, the day's viewed count, the recent list and the favourite menu item, and show
 * the back of the body map on its own.
 */
package com.TellaDor.stayhealthy;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.TellaDor.stayhealthy.DatabaseHelper.Exercise;
import com.TellaDor.stayhealthy.DatabaseHelper.UserDatabaseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.TellaDor.stayhealthy.AppHost.page;
import static com.TellaDor.stayhealthy.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding exercises (body map, muscle list, search) and viewing one, as the finder opened by Skip does. */
@RunWith(RobolectricTestRunner.class)
public class ExercisesTest
{
	/** MainActivity started, Skip clicked on the sign-in screen: the finder. */
	private static FindExercise finder(MainActivity a)
	{
		// Skip on the start screen leaves the finder in the main frame.
		AppHost.click(a, R.id.bSkip);
		return (FindExercise) AppHost.main(a);
	}

	private static void tab(MainActivity a, int i)
	{
		ActionBar bar = a.getActionBar();
		// Selecting the tab changes the finder's page; the idle lets that change run.
		bar.selectTab(bar.getTabAt(i));
		AppHost.idle();
	}

	private static AlertDialog typeDialog(String muscle)
	{
		// The latest AlertDialog must still be showing when it is checked.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(muscle + " Exercise Type", shadowOf(d).getTitle().toString());
		return d;
	}

	private static List<Boolean> shown(AlertDialog d)
	{
		List<Boolean> l = new ArrayList<Boolean>();
		// Fixed order of strength, stretching and warm-up, the same as checkMuscleList's result:
		// Forearm gives true, false, false in both.
		for (int id : new int[]{R.id.bStrength, R.id.bStretching, R.id.bWarmUp})
			l.add(d.findViewById(id).getVisibility() == View.VISIBLE);
		return l;
	}

	private static void click(AlertDialog d, int id)
	{
		d.findViewById(id).performClick();
		AppHost.idle();
		// Every button, Cancel included, must close the dialog.
		assertFalse(d.isShowing());
	}

	/** The exercise list now in the main frame: its arguments and its names, letter headers left out. */
	private static List<String> list(MainActivity a, String muscle, String type)
	{
		ExerciseList l = (ExerciseList) AppHost.main(a);
		// Search lists carry no "muscle" argument, so callers pass null to skip that check.
		if (muscle != null)
			assertEquals(muscle, l.getArguments().getString("muscle"));
		assertEquals(type, l.getArguments().getString("type"));
		List<String> names = new ArrayList<String>();
		ListView lv = (ListView) l.getView().findViewById(R.id.lvExercises);
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (lv.getAdapter().getItem(i) != null)
				names.add(((Exercise) lv.getAdapter().getItem(i)).getName());
		return names;
	}

	@Test
	public void bodyMapFrontAndBackOpenTheTypeDialogThenTheList()
	{
		MainActivity a = AppHost.start();
		FindExerciseBody body = page(finder(a), FindExerciseBody.class);
		View v = body.getView();

		v.findViewById(R.id.bForearm1).performClick();
		AlertDialog d = typeDialog("Forearm");
		assertEquals(Arrays.asList(true, false, false), shown(d));
		click(d, R.id.bCancel);

		// Rotating hides the front and shows the back.
		v.findViewById(R.id.bRotateFront).performClick();
		assertEquals(View.GONE, v.findViewById(R.id.body_front1).getVisibility());
		assertEquals(View.VISIBLE, v.findViewById(R.id.body_back1).getVisibility());
		v.findViewById(R.id.bTraps).performClick();
		d = typeDialog("Trapezius");
		assertEquals(Arrays.asList(true, true, true), shown(d));
		click(d, R.id.bStretching);
		// The "type" argument names the table the list was read from.
		assertEquals(Arrays.asList("Neck Tilt Stretch"), list(a, "Trapezius", "stretchingexercises"));

		a.getSupportFragmentManager().popBackStackImmediate();
		body = page((FindExercise) AppHost.main(a), FindExerciseBody.class);
		// After going back, bRotateBack brings the front view up again.
		body.getView().findViewById(R.id.bRotateBack).performClick();
		assertEquals(View.VISIBLE, body.getView().findViewById(R.id.body_front1).getVisibility());
	}

	@Test
	public void muscleListRowOpensTheTypeDialogForItsMuscle()
	{
		MainActivity a = AppHost.start();
		FindExercise f = finder(a);
		tab(a, 1);
		// The pager follows the selected tab.
		assertEquals(1, ((android.support.v4.view.ViewPager) f.getView().findViewById(R.id.pager)).getCurrentItem());
		ListView lv = (ListView) page(f, FindExerciseList.class).getView().findViewById(R.id.lvExercises);

		// Row 14 of the muscle list is Calf; both position and id are 14.
		lv.performItemClick(null, 14, 14);
		AlertDialog d = typeDialog("Calf");
		click(d, R.id.bWarmUp);
		assertEquals(Arrays.asList("Skipping in Place"), list(a, "Calf", "warmupexercises"));
	}

	@Test
	public void searchUsesSpinnersTypesAndANameWithAQuote()
	{
		MainActivity a = AppHost.start();
		FindExercise f = finder(a);
		tab(a, 2);
		FindExerciseAdvanced search = page(f, FindExerciseAdvanced.class);
		View v = search.getView();

		// With nothing chosen, Search only shows a toast and the finder stays.
		v.findViewById(R.id.bSearch).performClick();
		AppHost.idle();
		assertEquals("Select something", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.main(a) instanceof FindExercise);

		((Spinner) v.findViewById(R.id.sSearch_Equipment)).setSelection(search.Equipment.indexOf("Dumbbells"));
		((Spinner) v.findViewById(R.id.sSearch_Difficulty)).setSelection(search.Difficulty.indexOf("Intermediate"));
		((CheckBox) v.findViewById(R.id.cbStrength)).setChecked(true);
		((CheckBox) v.findViewById(R.id.cbWarmUp)).setChecked(true);
		// Lets the spinner and checkbox listeners run before Search reads them.
		AppHost.idle();
		v.findViewById(R.id.bSearch).performClick();
		AppHost.idle();
		// Search results come from both the strength and warm-up tables, and their list's type
		// argument is "Advanced Search".
		assertEquals(Arrays.asList("Dumbbell Shoulder Press", "Farmer's Walk"), list(a, null, "Advanced Search"));

		a.getSupportFragmentManager().popBackStackImmediate();
		v = page((FindExercise) AppHost.main(a), FindExerciseAdvanced.class).getView();
		((EditText) v.findViewById(R.id.etSearch)).setText("farmer's");
		v.findViewById(R.id.bSearch).performClick();
		AppHost.idle();
		assertEquals(Arrays.asList("Farmer's Walk"), list(a, null, "Advanced Search"));
	}

	@Test
	public void singleExerciseShowsItsDataCountsTheViewingAndTogglesTheFavourite()
	{
		MainActivity a = AppHost.start();
		FindExercise f = finder(a);
		UserDatabaseHandler u = new UserDatabaseHandler(a);
		// The day's viewed count is read before opening the exercise; viewing it adds exactly 1.
		int viewed = u.getCurrentDay().getExercisesViewed();
		tab(a, 1);
		ListView lv = (ListView) page(f, FindExerciseList.class).getView().findViewById(R.id.lvExercises);
		// Row 9 of the muscle list is Trapezius, and row 1 of its stretching list is its first
		// exercise.
		lv.performItemClick(null, 9, 9);
		click(typeDialog("Trapezius"), R.id.bStretching);
		ListView exercises = (ListView) AppHost.main(a).getView().findViewById(R.id.lvExercises);
		exercises.performItemClick(null, 1, 1);
		AppHost.idle();

		SingleExercise s = (SingleExercise) AppHost.main(a);
		View v = s.getView();
		assertEquals("2", text(v, R.id.tvSets_Number));
		assertEquals("20 sec", text(v, R.id.tvReps_Number));
		assertEquals("Body Only", text(v, R.id.tvEquipment_Item));
		assertEquals("Trapezius", text(v, R.id.tvPrimary_Muscle_Name));
		assertEquals("No Secondary Muscle", text(v, R.id.tvSecondary_Muscle_Name));
		assertEquals("Easy", text(v, R.id.tvDifficulty_Name));
		// The difficulty also sets the text colour checked here.
		assertEquals(0xff2ecc71, ((TextView) v.findViewById(R.id.tvDifficulty_Name)).getCurrentTextColor());
		assertTrue(text(v, R.id.tvInstruction_Description).startsWith("Tilt your ear toward your shoulder"));
		ImageView pic = (ImageView) v.findViewById(R.id.ivExercise_Main_Pic);
		// the exercise's 64 px picture, not the 8 px placeholder or the 48 px failure icon
		AppHost.await(() -> pic.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == 64);

		assertEquals(viewed + 1, u.getCurrentDay().getExercisesViewed());
		ArrayList<Exercise> recent = u.getRecentExercises();
		// The exercise just viewed is last in the recent list.
		assertEquals("Neck Tilt Stretch", recent.get(recent.size() - 1).getName());

		Menu menu = shadowOf(a).getOptionsMenu();
		assertEquals("Add to Favorites", menu.findItem(R.id.favorite_exercise).getTitle());
		// The menu item toggles: the first click adds the favourite, the toast confirms, and the
		// title flips to "Remove from Favorites".
		assertTrue(shadowOf(a).clickMenuItem(R.id.favorite_exercise));
		AppHost.idle();
		assertEquals("Exercise added to favorites", ShadowToast.getTextOfLatestToast());
		assertEquals("Neck Tilt Stretch", u.getFavoriteExercises(null).get(0).getName());
		assertEquals("Remove from Favorites", shadowOf(a).getOptionsMenu().findItem(R.id.favorite_exercise).getTitle());
		assertTrue(shadowOf(a).clickMenuItem(R.id.favorite_exercise));
		AppHost.idle();
		assertEquals("Exercise removed from favorites", ShadowToast.getTextOfLatestToast());
		assertTrue(u.getFavoriteExercises(null).isEmpty());
		assertEquals("Add to Favorites", shadowOf(a).getOptionsMenu().findItem(R.id.favorite_exercise).getTitle());
		u.close();

		a.onBackPressed();
		AppHost.idle();
		// Going back restores the finder's action-bar title.
		assertEquals("Find an Exercise", text(a.getActionBar().getCustomView(), R.id.tvActionbar_Title));
	}

	@Test
	public void bodyBackShownAloneAnswersItsButtons()
	{
		MainActivity a = AppHost.start();
		// Shown without the finder around it, and with no tag.
		FindExerciseBodyBack back = AppHost.show(a, new FindExerciseBodyBack(), null);
		View v = back.getView();

		v.findViewById(R.id.bAbs).performClick();
		click(typeDialog("Abdominals"), R.id.bCancel);
		// Cancel leaves the back page in the main frame.
		assertTrue(AppHost.main(a) instanceof FindExerciseBodyBack);
		v.findViewById(R.id.bCalf2).performClick();
		click(typeDialog("Calf"), R.id.bCancel);

		v.findViewById(R.id.bGroin).performClick();
		AlertDialog d = typeDialog("Groin");
		// Groin offers all three types, and Strength lists its one exercise.
		assertEquals(Arrays.asList(true, true, true), shown(d));
		click(d, R.id.bStrength);
		assertEquals(Arrays.asList("Sumo Squat"), list(a, "Groin", "strengthexercises"));
	}
}
