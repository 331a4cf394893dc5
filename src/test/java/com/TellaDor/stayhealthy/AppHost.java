package com.TellaDor.stayhealthy;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import workoutservice.WorkoutService;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the app started as the host starts it, the web service setting, and
 * waiting for the main looper and the app's background tasks.
 */
final class AppHost
{
	static Context context()
	{
		return RuntimeEnvironment.getApplication();
	}

	/** Points the app's web service setting at the stand-in. */
	static void pointAt(WorkoutService service)
	{
		context().getSharedPreferences("com.TellaDor.stayhealthy", Context.MODE_PRIVATE).edit()
				.putString("webservice", service.baseUrl()).commit();
	}

	/** MainActivity created, started and resumed by the host, terms accepted before the start. */
	static MainActivity start()
	{
		context().getSharedPreferences("com.TellaDor.stayhealthy", Context.MODE_PRIVATE).edit()
				.putBoolean("terms", true).commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		idle();
		return activity;
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for tasks that run on background threads. */
	static void await(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end)
		{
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
		assertTrue("timed out", condition.getAsBoolean());
	}

	static Fragment main(MainActivity activity)
	{
		return activity.getSupportFragmentManager().findFragmentById(R.id.main);
	}

	/** Shows a fragment in the main frame as the app's screens do. */
	static <F extends Fragment> F show(MainActivity activity, F fragment, String tag)
	{
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.main, fragment, tag)
				.addToBackStack(null).commit();
		idle();
		return fragment;
	}
}
