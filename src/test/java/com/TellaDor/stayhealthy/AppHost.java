/*
 * Gives the Robolectric tests one shared harness. start() clears the login state in
 * GlobalVariables and commits "terms" to the app's preference file, then drives MainActivity
 * through its lifecycle. serve() starts a WorkoutService and writes its base URL into the
 * "webservice" preference, and stop() waits for AsyncTask's thread pool to drain before shutting
 * that server down. Because the main looper only runs when idled, await() keeps idling it until a
 * condition holds, so results that background tasks post back actually arrive. The other helpers
 * navigate, read views, dialogs and private fields, and read or seed the user database through
 * handlers opened and closed within each call.
 */
package com.TellaDor.stayhealthy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.TellaDor.stayhealthy.DatabaseHelper.DatabaseHandler;
import com.TellaDor.stayhealthy.DatabaseHelper.GlobalVariables;
import com.TellaDor.stayhealthy.DatabaseHelper.UserDatabaseHandler;
import com.TellaDor.stayhealthy.DatabaseHelper.UserProfile;
import com.TellaDor.stayhealthy.DatabaseHelper.Workout;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import workoutservice.WorkoutService;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the app started as the host starts it, the web service stand-in, waiting
 * for the main looper and the app's background tasks, and reading what the screens show.
 */
