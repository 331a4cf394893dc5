/*
 * Drives the account, sign-in, profile, rating, download and upload screens against a
 * WorkoutService reached over HTTP, checking both what the screens show and what the service
 * answers afterwards. A fresh service is started before each test and stopped after it. Most tests
 * share the seed account with user ID 1 through signedIn, which stores its email and password in
 * preferences. The service's answers arrive later than the clicks, so each check that depends on
 * one waits with AppHost.await on a toast, a view or a service reply rather than asserting at
 * once. The helpers at the end type into forms, collect the texts under a view and open
 * shared-workout pages and charts.
 */
package com.TellaDor.stayhealthy;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.TellaDor.stayhealthy.DatabaseHelper.GlobalVariables;
import com.TellaDor.stayhealthy.DatabaseHelper.StayHealthyWebService;
import com.TellaDor.stayhealthy.DatabaseHelper.Workout;
import com.jess.ui.TwoWayGridView;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import workoutservice.WorkoutService;

import static com.TellaDor.stayhealthy.AppHost.prefs;
import static com.TellaDor.stayhealthy.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The account and sharing jobs against the web service stand-in, over real HTTP. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest
{
	/**
	 * The running service for the current test. The service-down test stops it itself partway
	 * through and clears this field.
	 */
	WorkoutService service;

	@Before
	public void startService()
	{
		service = AppHost.serve();
	}

	@After
	public void stopService()
	{
		AppHost.stop(service);
	}

	@Test
	public void createAccountChecksTheFieldsThenMakesTheAccountOnce()
	{
		MainActivity activity = AppHost.start();
		AppHost.click(activity, R.id.bCreateAccount);
		View form = AppHost.main(activity).getView();
		// Each row holds email, confirm email, password, confirm password, and then the message
		// the form must show; fill types only the first four. The rows step through the checks in
		// order: empty email, an address that is not an email, emails that differ, and passwords
		// that differ.
		String[][] cases = {{"", "", "", "", "You must enter a email address"},
				{"ann", "ann", "pw1", "pw1", "Must be a valid email address"},
				{"ann@mail.test", "bob@mail.test", "pw1", "pw1", "Both emails must match"},
				{"ann@mail.test", "ann@mail.test", "pw1", "pw2", "Both passwords must match"}};
		for (String[] c : cases)
		{
			fill(form, c);
			// These refusals appear in a dialog's tvMessage, not in a toast as sign-in's refusals
			// do.
			assertEquals(c[4], text(AppHost.dialog(), R.id.tvMessage));
		}

		String[] ann = {"ann@mail.test", "ann@mail.test", "pw1", "pw1"};
		fill(form, ann);
		// Only a valid form reaches the service. Success shows as Profile becoming the main
		// screen, with a toast and the address stored under "email".
		AppHost.await(() -> AppHost.main(activity) instanceof Profile);
		assertEquals("Account successfully created", ShadowToast.getTextOfLatestToast());
		assertEquals("ann@mail.test", prefs().getString("email", ""));

		// signed out on the sign-in screen's StayHealthy panel, the address is then taken
		activity.onBackPressed();
		activity.onBackPressed();
		// Idle after the second back lets the sign-in screen settle before its view is read.
		AppHost.idle();
		View login = AppHost.main(activity).getView();
		login.findViewById(R.id.btn_sign_out_stayhealthy).performClick();
		AppHost.click(login, R.id.bCreateAccount);
		fill(AppHost.main(activity).getView(), ann);
		// The second attempt with the same address is refused by the service, so the form stays on
		// CreateAccount and no user is signed in.
		AppHost.await(() -> "We already have an account with that email address".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(AppHost.main(activity) instanceof CreateAccount);
		assertFalse(GlobalVariables.isLoggedIn());
	}

	@Test
	public void signInSaysWhatIsWrongThenOpensFindExerciseWithTheServiceProfile()
	{
		MainActivity activity = AppHost.start();
		View login = AppHost.main(activity).getView();
		// An empty email is refused on the device and its toast is checked at once. A wrong
		// password needs the service's answer, so that check waits for its toast.
		signIn(login, "", "");
		assertEquals("You must enter a email address", ShadowToast.getTextOfLatestToast());
		signIn(login, "coach@workoutservice.example", "wrong");
		AppHost.await(() -> "Invalid email address or password".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(GlobalVariables.isLoggedIn());

		signIn(login, "coach@workoutservice.example", "coach123");
		// Sign-in is complete once a user is set. The typed email and password are then kept in
		// preferences, and the service profile's ID, name and sport fill the user and the sliding
		// menu header.
		AppHost.await(() -> GlobalVariables.getUser() != null);
		assertTrue(AppHost.main(activity) instanceof FindExercise);
		assertEquals("coach@workoutservice.example", prefs().getString("email", ""));
		assertEquals("coach123", prefs().getString("password", ""));
		assertEquals(1, GlobalVariables.getUser().getUserID());
		assertEquals("Coach Riley", GlobalVariables.getUser().getName());
		assertEquals("Running", GlobalVariables.getUser().getSport());
		assertEquals("Coach Riley", AppHost.menuHeader(activity));
	}

	@Test
	public void theNextStartSignsInWithTheStoredEmailAndPassword()
	{
		// signedIn stores the credentials before the start, so the start itself signs in and the
		// sign-in form is never touched.
		MainActivity activity = signedIn();
		assertTrue(GlobalVariables.isLoggedIn());
		assertTrue(AppHost.main(activity) instanceof FindExercise);
		// The locally held profile carries the service's name as well.
		assertEquals("Coach Riley", AppHost.profile(null).getName());
	}

	@Test
	public void profileEditsReachTheService()
	{
		MainActivity activity = signedIn();
		ProfileEdit edit = AppHost.show(activity, new ProfileEdit(), null);
		((EditText) edit.getView().findViewById(R.id.etEdit_Profile_Name)).setText("Riley Stone");
		((EditText) edit.getView().findViewById(R.id.et_Edit_Profile_Weight)).setText("170");
		// Saving goes through the options item, as a menu press would. The result is read back
		// from getProfile.php for user 1: the wait is for the new name, then the weight is
		// checked, which the service returns as a bare number.
		edit.onOptionsItemSelected(new RoboMenuItem(R.id.saveProfile));
		AppHost.await(() -> AppHost.post(service, "getProfile.php", "userID=1").contains("\"Name\":\"Riley Stone\""));
		assertTrue(AppHost.post(service, "getProfile.php", "userID=1").contains("\"Weight\":170"));
	}

	@Test
	public void energizeShowsTheSharedWorkoutsByRowAndByCategory()
	{
		MainActivity activity = AppHost.start();
		// Menu entry 2 leads to the Energize page with its Popular and Newest grids.
		AppHost.menu(activity, 2);
		View main = AppHost.main(activity).getView();
		// Both grids are filled from the service, and ten texts in Newest mean the data has
		// arrived. Popular's first three texts are a workout name, a creator and the next workout
		// name.
		AppHost.await(() -> texts(main.findViewById(R.id.gvEnergize_Newest)).size() == 10);
		assertEquals(Arrays.asList("Runner's Legs", "Coach Riley", "Desk Break Stretch"),
				texts(main.findViewById(R.id.gvEnergize_Popular)).subList(0, 3));
		assertEquals("Pull Day Grind", texts(main.findViewById(R.id.gvEnergize_Newest)).get(0));

		AppHost.click(main, R.id.bEnergize_Categories);
		// The sport category and then its first value list two shared workouts, numbered from 1.
		AppHost.click(activity, R.id.llEnergize_categorySport);
		((ListView) AppHost.main(activity).getView().findViewById(R.id.lvExercises)).performItemClick(null, 0, 0);
		assertEquals(Arrays.asList("1. Desk Break Stretch", "2. Full Body Starter"), chart(activity));

		activity.onBackPressed();
		activity.onBackPressed();
		AppHost.idle();
		// After two backs to Energize, the difficulty category opens a dialog, and its Hard choice
		// lists one workout.
		AppHost.click(activity, R.id.llEnergize_categoryDifficulty);
		ShadowDialog.getLatestDialog().findViewById(R.id.llHard).performClick();
		assertEquals(Arrays.asList("1. Court Power"), chart(activity));

		((ListView) AppHost.main(activity).getView().findViewById(R.id.lvWorkouts)).performItemClick(null, 0, 0);
		// The first listed workout opens its shared page, showing the creator, the download and
		// like counts, and a button offering a download instead of a start.
		AppHost.idle();
		View info = AppHost.main(activity).getView();
		assertEquals("Coach Riley", text(info, R.id.tvCreator));
		assertEquals("7", text(info, R.id.tvDownloads));
		assertEquals("3", text(info, R.id.tvLikes));
		assertEquals("Download Workout", text(info, R.id.bStartWorkout));
	}

	@Test
	public void aSignedInUserRatesAndDownloadsASharedWorkout()
	{
		MainActivity activity = signedIn();
		// openPopular opens the most downloaded workout; query("ID = 2") below reads the same row
		// on the service.
		View info = openPopular(activity);
		info.findViewById(R.id.bLikes).performClick();
		AppHost.await(() -> "Liked Workout".equals(ShadowToast.getTextOfLatestToast()));
		// Liking shows 10 likes. The dislike that follows takes the like back, so the service then
		// holds 9 likes and 3 dislikes, and this user's status for workout 2 reads as "2".
		assertEquals("10", text(info, R.id.tvLikes));
		info.findViewById(R.id.bDislikes).performClick();
		AppHost.await(() -> "Disliked Workout".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(query("ID = 2").contains("\"likes\":9,\"dislikes\":3"));
		assertEquals("2", AppHost.post(service, "getWorkoutLikeStatus.php", "userID=1&workoutID=2"));

		// read back on a new visit: disliking again is refused
		activity.onBackPressed();
		// The page is opened again so the stored status is fetched fresh. A second dislike is then
		// refused on the device, with no wait.
		info = openPopular(activity);
		info.findViewById(R.id.bDislikes).performClick();
		assertEquals("You already disliked this workout", ShadowToast.getTextOfLatestToast());

		// The number of local custom workouts before the download. A download must add exactly
		// one, named after the shared workout and placed last.
		int mine = AppHost.myWorkouts(null).size();
		info.findViewById(R.id.bStartWorkout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bYes).performClick();
		View shown = info;
		// Downloads go from 30 to 31, both on the page and on the service.
		AppHost.await(() -> text(shown, R.id.tvDownloads).equals("31"));
		// The toast text is matched exactly as the app spells it.
		assertEquals("Download Succesful", ShadowToast.getTextOfLatestToast());
		assertTrue(query("ID = 2").contains("\"downloads\":31"));
		List<Workout> custom = AppHost.myWorkouts(null);
		assertEquals(mine + 1, custom.size());
		assertEquals("Runner's Legs", custom.get(custom.size() - 1).getName());
	}

	@Test
	public void signedOutUsersCannotRateOrDownload()
	{
		MainActivity activity = AppHost.start();
		View info = openPopular(activity);
		// Signed out, both buttons refuse on the device with a toast, so neither check waits.
		info.findViewById(R.id.bLikes).performClick();
		assertEquals("You must be signed in to rate a workout", ShadowToast.getTextOfLatestToast());
		info.findViewById(R.id.bStartWorkout).performClick();
		assertEquals("You must be signed in to download a workout", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUploadedWorkoutIsFoundThenRefusedAsADuplicate()
	{
		MainActivity activity = signedIn();
		Workout w = AppHost.custom("Lunch Circuit");
		// A local custom workout is uploaded as the signed-in user, and the public ID the service
		// hands back, 6 here, is written onto the local row.
		new StayHealthyWebService(activity).uploadWorkout(w, GlobalVariables.getUser());
		AppHost.await(() -> "Upload Complete".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(6, AppHost.myWorkouts("SELECT * FROM Custom_Workouts WHERE ID = " + w.getID()).get(0).getPublicID());
		// chart passes a WHERE clause to EnergizeCharts, which lists the matching shared workouts
		// from the service.
		assertEquals(Arrays.asList("1. Lunch Circuit"), chart(activity, "WHERE workoutname = 'Lunch Circuit'"));

		// a shared workout of one exercise is listed too
		AppHost.post(service, "UploadWorkout.php", "userID=1&name=Solo&exerciseIDs=12&exercisetypes=strength&likes=0&dislikes=0");
		assertEquals(Arrays.asList("1. Solo"), chart(activity, "WHERE workoutname = 'Solo'"));

		new StayHealthyWebService(activity).uploadWorkout(w, GlobalVariables.getUser());
		// The same workout a second time is refused. The toast text, trailing space included, must
		// match exactly.
		AppHost.await(() -> "This workout appears to be a duplicate. ".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void withTheServiceDownTheTasksSayTheyCannotConnect()
	{
		MainActivity activity = signedIn();
		Workout w = AppHost.custom("Lunch Circuit");
		openPopular(activity);
		// The open page's arguments are kept so that a new WorkoutPreview for the same workout can
		// be built once the service is gone.
		Bundle b = AppHost.main(activity).getArguments();
		service.stop();
		// Cleared so that stopService is handed null rather than the service already stopped here.
		service = null;

		WorkoutPreview preview = new WorkoutPreview();
		preview.setArguments(b);
		AppHost.show(activity, preview, null);
		// Each job then runs with no service and waits for its own failure toast, in turn: loading
		// the preview, liking, downloading, uploading, loading Energize and creating an account.
		AppHost.await(() -> "Unable to connect to StayHealthy servers. You will not be able to rate this workout".equals(ShadowToast.getTextOfLatestToast()));
		preview.getView().findViewById(R.id.bLikes).performClick();
		AppHost.await(() -> "Unable to complete request. Check Your Connection".equals(ShadowToast.getTextOfLatestToast()));
		// Liking and downloading fail with the same text, so without this reset the wait after the
		// download could be met by the like's toast.
		ShadowToast.reset();
		preview.getView().findViewById(R.id.bStartWorkout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bYes).performClick();
		AppHost.await(() -> "Unable to complete request. Check Your Connection".equals(ShadowToast.getTextOfLatestToast()));
		new StayHealthyWebService(activity).uploadWorkout(w, GlobalVariables.getUser());
		AppHost.await(() -> "Unable to Upload".equals(ShadowToast.getTextOfLatestToast()));
		AppHost.show(activity, new EnergizeMain(), null);
		AppHost.await(() -> "Unable to Connect. Check Your Connection".equals(ShadowToast.getTextOfLatestToast()));
		// Reset for the same reason, since Energize and account creation also share one failure
		// text.
		ShadowToast.reset();
		fill(AppHost.show(activity, new CreateAccount(), null).getView(), new String[] {"ann@mail.test", "ann@mail.test", "pw1", "pw1"});
		AppHost.await(() -> "Unable to Connect. Check Your Connection".equals(ShadowToast.getTextOfLatestToast()));

		// the next start cannot sign in with the stored email and password: the sign-in screen
		MainActivity next = AppHost.start();
		// The credentials are still stored, but the start's sign-in cannot reach the service, so
		// the sign-in screen is shown instead.
		AppHost.await(() -> AppHost.main(next) instanceof LoginMain);
	}

	// ---- helpers

	/** Started with the seed user's email and password stored, signed in by the start. */
	private static MainActivity signedIn()
	{
		// commit writes synchronously, so both values are in place before start reads them. The
		// wait then holds until the seed user with ID 1 is signed in.
		prefs().edit().putString("email", "coach@workoutservice.example").putString("password", "coach123").commit();
		MainActivity activity = AppHost.start();
		AppHost.await(() -> GlobalVariables.getUser() != null && GlobalVariables.getUser().getUserID() == 1);
		return activity;
	}

	/** Types email, email again, password, password again, and presses the button. */
	private static void fill(View form, String[] values)
	{
		// The ids follow the column order of the rows in the account test. A fifth value in the
		// array is never typed.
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
		// Idle lets the click's immediate work run. Checks that depend on the service still wait
		// for themselves.
		AppHost.idle();
	}

	/** The visible texts under a view, in order. */
	private static List<String> texts(View v)
	{
		List<String> texts = new ArrayList<String>();
		// A view's own text comes before its children's. Only each TextView's own visibility is
		// checked, so text under a hidden group is still collected. Empty texts are skipped.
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
		// The grid holds ten texts once it is loaded. Its first item is then opened, and the page
		// counts as ready when its progress bar is gone.
		AppHost.await(() -> texts(popular).size() == 10);
		popular.performItemClick(null, 0, 0);
		AppHost.idle();
		View info = AppHost.main(activity).getView();
		AppHost.await(() -> info.findViewById(R.id.pbPubWorkoutInfos).getVisibility() == View.GONE);
		return info;
	}

	/** EnergizeCharts shown for a WHERE clause, and the workout names it lists. */
	private static List<String> chart(MainActivity activity, String where)
	{
		Bundle b = new Bundle();
		// The Query argument carries the WHERE clause into EnergizeCharts.
		b.putString("Query", where);
		EnergizeCharts charts = new EnergizeCharts();
		charts.setArguments(b);
		AppHost.show(activity, charts, null);
		return chart(activity);
	}

	/** The workout names EnergizeCharts lists. */
	private static List<String> chart(MainActivity activity)
	{
		AppHost.idle();
		ListView lv = (ListView) AppHost.main(activity).getView().findViewById(R.id.lvWorkouts);
		// Waits until the list has an adapter, then builds each row fresh and keeps its first
		// text, the numbered name such as "1. Solo".
		AppHost.await(() -> lv.getAdapter() != null);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			names.add(texts(lv.getAdapter().getView(i, null, lv)).get(0));
		return names;
	}

	private String query(String where)
	{
		// The whole SELECT is URL-encoded as UTF-8 into the query field, and the service's raw
		// reply is returned for substring checks.
		return AppHost.post(service, "RetrieveWorkoutsAndroidOpenQuery.php", "query=" + URLEncoder.encode("SELECT * FROM workouts WHERE " + where, StandardCharsets.UTF_8));
	}
}
