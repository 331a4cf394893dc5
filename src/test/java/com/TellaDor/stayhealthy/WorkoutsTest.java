/*
 * Exercises the app's local workout screens: the Workouts tabs and search, the browse categories
 * with their recommended and fixed grids, the preview's pages, doing and finishing a workout,
 * custom workouts and favourites. Every test starts MainActivity afresh and reaches screens
 * through numbered menu entries and AppHost's page and workouts lookups. Each test then checks
 * names in lists and the counts kept by UserDatabaseHandler. List rows are read by asking adapters
 * to build views directly, and idle follows each navigation so that fragment changes land before
 * the next lookup. The helpers browse, bitmap, row and open are shared by several tests.
 */
package com.TellaDor.stayhealthy;

import android.app.ActionBar;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.TellaDor.stayhealthy.DatabaseHelper.DailyActivity;
import com.TellaDor.stayhealthy.DatabaseHelper.DatabaseHandler;
import com.TellaDor.stayhealthy.DatabaseHelper.UserDatabaseHandler;
import com.TellaDor.stayhealthy.DatabaseHelper.Workout;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import static com.TellaDor.stayhealthy.AppHost.click;
import static com.TellaDor.stayhealthy.AppHost.custom;
import static com.TellaDor.stayhealthy.AppHost.dialog;
import static com.TellaDor.stayhealthy.AppHost.main;
import static com.TellaDor.stayhealthy.AppHost.menu;
import static com.TellaDor.stayhealthy.AppHost.names;
import static com.TellaDor.stayhealthy.AppHost.page;
import static com.TellaDor.stayhealthy.AppHost.text;
import static com.TellaDor.stayhealthy.AppHost.workouts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkoutsTest
{
	/**
	 * A fresh activity for each test. Every test starts from the screen that AppHost.start leaves
	 * open.
	 */
	MainActivity app;

	@Before
	public void start()
	{
		app = AppHost.start();
	}

	@Test
	public void workoutsTabsFollowThePagerAndSearchFindsByName()
	{
		// Menu entry 5 opens WorkoutMain, as the cast below requires.
		menu(app, 5);
		WorkoutMain wm = (WorkoutMain) main(app);
		ViewPager pager = (ViewPager) wm.getView().findViewById(R.id.pager);
		ActionBar bar = app.getActionBar();
		assertEquals(3, bar.getTabCount());
		// The pager opens on page 1 of three. After that, the action bar tabs and the pager follow
		// each other both ways.
		assertEquals(1, pager.getCurrentItem());
		bar.selectTab(bar.getTabAt(2));
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertEquals(0, bar.getSelectedNavigationIndex());

		shadowOf(app).clickMenuItem(R.id.searchWorkouts);
		assertEquals(View.VISIBLE, ActionbarHelper.search.getVisibility());
		// A lowercase query still finds the workout, so the name match ignores case.
		ActionbarHelper.search.setQuery("beginner's", true);
		AppHost.idle();
		assertEquals(Arrays.asList("Beginner's Full Body"), names(main(app)));

		// Back leaves the results. A search that matches nothing shows the tvNoResult text and
		// lists no rows.
		app.onBackPressed();
		AppHost.idle();
		shadowOf(app).clickMenuItem(R.id.searchWorkouts);
		ActionbarHelper.search.setQuery("Zumba", true);
		AppHost.idle();
		assertEquals(0, names(main(app)).size());
		assertEquals("No Workouts Were Found...", text(main(app).getView(), R.id.tvNoResult));
	}

	workoutBrowse browse()
	{
		// Opens Workouts and returns its workoutBrowse page, which most tests below start from.
		menu(app, 5);
		return page(main(app), workoutBrowse.class);
	}

	/** The category rows count the workouts of each value, and a value opens them. */
	@Test
	public void browseCategoriesCountTheirWorkoutsAndOpenThem()
	{
		workoutBrowse b = browse();
		int[] rows = { R.id.llBrowseWO_Sport, R.id.llBrowseWO_TargetMuscle, R.id.llBrowseWO_Equipment,
				R.id.llBrowseWO_Type };
		// For each row, the first value listed and its workout count. For example, "All" under
		// sport counts 5.
		String[][] firsts = { { "All", "5" }, { "Abdominals (Abs)", "4" }, { "No Equipment", "4" }, { "General", "1" } };
		for (int r = 0; r < rows.length; r++)
		{
			click(b.getView(), rows[r]);
			ListView lv = (ListView) main(app).getView().findViewById(R.id.lvExercises);
			View first = lv.getAdapter().getView(0, null, lv);
			assertEquals(firsts[r][0], text(first, R.id.tvBrowseWorkoutTextItem));
			assertEquals(firsts[r][1], text(first, R.id.tvNumWorkouts));
			// Goes back after every row but the last and looks the browse page up again instead of
			// keeping the old one. The last list, Type, stays open for the click below.
			if (r < rows.length - 1)
			{
				app.onBackPressed();
				AppHost.idle();
				b = page(main(app), workoutBrowse.class);
			}
		}
		ListView types = (ListView) main(app).getView().findViewById(R.id.lvExercises);
		// Item 3 of the Type list opens its two workouts.
		types.performItemClick(null, 3, 0);
		AppHost.idle();
		assertEquals(Arrays.asList("Morning Stretch", "Flexibility Flow"), names(main(app)));
	}

	@Test
	public void difficultyDialogOpensThatDifficulty()
	{
		click(browse().getView(), R.id.llBrowseWO_Difficulty);
		Dialog d = ShadowDialog.getLatestDialog();
		click(d.getWindow().getDecorView(), R.id.llIntermediate);
		// Choosing a difficulty closes the dialog and opens that difficulty's list, four workouts
		// for Intermediate.
		assertFalse(d.isShowing());
		assertEquals(Arrays.asList("Core Crusher", "Runner Leg Day", "Grip and Forearm Strength", "Flexibility Flow"), names(main(app)));

		// Hard is not Very Hard
		app.onBackPressed();
		AppHost.idle();
		click(page(main(app), workoutBrowse.class).getView(), R.id.llBrowseWO_Difficulty);
		click(dialog(), R.id.llHard);
		assertEquals(Arrays.asList("Upper Body Builder", "Pool Ready Shoulders"), names(main(app)));
	}

	@Test
	public void recommendedComesFromTheProfileOrAsksForIt()
	{
		workoutBrowse b = browse();
		click(b.getView(), R.id.llBrowseWO_Recomended);
		// With no sport and focus on the profile, the list is tagged "recommended" but empty, and
		// tvNoResult explains why.
		assertEquals("recommended", main(app).getTag());
		assertEquals(0, names(main(app)).size());
		assertEquals("You must select a sport and a focus on your profile for us to recommend you a workout.",
				text(main(app).getView(), R.id.tvNoResult));

		// Both values are set on the local profile. Going back twice and reopening Workouts
		// rebuilds the list from them.
		AppHost.profile(p -> {
			p.setSport("Tennis");
			p.setFocus("Improve Flexibility");
		});
		app.onBackPressed();
		AppHost.idle();
		app.onBackPressed();
		AppHost.idle();
		click(browse().getView(), R.id.llBrowseWO_Recomended);
		assertEquals(Arrays.asList("Morning Stretch", "Grip and Forearm Strength", "Flexibility Flow"), names(main(app)));

		// "No Focus", as ProfileEdit saves its first choice: the sport alone
		AppHost.profile(p -> p.setFocus("No Focus"));
		// One back is enough here: the browse page is looked up again, and the list then holds two
		// workouts.
		app.onBackPressed();
		AppHost.idle();
		click(page(main(app), workoutBrowse.class).getView(), R.id.llBrowseWO_Recomended);
		assertEquals(Arrays.asList("Grip and Forearm Strength", "Flexibility Flow"), names(main(app)));
	}

	@Test
	public void fixedGridsOpenTheirPreviewsAndEnergizeOpens()
	{
		workoutBrowse b = browse();
		// The IDs that gvOurFav and gvNew hold, in order. Position 2 of gvNew is ID 53, which
		// opens as Quick Warm Up.
		int[][] ids = { { 7, 11, 42 }, { 49, 51, 53 } };
		AdapterView<?>[] grids = { b.gvOurFav, b.gvNew };
		for (int g = 0; g < 2; g++)
			for (int i = 0; i < 3; i++)
				assertEquals(ids[g][i], ((Workout) grids[g].getAdapter().getItem(i)).getID());
		b.gvNew.performItemClick(null, 2, 0);
		AppHost.idle();
		assertEquals("Quick Warm Up", ((WorkoutPreview) main(app)).w.getName());

		app.onBackPressed();
		AppHost.idle();
		// The Energize row on the browse page opens EnergizeMain.
		click(page(main(app), workoutBrowse.class).getView(), R.id.llEnergize);
		assertEquals(EnergizeMain.class, main(app).getClass());
	}

	/** A thumbnail cell that the grid hands back for another exercise shows that exercise. */
	@Test
	public void aReusedThumbnailCellShowsItsOwnExercise()
	{
		menu(app, 5);
		WorkoutList wl = workouts(main(app), "prebuilt");
		names(wl);
		// The exercise grid of the first workout row, and the image views of its first two cells,
		// each built with no recycled view.
		GridView g = (GridView) wl.lv.getAdapter().getView(0, null, wl.lv).findViewById(R.id.gridview);
		ImageView first = (ImageView) g.getAdapter().getView(0, null, g).findViewById(R.id.grid_item_image);
		ImageView second = (ImageView) g.getAdapter().getView(1, null, g).findViewById(R.id.grid_item_image);
		// loaded: not the 8 px placeholder, and each exercise its own picture
		AppHost.await(() -> bitmap(first).getWidth() > 8 && bitmap(second).getWidth() > 8);
		assertNotSame(bitmap(first), bitmap(second));
		// The first cell is handed back as the recycled view for position 1. Its image must then
		// turn into the second exercise's bitmap, the very same object.
		g.getAdapter().getView(1, (View) first.getParent(), g);
		AppHost.await(() -> bitmap(first) == bitmap(second));
	}

	static Bitmap bitmap(ImageView iv)
	{
		// The drawable must be a BitmapDrawable; any other kind throws ClassCastException.
		return ((BitmapDrawable) iv.getDrawable()).getBitmap();
	}

	/** The text of a TextListAdapter row. */
	static String row(ListView lv, int i)
	{
		// Builds row i with no recycled view.
		return text(lv.getAdapter().getView(i, null, lv), R.id.tvExpandable_List_Header);
	}

	/** Opens the named workout from a workouts page. */
	void open(WorkoutList wl, String name)
	{
		// The position is the name's index in the listed names, so a name that is not listed gives
		// -1.
		wl.lv.performItemClick(null, names(wl).indexOf(name), 0);
		AppHost.idle();
	}

	@Test
	public void previewShowsSummaryExercisesAnalysisAndTogglesFavourite()
	{
		menu(app, 5);
		open(workouts(main(app), "prebuilt"), "Beginner's Full Body");
		WorkoutPreview p = (WorkoutPreview) main(app);
		String summary = p.w.getSummary();
		// On the page the summary is cut to its first 44 characters plus "...". bReadSummary shows
		// it whole in a dialog.
		assertEquals(summary.substring(0, 44) + "...", text(p.getView(), R.id.tvWorkout_Summary));
		click(p.getView(), R.id.bReadSummary);
		assertEquals(summary, text(dialog(), R.id.tvMessage));

		WorkoutExerciseList ex = page(p, WorkoutExerciseList.class);
		assertEquals(4, ex.lv.getAdapter().getCount());
		// Item 1 of the four exercises opens a fragment tagged "dialog". That fragment holds a
		// SingleExercise tagged "exdialog" in its own child manager.
		ex.lv.performItemClick(null, 1, 0);
		AppHost.idle();
		Fragment d = p.getChildFragmentManager().findFragmentByTag("dialog");
		assertTrue(d.getChildFragmentManager().findFragmentByTag("exdialog") instanceof SingleExercise);

		View info = page(p, WorkoutInfoFragment.class).getView();
		// The info page for this prebuilt workout, which has not been completed yet.
		assertEquals("4", text(info, R.id.tvNumber_of_Exercises));
		assertEquals("0", text(info, R.id.tvTimes_Completed));
		assertEquals("General", text(info, R.id.tvWorkout_Type));
		assertEquals("Easy", text(info, R.id.tvPreview_Difficulty));
		assertEquals("Both", text(info, R.id.tvPreview_Gender));
		assertEquals("No Equipment", row((ListView) info.findViewById(R.id.lvEquipment), 0));
		assertEquals(3, ((ListView) info.findViewById(R.id.lvTargetMuscles)).getAdapter().getCount());
		// bSport lists the workout's sports in a dialog titled Sports.
		click(info, R.id.bSport);
		assertEquals("Sports", text(dialog(), R.id.tvAD_Title));
		assertEquals("All", row((ListView) dialog().findViewById(R.id.lvAlertD), 0));

		// The same menu item toggles the favourite: the first press sets it in the user database
		// and the second clears it, each with its own toast.
		shadowOf(app).clickMenuItem(R.id.favoriteWorkout);
		assertEquals("Workout added to favorites", ShadowToast.getTextOfLatestToast());
		UserDatabaseHandler udh = new UserDatabaseHandler(app);
		assertTrue(udh.getPrebuiltData(1).isFavorite());
		shadowOf(app).clickMenuItem(R.id.favoriteWorkout);
		assertEquals("Workout removed from favorites", ShadowToast.getTextOfLatestToast());
		assertFalse(udh.getPrebuiltData(1).isFavorite());
		udh.close();
	}

	@Test
	public void doingAWorkoutTimesItAsksBeforeLeavingAndCountsItWhenFinished()
	{
		menu(app, 5);
		open(workouts(main(app), "prebuilt"), "Beginner's Full Body");
		click(main(app).getView(), R.id.bStartWorkout);
		WorkoutInProgress w = (WorkoutInProgress) main(app);
		assertEquals("inprog", w.getTag());
		// 61 seconds on the clock show as 01:01, one minute and one second.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
		AppHost.idle();
		assertEquals("01:01", text(w.getView(), R.id.tvTime));

		// Opening an exercise puts SingleExercise in flSingleExercise. The first back only removes
		// it; the second asks before cancelling, and No keeps the workout running.
		w.lv.performItemClick(null, 2, 0);
		AppHost.idle();
		assertTrue(app.getSupportFragmentManager().findFragmentById(R.id.flSingleExercise) instanceof SingleExercise);
		app.onBackPressed();
		AppHost.idle();
		assertNull(app.getSupportFragmentManager().findFragmentById(R.id.flSingleExercise));
		app.onBackPressed();
		assertEquals("Are you sure you want to cancel the workout?", text(dialog(), R.id.tvMessage));
		click(dialog(), R.id.bNo);
		assertEquals(w, main(app));

		UserDatabaseHandler udh = new UserDatabaseHandler(app);
		DailyActivity before = udh.getCurrentDay();
		// two exercises opened, one after the other, then Finish
		w.lv.performItemClick(null, 0, 0);
		w.lv.performItemClick(null, 1, 0);
		AppHost.idle();
		// Finish and then Yes return to the preview.
		click(w.getView(), R.id.bFinishWorkout);
		click(dialog(), R.id.bYes);
		assertTrue(main(app) instanceof WorkoutPreview);
		// Five more seconds after finishing leave the time at 01:01, so the clock stopped at
		// Finish.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		AppHost.idle();
		assertEquals("01:01", w.tvTime.getText().toString());
		assertEquals(1, udh.getPrebuiltData(1).getTimesCompleted());
		DailyActivity today = udh.getCurrentDay();
		// Finishing adds one completed workout to today and adds its time in minutes: 61 s is 1 +
		// 1/60.
		assertEquals(before.getCompletedWorkouts() + 1, today.getCompletedWorkouts());
		assertEquals(before.getWorkoutTime() + 1 + 1 / 60.0, today.getWorkoutTime(), 1e-9);
		udh.close();
	}

	@Test
	public void customWorkoutHasNoSummaryAndIsCountedInItsOwnTable()
	{
		custom("Stretch Again");
		menu(app, 5);
		// The workout made by custom is listed under the custom page.
		open(workouts(main(app), "custom"), "Stretch Again");
		click(main(app).getView(), R.id.bReadSummary);
		// A custom workout has no summary, so the button shows a toast in place of the dialog.
		assertEquals("No Workout Summary", ShadowToast.getTextOfLatestToast());

		click(main(app).getView(), R.id.bStartWorkout);
		click(main(app).getView(), R.id.bFinishWorkout);
		click(dialog(), R.id.bYes);
		// The completion is counted on the custom row that myWorkouts reads, not on prebuilt data.
		assertEquals(1, AppHost.myWorkouts(null).get(0).getTimesCompleted());
	}

	@Test
	public void myWorkoutsListsThemAndLongPressDeletesAfterAsking()
	{
		custom("Stretch A");
		custom("Stretch B");
		menu(app, 5);
		WorkoutList mine = workouts(main(app), "custom");
		assertEquals(Arrays.asList("Stretch A", "Stretch B"), names(mine));
		// The long-press listener is called directly for row 0, and it asks before deleting.
		mine.lv.getOnItemLongClickListener().onItemLongClick(mine.lv, mine.lv.getChildAt(0), 0, 0);
		assertEquals("Are you sure you want to delete this workout?", text(dialog(), R.id.tvMessage));
		click(dialog(), R.id.bYes);
		// The main looper is run a second ahead so that any delayed work started by Yes runs
		// before the counts are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, mine.lv.getAdapter().getCount());
		// One row is left, both on screen and in storage, and it is the second workout.
		assertEquals("Stretch B", AppHost.myWorkouts(null).get(0).getName());
		assertEquals(1, AppHost.myWorkouts(null).size());
	}

	@Test
	public void favoritesListWorkoutsAndExercisesOrSayThereAreNone()
	{
		menu(app, 5);
		// Workouts first, then Favourites.
		menu(app, 7);
		FavoritesMain f = (FavoritesMain) main(app);
		// Only its own two tabs, none left over from Workouts
		assertEquals(2, app.getActionBar().getTabCount());
		// With nothing marked, both tabs show their empty message.
		assertEquals(0, names(workouts(f, "favorites")).size());
		assertEquals("No Workouts Were Found...", text(workouts(f, "favorites").getView(), R.id.tvNoResult));
		assertEquals(View.VISIBLE, page(f, FavoritesMain.FavoriteExercises.class).getView()
				.findViewById(R.id.tvNoResult).getVisibility());

		UserDatabaseHandler udh = new UserDatabaseHandler(app);
		Workout w = udh.getPrebuiltData(3);
		// The ID is set explicitly so that the update is made for prebuilt workout 3.
		w.setID(3);
		w.setFavorite(true);
		udh.updatePrebuiltData(w);
		DatabaseHandler dh = new DatabaseHandler(app);
		// Strength exercise 5 is added to the favourite exercises.
		udh.addFavoriteExercise(dh.getExercisesFromQuery("SELECT * FROM strengthexercises WHERE ID = 5").get(0));
		dh.close();
		udh.close();

		// Favourites is opened again so that its lists are read after the changes.
		menu(app, 7);
		f = (FavoritesMain) main(app);
		// Favourites are prebuilt workouts: a long-press deletes nothing.
		WorkoutList favorites = workouts(f, "favorites");
		assertEquals(Arrays.asList("Morning Stretch"), names(favorites));
		// The favourites list has no long-press listener at all.
		assertNull(favorites.lv.getOnItemLongClickListener());
		open(favorites, "Morning Stretch");
		assertEquals("Morning Stretch", ((WorkoutPreview) main(app)).w.getName());
		app.onBackPressed();
		AppHost.idle();
		FavoritesMain.FavoriteExercises fe = page(main(app), FavoritesMain.FavoriteExercises.class);
		((AdapterView<?>) fe.getView().findViewById(R.id.gvFavorite_Exercises)).performItemClick(null, 0, 0);
		AppHost.idle();
		assertEquals("Farmer's Walk", ((SingleExercise) main(app)).e.getName());
	}
}