final class AppHost
{
	static Context context()
	{
		// Every preference file and database handler below is opened on this application, so the
		// tests and the app read and write the same storage.
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs()
	{
		// Values committed to this named file can be read by anything else that opens the same
		// name in private mode on this application.
		return context().getSharedPreferences("com.TellaDor.stayhealthy", Context.MODE_PRIVATE);
	}

	/** The stand-in started, with the app's web service setting pointed at it. */
	static WorkoutService serve()
	{
		// baseUrl() is read only after the server has started, so whatever address it ended up on
		// is what the app is told.
		WorkoutService service = WorkoutService.start(0);
		// commit() writes synchronously, unlike apply(), so the URL is already stored when the app
		// next reads its preferences.
		prefs().edit().putString("webservice", service.baseUrl()).commit();
		return service;
	}

	/** Stops the stand-in (if still up) once the app's background tasks end; forgets the user. */
	static void stop(WorkoutService service)
	{
		// THREAD_POOL_EXECUTOR is typed as a plain Executor; the cast exposes the active count and
		// the queue, and requiring both to be empty means no queued or running task is still
		// heading for the server when it stops.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		// Tests that never started a server pass null.
		if (service != null)
			service.stop();
		// These are static calls on GlobalVariables, so their state is not rebuilt with the
		// activity; clearing it here, and again in start(), keeps one test's signed-in user out of
		// the next.
		GlobalVariables.setUser(null);
		GlobalVariables.isLoggedIn(false);
	}

	/** A form posted straight to the stand-in, to read back what the app stored there. */
	static String post(WorkoutService service, String endpoint, String form)
	{
		try
		{
			HttpURLConnection con = (HttpURLConnection) new URL(service.baseUrl() + endpoint).openConnection();
			// setDoOutput(true) turns the request into a POST whose body is the form written
			// below.
			con.setDoOutput(true);
			try (OutputStream out = con.getOutputStream())
			{
				// No encoding is applied, so the form must already be in the format the endpoint
				// parses.
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
			// Reading the response is what completes the request; an error status makes
			// getInputStream throw an IOException, which then fails the calling test.
			return new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * MainActivity created, started and resumed by the host, terms accepted before the start. The
	 * app's process-wide state starts empty, as in a new process.
	 */
	static MainActivity start()
	{
		// All three values are in place before buildActivity, so they are already set while
		// setup() runs onCreate, onStart and onResume.
		GlobalVariables.setUser(null);
		GlobalVariables.isLoggedIn(false);
		prefs().edit().putBoolean("terms", true).commit();
		// visible() attaches the window so the decor view gets a size; touch() and menu() compute
		// their coordinates from that width and height.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		// Fragment commits and posted work left queued by setup run here.
		idle();
		return activity;
	}

	static void idle()
	{
		// With a paused main looper nothing posted runs until idled; idle() runs only what is due
		// now and does not move the clock forward, which is why menu() uses idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for tasks that run on background threads. */
	static void await(BooleanSupplier condition)
	{
		// Wall-clock limit of 30 s, polled about every 20 ms: at most roughly 1500 checks.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end)
		{
			// Idling before each check lets callbacks posted by finished background tasks run, so
			// the condition can see their effect.
			idle();
			if (condition.getAsBoolean())
				return;
			try
			{
				Thread.sleep(20);
			} catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
		// One last check after the deadline, so a condition that turned true during the final
		// sleep still passes; otherwise the failure reads "timed out".
		assertTrue("timed out", condition.getAsBoolean());
	}

	static Fragment main(MainActivity activity)
	{
		// Every screen is placed in the R.id.main frame; the result is null when that frame holds
		// nothing.
		return activity.getSupportFragmentManager().findFragmentById(R.id.main);
	}

	/** Shows a fragment in the main frame as the app's screens do. */
	static <F extends Fragment> F show(MainActivity activity, F fragment, String tag)
	{
		// The back-stack entry lets a later back press or popBackStackImmediate return to the
		// previous screen; commit() is asynchronous, hence the idle.
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.main, fragment, tag)
				.addToBackStack(null).commit();
		idle();
		return fragment;
	}

	/** A touch on the activity's window at mid height, moved from one x to another: a tap if they are equal. */
	static void touch(MainActivity activity, float fromX, float toX)
	{
		// Example: a decor view 800 px tall gives y = 400.
		float y = activity.getWindow().getDecorView().getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// All three events share down time t; the move comes 50 ms later at the midpoint x (from 2
		// to 240 gives 121), and the up comes 100 ms later at toX.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
		idle();
	}

	/** Opens the side menu as the user does, by a drag from the left edge, and taps a row; the menu swaps the screen 300 ms later. */
	static void menu(MainActivity activity, int row)
	{
		// Example: a window 480 px wide makes the drag run from x = 2 to x = 240.
		touch(activity, 2, activity.getWindow().getDecorView().getWidth() / 2f);
		assertTrue("menu shown", activity.getSlidingMenu().isMenuShowing());
		((ListView) activity.findViewById(R.id.lvSMmain)).performItemClick(null, row, 0);
		// idleFor moves the paused clock 300 ms forward, running the delayed screen swap that
		// plain idle() would leave pending.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** The name row at the top of the side menu, as drawn. */
	static String menuHeader(MainActivity activity)
	{
		idle();
		ListView lv = (ListView) activity.findViewById(R.id.lvSMmain);
		// A fresh row is inflated from the adapter instead of reading a list child that may not be
		// laid out yet.
		return text(lv.getAdapter().getView(0, null, lv), R.id.tvUsername_list);
	}

	/** The page of that type among a screen's child fragments. */
	@SuppressWarnings("unchecked")
	static <T> T page(Fragment parent, Class<T> type)
	{
		// Only the parent's direct child fragments are searched, and the first instance of the
		// type wins.
		for (Fragment f : parent.getChildFragmentManager().getFragments())
			if (type.isInstance(f))
				return (T) f;
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** A field of the app's, read back where nothing shows it: a graph stand-in's line, a screen's client. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name)
	{
		try
		{
			// getDeclaredField looks only at the runtime class itself, so a field declared in a
			// superclass is not found and ends as an AssertionError.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			// The cast is unchecked; a wrong T fails with a ClassCastException where the caller
			// assigns the result.
			return (T) f.get(o);
		} catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	static String text(View v, int id)
	{
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void click(View v, int id)
	{
		v.findViewById(id).performClick();
		idle();
	}

	/** Clicks a view of the screen in the main frame. */
	static void click(MainActivity activity, int id)
	{
		click(main(activity).getView(), id);
	}

	static View dialog()
	{
		// The decor view lets findViewById reach the custom layout of whichever dialog the app
		// showed last.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** The stored profile; a change given is saved first. */
	static UserProfile profile(Consumer<UserProfile> change)
	{
		// Each call opens its own handler and closes it before returning, so no connection stays
		// open while the app uses the database.
		UserDatabaseHandler udh = new UserDatabaseHandler(context());
		UserProfile p = udh.getProfile();
		if (change != null)
		{
			change.accept(p);
			udh.updateProfile(p);
		}
		udh.close();
		return p;
	}

	/** A copy of Morning Stretch (prebuilt 3) without a summary, saved as the user's own workout. */
	static Workout custom(String name)
	{
		DatabaseHandler dh = new DatabaseHandler(context());
		// Throws if prebuilt row 3 is missing.
		Workout w = dh.getPrebuiltWorkouts("SELECT * FROM PrebuiltWorkouts WHERE ID = 3").get(0);
		dh.close();
		w.setName(name);
		// The empty summary makes Save in BuildWorkoutTest ask whether the user wants no summary.
		w.setSummary("");
		w.setPrebuilt(false);
		UserDatabaseHandler udh = new UserDatabaseHandler(context());
		// As DataLayerTest shows, addCustomWorkout gives w the ID it was stored under, so the
		// returned object matches the saved row.
		udh.addCustomWorkout(w);
		udh.close();
		return w;
	}

	/** The user's own workouts, as UserDatabaseHandler reads them for that query (null: all). */
	static List<Workout> myWorkouts(String query)
	{
		UserDatabaseHandler udh = new UserDatabaseHandler(context());
		List<Workout> mine = udh.getCustomWorkouts(query);
		udh.close();
		return mine;
	}

	/** The workouts page of WorkoutMain or FavoritesMain: prebuilt, custom or favorites. */
	static WorkoutList workouts(Fragment parent, String kind)
	{
		for (Fragment f : parent.getChildFragmentManager().getFragments())
			if (f instanceof WorkoutList && kind.equals(f.getArguments().getString("favorites",
					f.getArguments().getBoolean("prebuilt") ? "prebuilt" : "custom")))
				return (WorkoutList) f;
		throw new AssertionError("no " + kind + " list");
	}

	/** Waits for a workouts page (a WorkoutList) to load and gives the names it lists. */
	static List<String> names(Fragment page)
	{
		WorkoutList wl = (WorkoutList) page;
		// The loading spinner turning GONE is taken as the load having finished.
		await(() -> wl.pbLoadWorkouts.getVisibility() == View.GONE);
		List<String> names = new ArrayList<>();
		ListView lv = wl.lv;
		// A null adapter gives an empty list instead of failing; the count is read again on every
		// pass.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
			names.add(text(lv.getAdapter().getView(i, null, lv), R.id.tvExcercisename));
		return names;
	}
}
