/*
 * Covers sign-in through LoginMain, FacebookLogin, GooglePlusLogin and Settings' account button,
 * using local accounts that the tests set on Session and Plus. Signing in fills the stored
 * UserProfile, posts it to the WorkoutService (checked through getProfile.php) and rebuilds the
 * side-menu header. Signing out clears the name, and the header returns to "Set up Profile". A
 * service is started before each test, and the @After stops it and clears both local accounts, so
 * no account leaks into the next test.
 */
package com.TellaDor.stayhealthy;

import android.os.AsyncTask;
import android.view.View;

import com.TellaDor.stayhealthy.DatabaseHelper.GlobalVariables;
import com.TellaDor.stayhealthy.DatabaseHelper.UserProfile;
import com.facebook.Session;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import workoutservice.WorkoutService;

import static com.TellaDor.stayhealthy.AppHost.click;
import static com.TellaDor.stayhealthy.AppHost.menuHeader;
import static com.TellaDor.stayhealthy.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** LoginMain, the Facebook and Google+ screens with the stand-ins' local accounts, and Settings' account button. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest
{
	/**
	 * Served by AppHost before each test and stopped in clear.
	 */
	WorkoutService service;

	@Before
	public void startService()
	{
		service = AppHost.serve();
	}

	@After
	public void clear()
	{
		AppHost.stop(service);
		Session.clearLocalAccount();
		Plus.clearLocalAccount();
	}

	@Test
	public void loginMainOpensTheSignInScreensOrSkips()
	{
		MainActivity activity = AppHost.start();
		// buttons and screens pair up by index.
		int[] buttons = {R.id.bSkip, R.id.bFacebook, R.id.bGoogleplus};
		Class<?>[] screens = {FindExercise.class, FacebookLogin.class, GooglePlusLogin.class};
		for (int i = 0; i < buttons.length; i++)
		{
			AppHost.show(activity, new LoginMain(), null);
			click(activity, buttons[i]);
			assertEquals(screens[i], AppHost.main(activity).getClass());
		}
	}

	@Test
	public void facebookSignInFillsTheProfileAndSendsItSignOutClearsIt()
	{
		// The last argument false leaves the session closed at start, so the login button has to
		// open it.
		Session.setLocalAccount("fb-7", "Fay Book", "female", "02/03/1991", "fay@mail.test", null, false);
		MainActivity activity = AppHost.start();
		click(activity, R.id.bFacebook);
		click(activity, R.id.login_Buttons);
		// Profile filling runs asynchronously, so this polls until the stored profile has a
		// positive user ID.
		AppHost.await(() -> AppHost.profile(null).getUserID() > 0);
		UserProfile p = AppHost.profile(null);
		assertEquals("Fay Book|female|02/03/1991|fay@mail.test|fb-7",
				p.getName() + "|" + p.getGender() + "|" + p.getBirthday() + "|" + p.getEmailAddress() + "|" + p.getFbUserID());
		// Polls the service's getProfile.php for this user until the name comes back.
		AppHost.await(() -> AppHost.post(service, "getProfile.php", "userID=" + p.getUserID()).contains("\"Fay Book\""));
		assertEquals("Fay Book", menuHeader(activity));

		AppHost.show(activity, new FacebookLogin(), null);
		assertEquals("Fay Book", text(AppHost.main(activity).getView(), R.id.tvName));
		// On a signed-in FacebookLogin the same button signs out.
		click(activity, R.id.login_Buttons);
		assertEquals("", AppHost.profile(null).getName());
		assertEquals("Set up Profile", menuHeader(activity));
	}

	@Test
	public void googlePlusSignInFillsTheProfileAndSendsItSignOutClearsIt()
	{
		// A gender of 0 is stored as "Male", as the check below shows.
		Plus.setLocalAccount("gp-9", "Gus Plus", 0, "1988-04-05", "gus@mail.test", "http://127.0.0.1:9/gus.png?sz=50", false);
		MainActivity activity = AppHost.start();
		click(activity, R.id.bGoogleplus);
		// The account's update to the service is held back, so the header is the one GooglePlusLogin rebuilt.
		List<Runnable> held = new ArrayList<>();
		// Queues AsyncTask runnables instead of running them, so the service update can't rewrite
		// the header before it is checked.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		click(activity, R.id.sign_in_button);
		assertEquals("Gus Plus", menuHeader(activity));
		ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		// Restores the pool executor and runs the held tasks on it.
		held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
		AppHost.await(() -> AppHost.profile(null).getUserID() > 0);
		UserProfile p = AppHost.profile(null);
		assertEquals("Gus Plus|Male|1988-04-05|gus@mail.test|gp-9",
				p.getName() + "|" + p.getGender() + "|" + p.getBirthday() + "|" + p.getEmailAddress() + "|" + p.getGooglePlusUserID());
		assertEquals("Gus Plus", text(AppHost.main(activity).getView(), R.id.tvName));
		AppHost.await(() -> AppHost.post(service, "getProfile.php", "userID=" + p.getUserID()).contains("\"Gus Plus\""));
		assertEquals("Gus Plus", menuHeader(activity));

		click(activity, R.id.btn_sign_out);
		assertEquals("", AppHost.profile(null).getName());
		// After sign-out the sign-in button is visible again.
		assertEquals(View.VISIBLE, AppHost.main(activity).getView().findViewById(R.id.sign_in_button).getVisibility());
		assertEquals("Set up Profile", menuHeader(activity));
	}

	@Test
	public void eachSignOutButtonOfLoginMainSignsOutAndRebuildsTheMenu()
	{
		// Facebook: a session open at start is stored and sent by MainActivity.
		Session.setLocalAccount("fb-8", "Flo Book", "female", "01/01/1990", "flo@mail.test", null, true);
		MainActivity activity = AppHost.start();
		// The session open at start is picked up while MainActivity starts, so this waits for the
		// global user.
		AppHost.await(() -> GlobalVariables.getUser() != null);
		assertEquals("Flo Book", menuHeader(activity));
		signOutFrom(activity, R.id.login_Buttons);

		Plus.setLocalAccount("gp-1", "Gil Plus", 0, null, "gil@mail.test", "http://127.0.0.1:9/g.png?sz=50", true);
		// Gives the profile a name, so that the sign-out clearing it can be seen.
		AppHost.profile(p -> p.setName("Gil Plus"));
		signOutFrom(activity, R.id.btn_sign_out);

		// Marks a StayHealthy login, so LoginMain shows its StayHealthy sign-out button.
		GlobalVariables.isLoggedIn(true);
		AppHost.profile(p -> p.setName("Sam Healthy"));
		signOutFrom(activity, R.id.btn_sign_out_stayhealthy);
		assertFalse(GlobalVariables.isLoggedIn());
	}

	@Test
	public void manageAccountOpensTheSignedInServicesScreenElseLoginMain()
	{
		MainActivity activity = AppHost.start();
		AppHost.show(activity, new Settings(), null);
		click(activity, R.id.bManageAccount);
		assertEquals(LoginMain.class, AppHost.main(activity).getClass());

		// Opening a session while an earlier, detached Settings exists must leave no "Settings"
		// log.
		Session.setLocalAccount("fb-1", "Fay", "female", null, null, null, true);
		// The Settings left above hears the session no more.
		assertTrue(ShadowLog.getLogsForTag("Settings").isEmpty());
		AppHost.show(activity, new Settings(), null);
		// With a Facebook session open, the connect logo opens FacebookLogin.
		click(activity, R.id.bconnectLogo);
		assertEquals(FacebookLogin.class, AppHost.main(activity).getClass());

		Session.clearLocalAccount();
		Plus.setLocalAccount("gp-1", "Gus", 0, null, null, "http://127.0.0.1:9/g.png?sz=50", true);
		AppHost.show(activity, new Settings(), null);
		click(activity, R.id.bManageAccount);
		assertEquals(GooglePlusLogin.class, AppHost.main(activity).getClass());
		// Back on Settings, the button still opens the Google+ screen.
		activity.onBackPressed();
		AppHost.idle();
		click(activity, R.id.bManageAccount);
		assertEquals(GooglePlusLogin.class, AppHost.main(activity).getClass());
	}

	@Test
	public void leavingLoginMainDisconnectsItsGoogleClient()
	{
		Plus.setLocalAccount("gp-1", "Gus", 0, null, null, "http://127.0.0.1:9/g.png?sz=50", true);
		MainActivity activity = AppHost.start();
		// Reads LoginMain's private mGoogleApiClient through AppHost.field.
		GoogleApiClient client = AppHost.field(AppHost.show(activity, new LoginMain(), null), "mGoogleApiClient");
		assertTrue(client.isConnected());
		// Skip leaves LoginMain, which disconnects the client.
		click(activity, R.id.bSkip);
		assertFalse(client.isConnected());
	}

	/** Shows LoginMain with its signed-in panel, presses the sign-out button and checks the local account and menu are cleared. */
	private static void signOutFrom(MainActivity activity, int button)
	{
		AppHost.show(activity, new LoginMain(), null);
		View v = AppHost.main(activity).getView();
		assertEquals(View.VISIBLE, v.findViewById(button).getVisibility());
		// Keeps the current menu fragment, so the test can prove sign-out replaced it.
		Object menu = activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		v.findViewById(button).performClick();
		AppHost.idle();
		assertEquals("", AppHost.profile(null).getName());
		assertTrue(menu != activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame));
		assertEquals("Set up Profile", menuHeader(activity));
	}
}
