package com.TellaDor.stayhealthy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.TellaDor.stayhealthy.DatabaseHelper.DatabaseHandler;
import com.TellaDor.stayhealthy.DatabaseHelper.GlobalVariables;
import com.TellaDor.stayhealthy.DatabaseHelper.StayHealthyWebService;
import com.TellaDor.stayhealthy.DatabaseHelper.UserDatabaseHandler;
import com.TellaDor.stayhealthy.DatabaseHelper.Workout;
import com.jess.ui.TwoWayGridView;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import workoutservice.WorkoutService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account and sharing jobs against the web service stand-in, over real HTTP. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest
{
	WorkoutService service;

	@Before
	public void startService()
	{
		service = WorkoutService.start(0, null);
		AppHost.pointAt(service);
	}

	@After
	public void stopService()
	{
		// the app's background tasks end before the service does
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		AppHost.await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		if (service != null)
			service.stop();
		GlobalVariables.setUser(null);
		GlobalVariables.isLoggedIn(false);
	}

	@Test
	public void createAccountChecksTheFieldsThenMakesTheAccountOnce()
	{
		MainActivity activity = AppHost.start();
		AppHost.main(activity).getView().findViewById(R.id.bCreateAccount).performClick();
		AppHost.idle();
		View form = AppHost.main(activity).getView();
		String[][] cases = {{"", "", "", "", "You must enter a email address"},
				{"ann", "ann", "pw1", "pw1", "Must be a valid email address"},
				{"ann@mail.test", "bob@mail.test", "pw1", "pw1", "Both emails must match"},
				{"ann@mail.test", "ann@mail.test", "pw1", "pw2", "Both passwords must match"}};
		for (String[] c : cases)
		{
			fill(form, c);
			assertEquals(c[4], ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
		}

		String[] ann = {"ann@mail.test", "ann@mail.test", "pw1", "pw1"};
		fill(form, ann);
		AppHost.await(() -> AppHost.main(activity) instanceof Profile);
		assertEquals("Account successfully created", ShadowToast.getTextOfLatestToast());
		assertEquals("ann@mail.test", prefs().getString("email", ""));

		// signed out on the sign-in screen's StayHealthy panel, the address is then taken
		activity.onBackPressed();
		activity.onBackPressed();
		AppHost.idle();
		View login = AppHost.main(activity).getView();
		login.findViewById(R.id.btn_sign_out_stayhealthy).performClick();
		login.findViewById(R.id.bCreateAccount).performClick();
		AppHost.idle();
		fill(AppHost.main(activity).getView(), ann);
		AppHost.await(() -> "We already have an account with that email address".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(AppHost.main(activity) instanceof CreateAccount);
	}

	@Test
	public void signInSaysWhatIsWrongThenOpensFindExerciseWithTheServiceProfile()
	{
		MainActivity activity = AppHost.start();
		View login = AppHost.main(activity).getView();
		signIn(login, "", "");
		assertEquals("You must enter a email address", ShadowToast.getTextOfLatestToast());
		signIn(login, "coach@workoutservice.example", "wrong");
		AppHost.await(() -> "Invalid email address or password".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(GlobalVariables.isLoggedIn());

		signIn(login, "coach@workoutservice.example", "coach123");
		AppHost.await(() -> GlobalVariables.getUser() != null);
		assertTrue(AppHost.main(activity) instanceof FindExercise);
		assertEquals("coach@workoutservice.example", prefs().getString("email", ""));
		assertEquals("coach123", prefs().getString("password", ""));
		assertEquals(1, GlobalVariables.getUser().getUserID());
		assertEquals("Coach Riley", GlobalVariables.getUser().getName());
		assertEquals("Running", GlobalVariables.getUser().getSport());
		ListView menu = (ListView) activity.findViewById(R.id.lvSMmain);
		assertEquals("Coach Riley", texts(menu.getAdapter().getView(0, null, menu)).get(0));
	}

	@Test
	public void theNextStartSignsInWithTheStoredEmailAndPassword()
	{
		MainActivity activity = signedIn();
		assertTrue(GlobalVariables.isLoggedIn());
		assertTrue(AppHost.main(activity) instanceof FindExercise);
		UserDatabaseHandler UDH = new UserDatabaseHandler(activity);
		assertEquals("Coach Riley", UDH.getProfile().getName());
		UDH.close();
	}

	@Test
	public void profileEditsReachTheService()
	{
		MainActivity activity = signedIn();
		ProfileEdit edit = AppHost.show(activity, new ProfileEdit(), null);
		((EditText) edit.getView().findViewById(R.id.etEdit_Profile_Name)).setText("Riley Stone");
		((EditText) edit.getView().findViewById(R.id.et_Edit_Profile_Weight)).setText("170");
		edit.onOptionsItemSelected(new RoboMenuItem(R.id.saveProfile));
		AppHost.await(() -> post("getProfile.php", "userID=1").contains("\"Name\":\"Riley Stone\""));
		assertTrue(post("getProfile.php", "userID=1").contains("\"Weight\":170"));
	}

	@Test
	public void energizeShowsTheSharedWorkoutsByRowAndByCategory()
	{
		MainActivity activity = AppHost.start();
		ListView menu = (ListView) activity.findViewById(R.id.lvSMmain);
		menu.performItemClick(null, 2, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		View main = AppHost.main(activity).getView();
		AppHost.await(() -> texts(main.findViewById(R.id.gvEnergize_Newest)).size() == 10);
		assertEquals(Arrays.asList("Runner's Legs", "Coach Riley", "Desk Break Stretch"),
				texts(main.findViewById(R.id.gvEnergize_Popular)).subList(0, 3));
		assertEquals("Pull Day Grind", texts(main.findViewById(R.id.gvEnergize_Newest)).get(0));

		main.findViewById(R.id.bEnergize_Categories).performClick();
		AppHost.idle();
		AppHost.main(activity).getView().findViewById(R.id.llEnergize_categorySport).performClick();
		AppHost.idle();
		((ListView) AppHost.main(activity).getView().findViewById(R.id.lvExercises)).performItemClick(null, 0, 0);
		assertEquals(Arrays.asList("1. Desk Break Stretch", "2. Full Body Starter"), chart(activity));

		activity.onBackPressed();
		activity.onBackPressed();
		AppHost.idle();
		AppHost.main(activity).getView().findViewById(R.id.llEnergize_categoryDifficulty).performClick();
		AppHost.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.llHard).performClick();
		assertEquals(Arrays.asList("1. Court Power", "2. Pull Day Grind"), chart(activity));

		((ListView) AppHost.main(activity).getView().findViewById(R.id.lvWorkouts)).performItemClick(null, 0, 0);
		AppHost.idle();
		View info = AppHost.main(activity).getView();
		assertEquals("Coach Riley", ((TextView) info.findViewById(R.id.tvCreator)).getText().toString());
		assertEquals("7", ((TextView) info.findViewById(R.id.tvDownloads)).getText().toString());
		assertEquals("3", ((TextView) info.findViewById(R.id.tvLikes)).getText().toString());
		assertEquals("Download Workout", ((TextView) info.findViewById(R.id.bStartWorkout)).getText().toString());
	}

	@Test
	public void aSignedInUserRatesAndDownloadsASharedWorkout()
	{
		MainActivity activity = signedIn();
		View info = openPopular(activity);
		info.findViewById(R.id.bLikes).performClick();
		AppHost.await(() -> "Liked Workout".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("10", ((TextView) info.findViewById(R.id.tvLikes)).getText().toString());
		info.findViewById(R.id.bDislikes).performClick();
		AppHost.await(() -> "Disliked Workout".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(query("ID = 2").contains("\"likes\":9,\"dislikes\":3"));
		assertEquals("2", post("getWorkoutLikeStatus.php", "userID=1&workoutID=2"));

		// read back on a new visit: disliking again is refused
		activity.onBackPressed();
		info = openPopular(activity);
		info.findViewById(R.id.bDislikes).performClick();
		assertEquals("You already disliked this workout", ShadowToast.getTextOfLatestToast());

		int mine = myWorkouts(activity, null).size();
		info.findViewById(R.id.bStartWorkout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bYes).performClick();
		View shown = info;
		AppHost.await(() -> ((TextView) shown.findViewById(R.id.tvDownloads)).getText().toString().equals("31"));
		assertEquals("Download Succesful", ShadowToast.getTextOfLatestToast());
		assertTrue(query("ID = 2").contains("\"downloads\":31"));
		List<Workout> custom = myWorkouts(activity, null);
		assertEquals(mine + 1, custom.size());
		assertEquals("Runner's Legs", custom.get(custom.size() - 1).getName());
	}

	@Test
	public void signedOutUsersCannotRateOrDownload()
	{
		MainActivity activity = AppHost.start();
		View info = openPopular(activity);
		info.findViewById(R.id.bLikes).performClick();
		assertEquals("You must be signed in to rate a workout", ShadowToast.getTextOfLatestToast());
		info.findViewById(R.id.bStartWorkout).performClick();
		assertEquals("You must be signed in to download a workout", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUploadedWorkoutIsFoundThenRefusedAsADuplicate()
	{
		MainActivity activity = signedIn();
		Workout w = customWorkout(activity);
		new StayHealthyWebService(activity).uploadWorkout(w, GlobalVariables.getUser());
		AppHost.await(() -> "Upload Complete".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(6, myWorkouts(activity, "SELECT * FROM Custom_Workouts WHERE ID = " + w.getID()).get(0).getPublicID());

		Bundle b = new Bundle();
		b.putString("Query", "WHERE workoutname = 'Lunch Circuit'");
		EnergizeCharts charts = new EnergizeCharts();
		charts.setArguments(b);
		AppHost.show(activity, charts, null);
		assertEquals(Arrays.asList("1. Lunch Circuit"), chart(activity));

		new StayHealthyWebService(activity).uploadWorkout(w, GlobalVariables.getUser());
		AppHost.await(() -> "This workout appears to be a duplicate. ".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void withTheServiceDownTheTasksSayTheyCannotConnect()
	{
		MainActivity activity = signedIn();
		Workout w = customWorkout(activity);
		openPopular(activity);
		Bundle b = AppHost.main(activity).getArguments();
		service.stop();
		service = null;

		WorkoutPreview preview = new WorkoutPreview();
		preview.setArguments(b);
		AppHost.show(activity, preview, null);
		AppHost.await(() -> "Unable to connect to StayHealthy servers. You will not be able to rate this workout".equals(ShadowToast.getTextOfLatestToast()));
		preview.getView().findViewById(R.id.bLikes).performClick();
		AppHost.await(() -> "Unable to complete request. Check Your Connection".equals(ShadowToast.getTextOfLatestToast()));
		new StayHealthyWebService(activity).uploadWorkout(w, GlobalVariables.getUser());
		AppHost.await(() -> "Unable to Upload".equals(ShadowToast.getTextOfLatestToast()));
		AppHost.show(activity, new EnergizeMain(), null);
		AppHost.await(() -> "Unable to Connect. Check Your Connection".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		fill(AppHost.show(activity, new CreateAccount(), null).getView(), new String[] {"ann@mail.test", "ann@mail.test", "pw1", "pw1"});
		AppHost.await(() -> "Unable to Connect. Check Your Connection".equals(ShadowToast.getTextOfLatestToast()));

		// the next start cannot sign in with the stored email and password: the sign-in screen
		MainActivity next = AppHost.start();
		AppHost.await(() -> AppHost.main(next) instanceof LoginMain);
	}

	// ---- helpers

	private static SharedPreferences prefs()
	{
		return AppHost.context().getSharedPreferences("com.TellaDor.stayhealthy", Context.MODE_PRIVATE);
	}

	/** Started with the seed user's email and password stored, signed in by the start. */
	private static MainActivity signedIn()
	{
		prefs().edit().putString("email", "coach@workoutservice.example").putString("password", "coach123").commit();
		MainActivity activity = AppHost.start();
		AppHost.await(() -> GlobalVariables.getUser() != null && GlobalVariables.getUser().getUserID() == 1);
		return activity;
	}

	/** Types email, email again, password, password again, and presses the button. */
	private static void fill(View form, String[] values)
	{
		int[] ids = {R.id.etEmailAddress, R.id.etEmailAddressConfirm, R.id.etPassword, R.id.etPasswordConfirm};
		for (int i = 0; i < ids.length; i++)
			((EditText) form.findViewById(ids[i])).setText(values[i]);
		form.findViewById(R.id.bCreateAccount).performClick();
		AppHost.idle();
	}

	private static void signIn(View login, String email, String password)
	{
		((EditText) login.findViewById(R.id.etEmail)).setText(email);
		((EditText) login.findViewById(R.id.etPassword)).setText(password);
		login.findViewById(R.id.bSignIn).performClick();
		AppHost.idle();
	}

	/** The visible texts under a view, in order. */
	private static List<String> texts(View v)
	{
		List<String> texts = new ArrayList<String>();
		if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).getText().length() > 0)
			texts.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return texts;
	}

	/** Energize Online, then the most downloaded workout's shared-workout page. */
	private static View openPopular(MainActivity activity)
	{
		EnergizeMain energize = AppHost.show(activity, new EnergizeMain(), null);
		TwoWayGridView popular = (TwoWayGridView) energize.getView().findViewById(R.id.gvEnergize_Popular);
		AppHost.await(() -> texts(popular).size() == 10);
		popular.performItemClick(null, 0, 0);
		AppHost.idle();
		View info = AppHost.main(activity).getView();
		AppHost.await(() -> info.findViewById(R.id.pbPubWorkoutInfos).getVisibility() == View.GONE);
		return info;
	}

	/** The workout names EnergizeCharts lists. */
	private static List<String> chart(MainActivity activity)
	{
		AppHost.idle();
		ListView lv = (ListView) AppHost.main(activity).getView().findViewById(R.id.lvWorkouts);
		AppHost.await(() -> lv.getAdapter() != null);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			names.add(texts(lv.getAdapter().getView(i, null, lv)).get(0));
		return names;
	}

	/** A copy of prebuilt workout 1 stored as the user's own workout. */
	private static Workout customWorkout(Context c)
	{
		DatabaseHandler DH = new DatabaseHandler(c);
		Workout w = DH.getPrebuiltWorkouts("SELECT * FROM PrebuiltWorkouts WHERE ID = 1").get(0);
		DH.close();
		w.setName("Lunch Circuit");
		w.setPrebuilt(false);
		UserDatabaseHandler UDH = new UserDatabaseHandler(c);
		UDH.addCustomWorkout(w);
		UDH.close();
		List<Workout> mine = myWorkouts(c, null);
		return mine.get(mine.size() - 1);
	}

	/** The workouts My Workouts lists. */
	private static List<Workout> myWorkouts(Context c, String query)
	{
		UserDatabaseHandler UDH = new UserDatabaseHandler(c);
		List<Workout> mine = UDH.getCustomWorkouts(query);
		UDH.close();
		return mine;
	}

	/** A form posted straight to the stand-in, to read back what the app stored there. */
	private String post(String endpoint, String form)
	{
		try
		{
			HttpURLConnection con = (HttpURLConnection) new URL(service.baseUrl() + endpoint).openConnection();
			con.setDoOutput(true);
			try (OutputStream out = con.getOutputStream())
			{
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
			return new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	private String query(String where)
	{
		return post("RetrieveWorkoutsAndroidOpenQuery.php", "query=" + URLEncoder.encode("SELECT * FROM workouts WHERE " + where, StandardCharsets.UTF_8));
	}
}
