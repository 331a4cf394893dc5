/*
 * Drives MainActivity and its fragments under Robolectric: each test starts the app through
 * AppHost, acts on views, dialogs and side-menu rows, then reads back shared preferences, the user
 * database, toasts and started intents. What carries over between launches lives in the
 * preferences (terms flag, launch count, first-launch time, notifications switch) and in the
 * UserDatabaseHandler tables. Several tests therefore seed those before calling AppHost.start. The
 * private helpers at the end find a showing rate dialog, select a spinner position and let its
 * callbacks run, and check what Profile shows after an edit.
 */
package com.TellaDor.stayhealthy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.Switch;

import com.TellaDor.stayhealthy.DatabaseHelper.DailyActivity;
import com.TellaDor.stayhealthy.DatabaseHelper.DatabaseHandler;
import com.TellaDor.stayhealthy.DatabaseHelper.Goal;
import com.TellaDor.stayhealthy.DatabaseHelper.UserDatabaseHandler;
import com.echo.holographlibrary.Line;
import com.echo.holographlibrary.LinePoint;
import com.parse.PushService;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.TellaDor.stayhealthy.AppHost.dialog;
import static com.TellaDor.stayhealthy.AppHost.menu;
import static com.TellaDor.stayhealthy.AppHost.menuHeader;
import static com.TellaDor.stayhealthy.AppHost.prefs;
import static com.TellaDor.stayhealthy.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First start, rate dialog, push setting, side menu, Profile, ProfileEdit, Settings and the home screens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest
{
	/**
	 * Milliseconds in one day, 86,400,000, used to shift date_firstlaunch back by whole days.
	 */
	static final long DAY = 24 * 60 * 60 * 1000L;

	@Test
	public void termsUntickedOrBackClosesTheAppOnceAcceptedTheyAreNotAsked()
	{
		// A start with the preferences as AppHost leaves them shows no dialog; the terms are asked
		// only once the flag below is cleared.
		AppHost.start();
		assertNull(ShadowDialog.getLatestDialog());

		prefs().edit().putBoolean("terms", false).commit();
		// Pressing Done without ticking the box and pressing Back must end the same way: a toast,
		// a finishing activity, a dismissed dialog and the flag still false.
		for (boolean back : new boolean[] {false, true})
		{
			// A new activity on each pass, because the one from the previous pass is already
			// finishing.
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			Dialog terms = ShadowDialog.getLatestDialog();
			if (back)
				terms.onBackPressed();
			else
				terms.findViewById(R.id.bDone).performClick();
			// Runs the posted dismiss and toast before they are checked.
			AppHost.idle();
			assertEquals("You must accept the terms and conditions to use StayHealthy.", ShadowToast.getTextOfLatestToast());
			assertTrue(activity.isFinishing());
			assertFalse(terms.isShowing());
			assertFalse(prefs().getBoolean("terms", false));
		}
	}

	@Test
	public void rateDialogFromTheThirdLaunchThreeDaysOnRateOpensTheStore()
	{
		AppHost.start();
		long first = prefs().getLong("date_firstlaunch", 0);
		// Three days back from the stored first launch meets the time condition, so only the
		// launch count still holds the dialog back.
		prefs().edit().putLong("date_firstlaunch", first - 3 * DAY).commit();
		// Second launch: three days have passed, yet no dialog shows.
		AppHost.start();
		assertNull(rateDialog());
		// The third launch is the first to show the rate dialog.
		MainActivity activity = AppHost.start();
		Dialog rate = rateDialog();
		rate.findViewById(R.id.bRate).performClick();
		assertFalse(rate.isShowing());
		// Rate opens the store page for the app's package as an ACTION_VIEW intent.
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.TellaDor.stayhealthy", store.getDataString());

		// the first launch a minute short of three days ago
		prefs().edit().putLong("date_firstlaunch", System.currentTimeMillis() - 3 * DAY + 60000).commit();
		AppHost.start();
		assertNull(rateDialog());
	}

	@Test
	public void rateDialogRemindLaterAsksAgainNoThanksStopsIt()
	{
		// Seeding two earlier launches and a first launch four days ago makes the next start the
		// third launch past the three-day mark.
		prefs().edit().putLong("launch_count", 2).putLong("date_firstlaunch", System.currentTimeMillis() - 4 * DAY).commit();
		AppHost.start();
		// Remind later only closes the dialog, so the next start asks again.
		rateDialog().findViewById(R.id.bRateReminder).performClick();
		assertNull(rateDialog());
		AppHost.start();
		// No thanks stores dontshowagain, which the next start obeys.
		rateDialog().findViewById(R.id.bRateDecline).performClick();
		assertNull(rateDialog());
		AppHost.start();
		assertNull(rateDialog());
		assertTrue(prefs().getBoolean("dontshowagain", false));
		assertEquals(4, prefs().getLong("launch_count", 0));
	}

	@Test
	public void rateWithNoStoreAppClosesTheDialogAndStaysInTheApp()
	{
		// With checkActivities on, starting an activity that nothing resolves throws, just as it
		// would on a device without a store app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		prefs().edit().putLong("launch_count", 2).putLong("date_firstlaunch", System.currentTimeMillis() - 4 * DAY).commit();
		MainActivity activity = AppHost.start();
		Dialog rate = rateDialog();
		rate.findViewById(R.id.bRate).performClick();
		assertFalse(rate.isShowing());
		// The Settings rate button meets the same missing store and must leave Settings on screen.
		AppHost.show(activity, new Settings(), null).getView().findViewById(R.id.bRate_this_app).performClick();
		assertEquals(Settings.class, AppHost.main(activity).getClass());
	}

	@Test
	public void notificationsSwitchIsStoredAndSetsThePushTargetAtStart()
	{
		// The application's onCreate has already run before any activity, and with notifications
		// on by default it set MainActivity as the push target.
		assertEquals(MainActivity.class, PushService.getDefaultPushCallback());
		MainActivity activity = AppHost.start();
		Switch notifications = (Switch) AppHost.show(activity, new Settings(), null).getView().findViewById(R.id.switch_Push_Notifications);
		assertTrue(notifications.isChecked());
		// Unticking the switch stores false under "notifications" at once.
		notifications.performClick();
		assertFalse(prefs().getBoolean("notifications", true));
		((DefaultApplication) RuntimeEnvironment.getApplication()).onCreate();
		// Running the application's onCreate again with the stored false clears the push target.
		assertNull(PushService.getDefaultPushCallback());
		// A fresh Settings reads its switch state from the stored value.
		notifications = (Switch) AppHost.show(activity, new Settings(), null).getView().findViewById(R.id.switch_Push_Notifications);
		assertFalse(notifications.isChecked());
	}

	@Test
	public void sideMenuEntriesOpenTheirScreensAtTheRootAndCloseTheMenu()
	{
		MainActivity activity = AppHost.start();
		// The header reads "Set up Profile" while the stored profile has no name.
		assertEquals("Set up Profile", menuHeader(activity));
		// A drag from the left edge opens the menu; a tap on the strip of content left in view closes it.
		float strip = activity.getWindow().getDecorView().getWidth() - 10;
		AppHost.touch(activity, 2, strip / 2);
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		AppHost.touch(activity, strip, strip);
		assertFalse(activity.getSlidingMenu().isMenuShowing());
		// rows and screens pair up by index: row 0 opens Profile, row 9 opens Settings.
		int[] rows = {0, 2, 4, 5, 6, 7, 9};
		Class<?>[] screens = {Profile.class, EnergizeMain.class, FindExercise.class, WorkoutMain.class, BuildWorkoutMain.class,
				FavoritesMain.class, Settings.class};
		for (int i = 0; i < rows.length; i++)
		{
			// Each pass first shows LoginMain, so every row has to replace a different screen.
			AppHost.show(activity, new LoginMain(), null);
			menu(activity, rows[i]);
			assertEquals(screens[i], AppHost.main(activity).getClass());
			// Menu screens replace the root instead of being added to the back stack.
			assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
			assertFalse(activity.getSlidingMenu().isMenuShowing());
		}
	}

	@Test
	public void leavingAWorkoutBeingBuiltOrInProgressAsksFirst()
	{
		MainActivity activity = AppHost.start();
		// Row 6 opens BuildWorkoutMain, per the table in the test above.
		menu(activity, 6);
		// Trying to leave for row 4 while building has to ask first.
		menu(activity, 4);
		assertEquals("Are you sure you want cancel building this workout?", text(dialog(), R.id.tvMessage));
		ShadowDialog.getLatestDialog().findViewById(R.id.bNo).performClick();
		// Lets delayed work after the dialog button run before the screen is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(BuildWorkoutMain.class, AppHost.main(activity).getClass());

		WorkoutInProgress workout = new WorkoutInProgress();
		Bundle args = new Bundle();
		args.putSerializable("workout", new DatabaseHandler(activity).getPrebuiltWorkouts("SELECT * FROM PrebuiltWorkouts WHERE ID = 1").get(0));
		workout.setArguments(args);
		// The workout screen is shown under the tag "inprog", using prebuilt workout 1 as its
		// argument.
		AppHost.show(activity, workout, "inprog");
		menu(activity, 4);
		assertEquals("Are you Sure you want to cancel the workout?", text(dialog(), R.id.tvMessage));
		// Yes cancels the workout and goes on to row 4's FindExercise, leaving no back stack.
		ShadowDialog.getLatestDialog().findViewById(R.id.bYes).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(FindExercise.class, AppHost.main(activity).getClass());
		assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void profileShowsThisWeeksGoalCompletionAndTheActivityLines()
	{
		UserDatabaseHandler udh = new UserDatabaseHandler(AppHost.context());
		// An activity row eight days old falls outside this week and the last seven days, so it
		// counts only toward the four-week totals.
		ContentValues older = new ContentValues();
		older.put("completedWorkouts", 1);
		older.put("workoutTime", 0.5);
		older.put("exercisesViewed", 6);
		older.put("date", new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() - 8 * DAY));
		udh.getWritableDatabase().insert("DailyActivity", null, older);
		// The goal as Profile leaves it in a week that reaches it; nothing is done this week.
		Goal reached = udh.getGoal();
		reached.setGoalComplete(true);
		udh.setGoal(reached);
		MainActivity activity = AppHost.start();
		menu(activity, 0);
		// A goal flagged complete with nothing done this week still shows "%0".
		assertEquals("%0", text(AppHost.main(activity).getView(), R.id.tvGoal_Completion_Percentage));

		// Puts today's figures into the current day's row.
		DailyActivity today = udh.getCurrentDay();
		today.setCompletedWorkouts(2);
		today.setWorkoutTime(45);
		today.setExercisesViewed(4);
		udh.updateActivityLog(today);
		udh.close();
		menu(activity, 0);
		View v = AppHost.main(activity).getView();
		assertEquals("Workout 3 times per week", text(v, R.id.tvGoal_Completion_Summary));
		// Two of the three weekly workouts done gives 2 × 100 / 3 = 66.67, shown as "%66".
		assertEquals("%66", text(v, R.id.tvGoal_Completion_Percentage));

		// {timeline position, activity type position, expected line: 4 weeks with the last week's value and the total, or 7 days}
		Spinner timeline = (Spinner) v.findViewById(R.id.sActivityTimeLine), type = (Spinner) v.findViewById(R.id.sActivityType);
		// For example, {0, 0, "2 of 3"}: this week has 2 workouts and the total adds the older
		// row's 1. {0, 2, "4 of 10"} adds exercises viewed, 4 + 6. The seven-day lines hold only
		// today's value, because the older row is eight days back.
		Object[][] cases = {{0, 0, "2 of 3"}, {1, 0, "0,0,0,0,0,0,2"}, {1, 1, "0,0,0,0,0,0,45"}, {1, 2, "0,0,0,0,0,0,4"},
				{0, 2, "4 of 10"}, {0, 1, "45 of 46"}};
		for (Object[] c : cases)
		{
			// The timeline is set before the type, and each selection idles the looper, so the
			// graph is rebuilt before it is read.
			select(timeline, (Integer) c[0]);
			select(type, (Integer) c[1]);
			// Reads the graph's private "lines" list through AppHost.field.
			List<Line> lines = AppHost.field(v.findViewById(R.id.LineGraph_Profile), "lines");
			assertEquals(1, lines.size());
			StringBuilder ys = new StringBuilder();
			int sum = 0;
			for (LinePoint p : lines.get(0).getPoints())
			{
				ys.append(ys.length() > 0 ? "," : "").append((int) p.getY());
				sum += p.getY();
			}
			List<LinePoint> points = lines.get(0).getPoints();
			// A four-point line is reduced to "last week's value of the total"; any other line is
			// compared as its comma-joined values.
			assertEquals(c[2], points.size() == 4 ? (int) points.get(3).getY() + " of " + sum : ys.toString());
		}
	}

	@Test
	public void editProfileSavesWhatProfileAndMenuShowCancelKeepsIt()
	{
		MainActivity activity = AppHost.start();
		Profile profile = AppHost.show(activity, new Profile(), null);
		// The editWorkout menu item on Profile opens ProfileEdit.
		profile.onOptionsItemSelected(new RoboMenuItem(R.id.editWorkout));
		AppHost.idle();
		ProfileEdit edit = (ProfileEdit) AppHost.main(activity);
		View v = edit.getView();
		// fields and values pair up by index.
		int[] fields = {R.id.etEdit_Profile_Name, R.id.et_Edit_Profile_Height_feet, R.id.et_Edit_Profile_Height_inches,
				R.id.et_Edit_Profile_Weight, R.id.etEdit_Profile_Bio};
		String[] values = {"Riley Runner", "5", "11", "170", "Runs at dawn."};
		for (int i = 0; i < fields.length; i++)
			((EditText) v.findViewById(fields[i])).setText(values[i]);
		((Spinner) v.findViewById(R.id.sSport)).setSelection(5);
		((Spinner) v.findViewById(R.id.sFocus)).setSelection(4);
		((Spinner) v.findViewById(R.id.sGoalUnit)).setSelection(1);
		// bChangeGoal opens an AlertDialog with a NumberPicker; the positive button copies the
		// picked number onto the button's text.
		v.findViewById(R.id.bChangeGoal).performClick();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		((NumberPicker) picker.findViewById(R.id.npGoalNumber)).setValue(5);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		assertEquals("5", text(v, R.id.bChangeGoal));
		// Saving shows a toast and returns to Profile, which now has to show every saved value.
		edit.onOptionsItemSelected(new RoboMenuItem(R.id.saveProfile));
		AppHost.idle();
		assertEquals("Profile Saved", ShadowToast.getTextOfLatestToast());
		assertProfileShown(activity);

		// Reopening the editor must load the saved values back into its fields, spinners and goal
		// button.
		profile.onOptionsItemSelected(new RoboMenuItem(R.id.editWorkout));
		AppHost.idle();
		edit = (ProfileEdit) AppHost.main(activity);
		v = edit.getView();
		for (int i = 0; i < fields.length; i++)
			assertEquals(values[i], text(v, fields[i]));
		assertEquals("5", text(v, R.id.bChangeGoal));
		assertEquals(1, ((Spinner) v.findViewById(R.id.sGoalUnit)).getSelectedItemPosition());
		((EditText) v.findViewById(R.id.etEdit_Profile_Name)).setText("Someone Else");
		// Cancel discards the changed name, so Profile and the menu keep the saved one.
		edit.onOptionsItemSelected(new RoboMenuItem(R.id.cancelEditProfile));
		AppHost.idle();
		assertProfileShown(activity);
	}

	@Test
	public void settingsAboutAndTheirIntentsInviteNeedsFacebook()
	{
		MainActivity activity = AppHost.start();
		View v = AppHost.show(activity, new Settings(), null).getView();
		v.findViewById(R.id.bInfo).performClick();
		// The About dialog shows the about string with its HTML markup stripped.
		assertEquals(Html.fromHtml(activity.getString(R.string.about)).toString(), text(dialog(), R.id.tvMessage));

		// buttons and uris pair up by index; each click has to start exactly one ACTION_VIEW
		// intent.
		int[] buttons = {R.id.bRate_this_app, R.id.bTerms, R.id.bPrivacy, R.id.bLike_Facebook, R.id.bFollow_twitter};
		String[] uris = {"market://details?id=com.TellaDor.stayhealthy", "http://www.fitness-tracker.example/terms.html",
				"http://www.fitness-tracker.example/privacy.html", "https://www.facebook.com/FACEBOOK_PAGE_ID",
				"twitter://user?screen_name=fitnesstracker"};
		for (int i = 0; i < buttons.length; i++)
		{
			v.findViewById(buttons[i]).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(uris[i], intent.getDataString());
		}
		v.findViewById(R.id.bSend_Feedback).performClick();
		// Feedback starts a chooser; the mail intent is carried in its EXTRA_INTENT.
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("support@fitness-tracker.example", mail.getData().getSchemeSpecificPart());
		assertEquals("Stayhealthy Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App Version: 1.0\nDensity: "));

		// With no Facebook session, Invite only shows a toast and starts nothing.
		v.findViewById(R.id.bInvite_Friends).performClick();
		assertEquals("You must be logged into Facebook", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void homeScreensOpenTheirPagesShowTheNameAndCyclePictures()
	{
		MainActivity activity = AppHost.start();
		int[] buttons = {R.id.bWorkout, R.id.bExercise};
		Class<?>[] screens = {WorkoutMain.class, FindExercise.class};
		for (int i = 0; i < buttons.length; i++)
		{
			// A new HomeTemp on each pass, because the previous click left it.
			AppHost.show(activity, new HomeTemp(), null).getView().findViewById(buttons[i]).performClick();
			AppHost.idle();
			assertEquals(screens[i], AppHost.main(activity).getClass());
		}

		// Stores a profile name through AppHost.profile, which the HomePage header reads.
		AppHost.profile(p -> p.setName("Hana Home"));
		View v = AppHost.show(activity, new HomePage(), null).getView();
		assertEquals("Hana Home", text(v, R.id.tvHomeProfName));
		int[] slots = {R.id.ivHomeEx1, R.id.ivHomeEx2, R.id.ivHomeEx3, R.id.ivHomeEx4};
		Object[] shown = new Object[slots.length];
		// Waits until all four slots have a picture, recording each one.
		AppHost.await(() -> {
			for (int i = 0; i < slots.length; i++)
				if ((shown[i] = ((ImageView) v.findViewById(slots[i])).getDrawable()) == null)
					return false;
			return true;
		});
		// Then waits until any slot shows a different picture, which proves the timer swaps them.
		AppHost.await(() -> {
			for (int i = 0; i < slots.length; i++)
				if (((ImageView) v.findViewById(slots[i])).getDrawable() != shown[i])
					return true;
			return false;
		});
		// leaving HomePage stops it, and its onStop cancels the picture timer
		AppHost.show(activity, new LoginMain(), null);
	}

	/**
	 * Checks that Profile is the main screen and shows the values saved in the edit test, joined
	 * by "|". It also checks that the menu header and the stored profile carry the saved name.
	 */
	private static void assertProfileShown(MainActivity activity)
	{
		View v = AppHost.main(activity).getView();
		assertEquals(Profile.class, AppHost.main(activity).getClass());
		assertEquals("5 feet 11 inches|170 lbs|Runs at dawn.|Running|Build Endurance|Workout 5 hours per week",
				text(v, R.id.tv_Height) + "|" + text(v, R.id.tv_Weight) + "|" + text(v, R.id.tv_Profile_Bio) + "|"
						+ text(v, R.id.tvSport) + "|" + text(v, R.id.tvFocus) + "|" + text(v, R.id.tvGoal_Completion_Summary));
		assertEquals("Riley Runner", menuHeader(activity));
		assertEquals("Riley Runner", AppHost.profile(null).getName());
	}

	/**
	 * Returns the latest dialog only when it is showing and has a Rate button, so a closed rate
	 * dialog or any other dialog reads as null.
	 */
	private static Dialog rateDialog()
	{
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && d.findViewById(R.id.bRate) != null ? d : null;
	}

	/**
	 * Idling after the selection lets the spinner's selection callback and the graph rebuild run
	 * before the caller reads the graph.
	 */
	private static void select(Spinner spinner, int position)
	{
		spinner.setSelection(position);
		AppHost.idle();
	}
}
