package com.TellaDor.stayhealthy;

import android.app.ActionBar;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.TellaDor.stayhealthy.DatabaseHelper.DailyActivity;
import com.TellaDor.stayhealthy.DatabaseHelper.DatabaseHandler;
import com.TellaDor.stayhealthy.DatabaseHelper.UserDatabaseHandler;
import com.TellaDor.stayhealthy.DatabaseHelper.UserProfile;
import com.TellaDor.stayhealthy.DatabaseHelper.Workout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import workoutservice.WorkoutService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkoutsTest
{
	MainActivity app;

	@Before
	public void start()
	{
		app = AppHost.start();
	}

	/** Opens the side menu and clicks an entry; the menu closes and swaps the screen 300 ms later. */
	void menu(int position)
	{
		menu(app, position);
	}

	static void menu(MainActivity app, int position)
	{
		app.getSlidingMenu().showMenu();
		ListView lv = (ListView) app.findViewById(R.id.lvSMmain);
		lv.performItemClick(null, position, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	Fragment main()
	{
		return AppHost.main(app);
	}

	@SuppressWarnings("unchecked")
	static <T> T page(Fragment parent, Class<T> type)
	{
		for (Fragment f : parent.getChildFragmentManager().getFragments())
			if (type.isInstance(f))
				return (T) f;
		throw new AssertionError("no " + type.getSimpleName());
	}

	static String text(View v, int id)
	{
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Waits for the WorkoutList in the main frame and gives the names it lists. */
	List<String> listed()
	{
		final WorkoutList wl = (WorkoutList) main();
		return listed(wl);
	}

	static List<String> listed(final WorkoutList wl)
	{
		AppHost.await(() -> wl.pbLoadWorkouts.getVisibility() == View.GONE);
		List<String> names = new ArrayList<>();
		ListView lv = wl.lv;
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
			names.add(text(lv.getAdapter().getView(i, null, lv), R.id.tvExcercisename));
		return names;
	}

	/** The text of a TextListAdapter row. */
	static String row(ListView lv, int i)
	{
		return text(lv.getAdapter().getView(i, null, lv), R.id.tvExpandable_List_Header);
	}

	static void click(View v, int id)
	{
		v.findViewById(id).performClick();
		AppHost.idle();
	}

	@Test
	public void workoutsTabsFollowThePagerAndSearchFindsByName()
	{
		menu(5);
		WorkoutMain wm = (WorkoutMain) main();
		ViewPager pager = (ViewPager) wm.getView().findViewById(R.id.pager);
		ActionBar bar = app.getActionBar();
		assertEquals(3, bar.getTabCount());
		assertEquals(1, pager.getCurrentItem());
		bar.selectTab(bar.getTabAt(2));
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertEquals(0, bar.getSelectedNavigationIndex());

		shadowOf(app).clickMenuItem(R.id.searchWorkouts);
		assertEquals(View.VISIBLE, ActionbarHelper.search.getVisibility());
		ActionbarHelper.search.setQuery("beginner's", true);
		AppHost.idle();
		assertEquals(Arrays.asList("Beginner's Full Body"), listed());

		app.onBackPressed();
		AppHost.idle();
		shadowOf(app).clickMenuItem(R.id.searchWorkouts);
		ActionbarHelper.search.setQuery("Zumba", true);
		AppHost.idle();
		assertEquals(0, listed().size());
		assertEquals("No Workouts Were Found...", text(main().getView(), R.id.tvNoResult));
	}

	workoutBrowse browse()
	{
		menu(5);
		return page(main(), workoutBrowse.class);
	}

	/** The category rows count the workouts of each value, and a value opens them. */
	@Test
	public void browseCategoriesCountTheirWorkoutsAndOpenThem()
	{
		workoutBrowse b = browse();
		int[] rows = { R.id.llBrowseWO_Sport, R.id.llBrowseWO_TargetMuscle, R.id.llBrowseWO_Equipment,
				R.id.llBrowseWO_Type };
		String[][] firsts = { { "All", "5" }, { "Abdominals (Abs)", "4" }, { "No Equipment", "4" }, { "General", "1" } };
		for (int r = 0; r < rows.length; r++)
		{
			click(b.getView(), rows[r]);
			ListView lv = (ListView) main().getView().findViewById(R.id.lvExercises);
			View first = lv.getAdapter().getView(0, null, lv);
			assertEquals(firsts[r][0], text(first, R.id.tvBrowseWorkoutTextItem));
			assertEquals(firsts[r][1], text(first, R.id.tvNumWorkouts));
			if (r < rows.length - 1)
			{
				app.onBackPressed();
				AppHost.idle();
				b = page(main(), workoutBrowse.class);
			}
		}
		ListView types = (ListView) main().getView().findViewById(R.id.lvExercises);
		types.performItemClick(null, 3, 0);
		AppHost.idle();
		assertEquals(Arrays.asList("Morning Stretch", "Flexibility Flow"), listed());
	}

	@Test
	public void difficultyDialogOpensThatDifficulty()
	{
		click(browse().getView(), R.id.llBrowseWO_Difficulty);
		Dialog d = ShadowDialog.getLatestDialog();
		click(d.getWindow().getDecorView(), R.id.llIntermediate);
		assertFalse(d.isShowing());
		assertEquals(Arrays.asList("Core Crusher", "Runner Leg Day", "Grip and Forearm Strength", "Flexibility Flow"), listed());
	}

	@Test
	public void recommendedComesFromTheProfileOrAsksForIt()
	{
		workoutBrowse b = browse();
		click(b.getView(), R.id.llBrowseWO_Recomended);
		assertEquals("recommended", main().getTag());
		assertEquals(0, listed().size());
		assertEquals("You must select a sport and a focus on your profile for us to recommend you a workout.",
				text(main().getView(), R.id.tvNoResult));

		UserDatabaseHandler udh = new UserDatabaseHandler(app);
		UserProfile p = udh.getProfile();
		p.setSport("Tennis");
		p.setFocus("Improve Flexibility");
		udh.updateProfile(p);
		udh.close();
		app.onBackPressed();
		AppHost.idle();
		app.onBackPressed();
		AppHost.idle();
		click(browse().getView(), R.id.llBrowseWO_Recomended);
		assertEquals(Arrays.asList("Morning Stretch", "Grip and Forearm Strength", "Flexibility Flow"), listed());
	}

	@Test
	public void fixedGridsOpenTheirPreviewsAndEnergizeOpens()
	{
		workoutBrowse b = browse();
		int[][] ids = { { 7, 11, 42 }, { 49, 51, 53 } };
		AdapterView<?>[] grids = { b.gvOurFav, b.gvNew };
		for (int g = 0; g < 2; g++)
			for (int i = 0; i < 3; i++)
				assertEquals(ids[g][i], ((Workout) grids[g].getAdapter().getItem(i)).getID());
		b.gvNew.performItemClick(null, 2, 0);
		AppHost.idle();
		assertEquals("Quick Warm Up", ((WorkoutPreview) main()).w.getName());

		app.onBackPressed();
		AppHost.idle();
		WorkoutService service = WorkoutService.start(0, null);
		try
		{
			AppHost.pointAt(service);
			click(page(main(), workoutBrowse.class).getView(), R.id.llEnergize);
			final EnergizeMain e = (EnergizeMain) main();
			AppHost.await(() -> ((ViewGroup) e.gvPopular.getChildAt(0)).getChildCount() == 5);
		} finally
		{
			service.stop();
		}
	}

	/** The workouts page of WorkoutMain or FavoritesMain: prebuilt, custom or favourites. */
	static WorkoutList list(Fragment parent, String kind)
	{
		for (Fragment f : parent.getChildFragmentManager().getFragments())
			if (f instanceof WorkoutList && kind.equals(f.getArguments().getString("favorites",
					f.getArguments().getBoolean("prebuilt") ? "prebuilt" : "custom")))
				return (WorkoutList) f;
		throw new AssertionError("no " + kind + " list");
	}

	/** Opens the named workout from a workouts page. */
	void open(WorkoutList wl, String name)
	{
		wl.lv.performItemClick(null, listed(wl).indexOf(name), 0);
		AppHost.idle();
	}

	/** A custom workout of Morning Stretch's exercises, with no summary, saved as the app saves one. */
	static Workout custom(MainActivity app, String name)
	{
		DatabaseHandler dh = new DatabaseHandler(app);
		Workout w = dh.getPrebuiltWorkouts("SELECT * FROM PrebuiltWorkouts WHERE ID = 3").get(0);
		dh.close();
		w.setName(name);
		w.setSummary("");
		w.setPrebuilt(false);
		UserDatabaseHandler udh = new UserDatabaseHandler(app);
		udh.addCustomWorkout(w);
		udh.close();
		return w;
	}

	static View dialogView()
	{
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	@Test
	public void previewShowsSummaryExercisesAnalysisAndTogglesFavourite()
	{
		menu(5);
		open(list(main(), "prebuilt"), "Beginner's Full Body");
		WorkoutPreview p = (WorkoutPreview) main();
		String summary = p.w.getSummary();
		assertEquals(summary.substring(0, 44) + "...", text(p.getView(), R.id.tvWorkout_Summary));
		click(p.getView(), R.id.bReadSummary);
		assertEquals(summary, text(dialogView(), R.id.tvMessage));

		WorkoutExerciseList ex = page(p, WorkoutExerciseList.class);
		assertEquals(4, ex.lv.getAdapter().getCount());
		ex.lv.performItemClick(null, 1, 0);
		AppHost.idle();
		Fragment d = p.getChildFragmentManager().findFragmentByTag("dialog");
		assertTrue(d.getChildFragmentManager().findFragmentByTag("exdialog") instanceof SingleExercise);

		View info = page(p, WorkoutInfoFragment.class).getView();
		assertEquals("4", text(info, R.id.tvNumber_of_Exercises));
		assertEquals("0", text(info, R.id.tvTimes_Completed));
		assertEquals("General", text(info, R.id.tvWorkout_Type));
		assertEquals("Easy", text(info, R.id.tvPreview_Difficulty));
		assertEquals("Both", text(info, R.id.tvPreview_Gender));
		assertEquals("No Equipment", row((ListView) info.findViewById(R.id.lvEquipment), 0));
		assertEquals(3, ((ListView) info.findViewById(R.id.lvTargetMuscles)).getAdapter().getCount());
		click(info, R.id.bSport);
		assertEquals("Sports", text(dialogView(), R.id.tvAD_Title));
		assertEquals("All", row((ListView) dialogView().findViewById(R.id.lvAlertD), 0));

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
		menu(5);
		open(list(main(), "prebuilt"), "Beginner's Full Body");
		click(main().getView(), R.id.bStartWorkout);
		WorkoutInProgress w = (WorkoutInProgress) main();
		assertEquals("inprog", w.getTag());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
		AppHost.idle();
		assertEquals("01:01", text(w.getView(), R.id.tvTime));

		w.lv.performItemClick(null, 2, 0);
		AppHost.idle();
		assertTrue(app.getSupportFragmentManager().findFragmentById(R.id.flSingleExercise) instanceof SingleExercise);
		app.onBackPressed();
		AppHost.idle();
		assertNull(app.getSupportFragmentManager().findFragmentById(R.id.flSingleExercise));
		app.onBackPressed();
		assertEquals("Are you sure you want to cancel the workout?", text(dialogView(), R.id.tvMessage));
		click(dialogView(), R.id.bNo);
		assertEquals(w, main());

		UserDatabaseHandler udh = new UserDatabaseHandler(app);
		DailyActivity before = udh.getCurrentDay();
		click(w.getView(), R.id.bFinishWorkout);
		click(dialogView(), R.id.bYes);
		assertTrue(main() instanceof WorkoutPreview);
		assertEquals(1, udh.getPrebuiltData(1).getTimesCompleted());
		DailyActivity today = udh.getCurrentDay();
		assertEquals(before.getCompletedWorkouts() + 1, today.getCompletedWorkouts());
		assertEquals(before.getWorkoutTime() + 1 + 1 / 60.0, today.getWorkoutTime(), 1e-9);
		udh.close();
	}

	@Test
	public void customWorkoutHasNoSummaryAndIsCountedInItsOwnTable()
	{
		custom(app, "Stretch Again");
		menu(5);
		open(list(main(), "custom"), "Stretch Again");
		click(main().getView(), R.id.bReadSummary);
		assertEquals("No Workout Summary", ShadowToast.getTextOfLatestToast());

		click(main().getView(), R.id.bStartWorkout);
		click(main().getView(), R.id.bFinishWorkout);
		click(dialogView(), R.id.bYes);
		UserDatabaseHandler udh = new UserDatabaseHandler(app);
		assertEquals(1, udh.getCustomWorkouts(null).get(0).getTimesCompleted());
		udh.close();
	}

	@Test
	public void myWorkoutsListsThemAndLongPressDeletesAfterAsking()
	{
		custom(app, "Stretch A");
		custom(app, "Stretch B");
		menu(5);
		WorkoutList mine = list(main(), "custom");
		assertEquals(Arrays.asList("Stretch A", "Stretch B"), listed(mine));
		mine.lv.getOnItemLongClickListener().onItemLongClick(mine.lv, mine.lv.getChildAt(0), 0, 0);
		assertEquals("Are you sure you want to delete this workout?", text(dialogView(), R.id.tvMessage));
		click(dialogView(), R.id.bYes);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, mine.lv.getAdapter().getCount());
		UserDatabaseHandler udh = new UserDatabaseHandler(app);
		assertEquals("Stretch B", udh.getCustomWorkouts(null).get(0).getName());
		assertEquals(1, udh.getCustomWorkouts(null).size());
		udh.close();
	}

	@Test
	public void favoritesListWorkoutsAndExercisesOrSayThereAreNone()
	{
		menu(5);
		menu(7);
		FavoritesMain f = (FavoritesMain) main();
		// Only its own two tabs, none left over from Workouts
		assertEquals(2, app.getActionBar().getTabCount());
		assertEquals(0, listed(list(f, "favorites")).size());
		assertEquals("No Workouts Were Found...", text(list(f, "favorites").getView(), R.id.tvNoResult));
		assertEquals(View.VISIBLE, page(f, FavoritesMain.FavoriteExercises.class).getView()
				.findViewById(R.id.tvNoResult).getVisibility());

		UserDatabaseHandler udh = new UserDatabaseHandler(app);
		Workout w = udh.getPrebuiltData(3);
		w.setID(3);
		w.setFavorite(true);
		udh.updatePrebuiltData(w);
		DatabaseHandler dh = new DatabaseHandler(app);
		udh.addFavoriteExercise(dh.getExercisesFromQuery("SELECT * FROM strengthexercises WHERE ID = 5").get(0));
		dh.close();
		udh.close();

		menu(7);
		f = (FavoritesMain) main();
		open(list(f, "favorites"), "Morning Stretch");
		assertEquals("Morning Stretch", ((WorkoutPreview) main()).w.getName());
		app.onBackPressed();
		AppHost.idle();
		FavoritesMain.FavoriteExercises fe = page(main(), FavoritesMain.FavoriteExercises.class);
		((AdapterView<?>) fe.getView().findViewById(R.id.gvFavorite_Exercises)).performItemClick(null, 0, 0);
		AppHost.idle();
		assertEquals("Farmer's Walk", ((SingleExercise) main()).e.getName());
	}
}
