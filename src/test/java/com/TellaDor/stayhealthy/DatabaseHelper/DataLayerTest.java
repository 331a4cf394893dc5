/*
 * Tests DatabaseHandler and UserDatabaseHandler directly, with no screens involved.
 * DatabaseHandler holds the exercise tables and prebuilt workouts; UserDatabaseHandler holds
 * custom workouts, favourites, the daily activity log, the goal and the profile. Several checks
 * show the two layers combined: user data saved for a prebuilt workout comes back when
 * DatabaseHandler loads it. One UserDatabaseHandler is opened before each test and closed after
 * it, while DatabaseHandler instances are opened and closed inside the tests. The expected values,
 * such as twelve prebuilt workouts with "Back Care" first, come from the shipped data, so changing
 * that data changes these numbers.
 */
package com.TellaDor.stayhealthy.DatabaseHelper;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The data layer on the shipped databases (src/main/assets/databases), copied afresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest
{
	private Context c;
	private UserDatabaseHandler u;

	@Before
	public void open()
	{
		c = RuntimeEnvironment.getApplication();
		// Opened before each test on the application context, so every test starts with a fresh
		// handler.
		u = new UserDatabaseHandler(c);
	}

	@After
	public void close()
	{
		u.close();
	}

	private static List<String> names(List<Exercise> l)
	{
		// Keeps list order, so comparisons against it check the order too.
		List<String> n = new ArrayList<String>();
		for (Exercise e : l)
			n.add(e.getName());
		return n;
	}

	private Exercise exercise(String table, int id)
	{
		DatabaseHandler dh = new DatabaseHandler(c);
		// Table and id are joined into the SQL as given; get(0) throws if no row matches.
		Exercise e = dh.getExercisesFromQuery("SELECT * FROM " + table + " WHERE ID = " + id).get(0);
		dh.close();
		return e;
	}

	@Test
	public void prebuiltWorkoutsLoadWithExercisesAndUserData()
	{
		DatabaseHandler dh = new DatabaseHandler(c);
		// A null query loads every prebuilt workout.
		ArrayList<Workout> all = dh.getPrebuiltWorkouts(null);
		assertEquals(12, all.size());
		assertEquals("Back Care", all.get(0).getName());
		Workout w = dh.getPrebuiltWorkouts("SELECT * FROM PrebuiltWorkouts WHERE ID = 49").get(0);
		w.setTimesCompleted(4);
		w.setFavorite(true);
		// User data for a prebuilt workout goes through the user handler, yet the reload below
		// through DatabaseHandler comes back with 4 completions and the favourite flag set.
		u.updatePrebuiltData(w);

		w = dh.getPrebuiltWorkouts("SELECT * FROM PrebuiltWorkouts WHERE ID = 49").get(0);
		assertEquals("Grip and Forearm Strength", w.getName());
		assertEquals(Arrays.asList("Wrist Rolls", "Farmer's Walk", "Wrist Curl", "Shrug"), names(w.getExerciseList()));
		// Each exercise keeps the type of the table it came from, here "warmup" for the first.
		assertEquals("warmup", w.getExercise(0).getType());
		assertEquals(Arrays.asList("Baseball", "Tennis"), w.getSportList());
		assertEquals(Arrays.asList("Dumbbells"), w.getEquipmentList());
		assertEquals(4, w.getTimesCompleted());
		assertTrue(w.isFavorite());
		// A workout with no equipment gives an empty list, not null.
		assertTrue(dh.getPrebuiltWorkouts("SELECT * FROM PrebuiltWorkouts WHERE ID = 1").get(0).getEquipmentList().isEmpty());
		dh.close();
	}

	@Test
	public void advancedSearchFindsTheRightExercises()
	{
		DatabaseHandler dh = new DatabaseHandler(c);
		// The string slots used here are muscle (0), equipment (2) and difficulty (3), with null
		// leaving a slot unfiltered; the booleans pick the strength, stretching and warmup tables
		// in that order.
		ArrayList<Exercise> quoted = dh.getExercisesFromQuery(dh.advancedSearch(
				new String[]{null, null, "Dumbbells", null}, new boolean[]{true, true, true}, "Farmer's"));
		// The apostrophe in "Farmer's" still matches exactly one exercise.
		assertEquals(Arrays.asList("Farmer's Walk"), names(quoted));
		assertEquals("strength", quoted.get(0).getType());

		// two filters over strength and warmup; the stretching table's Easy Deltoid stretch stays out
		ArrayList<Exercise> found = dh.getExercisesFromQuery(dh.advancedSearch(
				new String[]{"Deltoid", null, null, "Easy"}, new boolean[]{true, false, true}, ""));
		assertEquals(Arrays.asList("Arm Circles", "Band Pull-Apart"), names(found));
		dh.close();
	}

	@Test
	public void checkMuscleListTellsWhichTypesHaveTheMuscle()
	{
		// Same table order as the search flags: Forearm appears only among strength exercises, and
		// Cardio among strength and warmup.
		assertArrayEquals(new boolean[]{true, false, false}, new DatabaseHandler(c).checkMuscleList("Forearm"));
		assertArrayEquals(new boolean[]{true, false, true}, new DatabaseHandler(c).checkMuscleList("Cardio"));
	}

	@Test
	public void customWorkoutIsAddedUpdatedAndRemoved()
	{
		// Row 5 of the strength table is Farmer's Walk.
		Exercise farmer = exercise("strengthexercises", 5);
		farmer.setFavorite(true);
		Workout w = new Workout();
		w.setName("Mine");
		w.setDifficulty("Easy");
		w.addTargetMuscle("Forearm");
		w.addExercise(farmer);
		// addCustomWorkout gives w the ID it was stored under, which the read-back compares.
		u.addCustomWorkout(w);

		ArrayList<Workout> saved = u.getCustomWorkouts(null);
		assertEquals(1, saved.size());
		Workout s = saved.get(0);
		assertEquals(w.getID(), s.getID());
		assertEquals("Mine", s.getName());
		assertEquals(Arrays.asList("Forearm"), s.getTargetMuscleList());
		// Sports never added come back as an empty list, and a workout built with new is not
		// prebuilt.
		assertTrue(s.getSportList().isEmpty());
		assertFalse(s.isPrebuilt());
		Exercise e = s.getExercise(0);
		assertEquals("Farmer's Walk", e.getName());
		assertEquals(5, e.getID());
		assertEquals("strength", e.getType());
		assertTrue(e.isFavorite());

		s.setName("Mine 2");
		s.addExercise(exercise("stretchingexercises", 7));
		// The update rewrites the exercise list, so the stretching exercise appended above is read
		// back second.
		u.updateCustomWorkot(s);
		Workout s2 = u.getCustomWorkouts(null).get(0);
		assertEquals("Mine 2", s2.getName());
		assertEquals(Arrays.asList("Farmer's Walk", "Cross-Body Shoulder Stretch"), names(s2.getExerciseList()));

		u.RemoveCustomWorkot(s2);
		assertTrue(u.getCustomWorkouts(null).isEmpty());
		// Removing the workout also removes its rows from CustomWorkoutExercises.
		assertEquals(0, u.getRowCount("SELECT * FROM CustomWorkoutExercises"));
	}

	@Test
	public void favouriteExercisesAndWorkouts()
	{
		Exercise farmer = exercise("strengthexercises", 5);
		Exercise stretch = exercise("stretchingexercises", 7);
		u.addFavoriteExercise(farmer);
		u.addFavoriteExercise(stretch);
		// Favourites come back in the order added; a table name limits them to that type, and null
		// gives all.
		assertEquals(Arrays.asList("Farmer's Walk", "Cross-Body Shoulder Stretch"), names(u.getFavoriteExercises(null)));
		assertEquals(Arrays.asList("Cross-Body Shoulder Stretch"), names(u.getFavoriteExercises("stretchingexercises")));
		u.removeFavoriteExercise(farmer);
		assertEquals(Arrays.asList("Cross-Body Shoulder Stretch"), names(u.getFavoriteExercises(null)));

		DatabaseHandler dh = new DatabaseHandler(c);
		Workout w = dh.getPrebuiltWorkouts("SELECT * FROM PrebuiltWorkouts WHERE ID = 42").get(0);
		dh.close();
		assertTrue(u.getFavoriteWorkouts().isEmpty());
		w.setFavorite(true);
		// A prebuilt workout becomes a favourite only through updatePrebuiltData, and setting the
		// flag back to false removes it again.
		u.updatePrebuiltData(w);
		ArrayList<Workout> fav = u.getFavoriteWorkouts();
		assertEquals(1, fav.size());
		assertEquals("Power Legs", fav.get(0).getName());
		w.setFavorite(false);
		u.updatePrebuiltData(w);
		assertTrue(u.getFavoriteWorkouts().isEmpty());
	}

	@Test
	public void dailyActivityLogStartsADayAndKeepsItsCounts()
	{
		u.initializeDailyActivityLog();
		// A second call on the same day adds no entry.
		u.initializeDailyActivityLog();
		assertEquals(1, u.getDailyActivityLogList().size());
		DailyActivity today = u.getCurrentDay();
		// Entries are dated with getDateTime's string, so the two compare equal.
		assertEquals(u.getDateTime(), today.getDate());
		today.setCompletedWorkouts(2);
		today.setWorkoutTime(12.5);
		today.setExercisesViewed(7);
		u.updateActivityLog(today);
		DailyActivity read = u.getCurrentDay();
		assertEquals(2, read.getCompletedWorkouts());
		// 12.5 is exact in a double, so a delta of 0 holds.
		assertEquals(12.5, read.getWorkoutTime(), 0);
		assertEquals(7, read.getExercisesViewed());

		// once the last entry is from another day, a new empty one starts
		read.setDate("2020-01-01");
		u.updateActivityLog(read);
		u.initializeDailyActivityLog();
		assertEquals(2, u.getDailyActivityLogList().size());
		// The new entry gets the current date and starts its counts at 0.
		assertEquals(u.getDateTime(), u.getCurrentDay().getDate());
		assertEquals(0, u.getCurrentDay().getExercisesViewed());
	}

	@Test
	public void goalIsSetAndReadBack()
	{
		Goal g = u.getGoal();
		assertEquals(1, g.getID());
		// The shipped goal is row 1, for 3 "times", and is not custom.
		assertEquals(3, g.getGoalNumber());
		assertEquals("times", g.getGoalUnit());
		assertFalse(g.isCustomGoal());
		g.setGoalNumber(5);
		g.setTimeToComplete("month");
		g.setCustomGoal(true);
		g.setGoalComplete(true);
		g.setDescription("Run 5 times a month");
		u.setGoal(g);

		Goal r = u.getGoal();
		assertEquals(5, r.getGoalNumber());
		assertEquals("month", r.getTimeToComplete());
		assertEquals("Run 5 times a month", r.getDescription());
		assertTrue(r.isCustomGoal());
		// setGoalComplete is read back through isComplete.
		assertTrue(r.isComplete());
	}

	@Test
	public void profileIsUpdatedAndRead()
	{
		// Before any profile is saved, the ID reads -1.
		assertEquals(-1, u.getProfile().getID());
		UserProfile p = new UserProfile();
		p.setName("Ann");
		p.setWeight(61);
		p.setSport("Tennis");
		p.setEmailAddress("ann@example.com");
		p.setHasFacebook(true);
		p.setUserID(9);
		u.updateProfile(p);
		p.setName("Ann B");
		// The second update overwrites the same profile rather than adding one.
		u.updateProfile(p);

		UserProfile r = u.getProfile();
		assertEquals("Ann B", r.getName());
		assertEquals(61, r.getWeight());
		assertEquals("Tennis", r.getSport());
		assertEquals("ann@example.com", r.getEmailAddress());
		assertTrue(r.hasFacebook());
		// Flags never set read back false.
		assertFalse(r.hasGooglePlus());
		assertEquals(9, r.getUserID());
	}

	@Test
	public void signOutClearsTheUser()
	{
		UserProfile p = new UserProfile();
		p.setName("Ann");
		p.setUserID(9);
		u.updateProfile(p);
		GlobalVariables.isLoggedIn(true);
		GlobalVariables.setUser(p);
		c.getSharedPreferences("com.TellaDor.stayhealthy", Context.MODE_PRIVATE).edit()
				.putString("email", "ann@example.com").commit();
		u.initializeDailyActivityLog();
		DailyActivity d = u.getCurrentDay();
		d.setExercisesViewed(4);
		u.updateActivityLog(d);

		u.signOut("test");

		assertEquals("", u.getProfile().getName());
		assertEquals(-1, u.getProfile().getUserID());
		assertFalse(GlobalVariables.isLoggedIn());
		// After sign-out the global user is an empty profile, not null.
		assertEquals("", GlobalVariables.getUser().getName());
		// The stored email is set to an empty string rather than removed, so the default null is
		// not returned.
		assertEquals("", c.getSharedPreferences("com.TellaDor.stayhealthy", Context.MODE_PRIVATE).getString("email", null));
		assertEquals(1, u.getDailyActivityLogList().size());
		// The activity log is cut back to one new entry for today with zero counts.
		assertEquals(0, u.getCurrentDay().getExercisesViewed());
	}
}
