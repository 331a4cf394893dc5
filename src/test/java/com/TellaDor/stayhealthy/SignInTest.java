package com.TellaDor.stayhealthy;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.TellaDor.stayhealthy.DatabaseHelper.GlobalVariables;
import com.TellaDor.stayhealthy.DatabaseHelper.UserDatabaseHandler;
import com.TellaDor.stayhealthy.DatabaseHelper.UserProfile;
import com.facebook.Session;
import com.google.android.gms.plus.Plus;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import workoutservice.WorkoutService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** LoginMain, the Facebook and Google+ screens with the stand-ins' local accounts, and Settings' account button. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest
{
	WorkoutService service;

	@Before
	public void startService()
	{
		service = WorkoutService.start(0, null);
		AppHost.pointAt(service);
	}

	@After
	public void clear()
	{
		service.stop();
		Session.clearLocalAccount();
		Plus.clearLocalAccount();
		GlobalVariables.setUser(null);
		GlobalVariables.isLoggedIn(false);
	}

	@Test
	public void loginMainOpensTheSignInScreensOrSkips()
	{
		MainActivity activity = AppHost.start();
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
	public void facebookSignInFillsTheProfileAndSendsItSignOutClearsIt() throws Exception
	{
		Session.setLocalAccount("fb-7", "Fay Book", "female", "02/03/1991", "fay@mail.test", null, false);
		MainActivity activity = AppHost.start();
		click(activity, R.id.bFacebook);
		click(activity, R.id.login_Buttons);
		AppHost.await(() -> profile().getUserID() > 0);
		UserProfile p = profile();
		assertEquals("Fay Book|female|02/03/1991|fay@mail.test|fb-7",
				p.getName() + "|" + p.getGender() + "|" + p.getBirthday() + "|" + p.getEmailAddress() + "|" + p.getFbUserID());
		AppHost.await(() -> serverProfile(p.getUserID()).contains("\"Fay Book\""));
		assertEquals("Fay Book", menuHeader(activity));

		AppHost.show(activity, new FacebookLogin(), null);
		assertEquals("Fay Book", text(activity, R.id.tvName));
		click(activity, R.id.login_Buttons);
		assertEquals("", profile().getName());
		assertEquals("Set up Profile", menuHeader(activity));
	}

	@Test
	public void googlePlusSignInFillsTheProfileAndSendsItSignOutClearsIt() throws Exception
	{
		Plus.setLocalAccount("gp-9", "Gus Plus", 0, "1988-04-05", "gus@mail.test", "http://127.0.0.1:9/gus.png?sz=50", false);
		MainActivity activity = AppHost.start();
		click(activity, R.id.bGoogleplus);
		click(activity, R.id.sign_in_button);
		AppHost.await(() -> profile().getUserID() > 0);
		UserProfile p = profile();
		assertEquals("Gus Plus|Male|1988-04-05|gus@mail.test|gp-9",
				p.getName() + "|" + p.getGender() + "|" + p.getBirthday() + "|" + p.getEmailAddress() + "|" + p.getGooglePlusUserID());
		assertEquals("Gus Plus", text(activity, R.id.tvName));
		AppHost.await(() -> serverProfile(p.getUserID()).contains("\"Gus Plus\""));
		assertEquals("Gus Plus", menuHeader(activity));

		click(activity, R.id.btn_sign_out);
		assertEquals("", profile().getName());
		assertEquals(View.VISIBLE, AppHost.main(activity).getView().findViewById(R.id.sign_in_button).getVisibility());
		assertEquals("Set up Profile", menuHeader(activity));
	}

	@Test
	public void eachSignOutButtonOfLoginMainSignsOutAndRebuildsTheMenu()
	{
		// Facebook: a session open at start is stored and sent by MainActivity.
		Session.setLocalAccount("fb-8", "Flo Book", "female", "01/01/1990", "flo@mail.test", null, true);
		MainActivity activity = AppHost.start();
		AppHost.await(() -> GlobalVariables.getUser() != null);
		assertEquals("Flo Book", menuHeader(activity));
		signOutFrom(activity, R.id.login_Buttons);

		Plus.setLocalAccount("gp-1", "Gil Plus", 0, null, "gil@mail.test", "http://127.0.0.1:9/g.png?sz=50", true);
		named("Gil Plus");
		signOutFrom(activity, R.id.btn_sign_out);

		GlobalVariables.isLoggedIn(true);
		named("Sam Healthy");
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

		Session.setLocalAccount("fb-1", "Fay", "female", null, null, null, true);
		AppHost.show(activity, new Settings(), null);
		click(activity, R.id.bconnectLogo);
		assertEquals(FacebookLogin.class, AppHost.main(activity).getClass());

		Session.clearLocalAccount();
		Plus.setLocalAccount("gp-1", "Gus", 0, null, null, "http://127.0.0.1:9/g.png?sz=50", true);
		AppHost.show(activity, new Settings(), null);
		click(activity, R.id.bManageAccount);
		assertEquals(GooglePlusLogin.class, AppHost.main(activity).getClass());
	}

	/** Shows LoginMain with its signed-in panel, presses the sign-out button and checks the local account and menu are cleared. */
	private static void signOutFrom(MainActivity activity, int button)
	{
		AppHost.show(activity, new LoginMain(), null);
		View v = AppHost.main(activity).getView();
		assertEquals(View.VISIBLE, v.findViewById(button).getVisibility());
		Object menu = activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		v.findViewById(button).performClick();
		AppHost.idle();
		assertEquals("", profile().getName());
		assertTrue(menu != activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame));
		assertEquals("Set up Profile", menuHeader(activity));
	}

	private static void named(String name)
	{
		UserDatabaseHandler udh = new UserDatabaseHandler(AppHost.context());
		UserProfile p = udh.getProfile();
		p.setName(name);
		udh.updateProfile(p);
		udh.close();
	}

	private static void click(MainActivity activity, int id)
	{
		AppHost.main(activity).getView().findViewById(id).performClick();
		AppHost.idle();
	}

	private static String text(MainActivity activity, int id)
	{
		return ((TextView) AppHost.main(activity).getView().findViewById(id)).getText().toString();
	}

	static UserProfile profile()
	{
		UserDatabaseHandler udh = new UserDatabaseHandler(AppHost.context());
		UserProfile p = udh.getProfile();
		udh.close();
		return p;
	}

	/** The name row at the top of the side menu, as drawn. */
	static String menuHeader(MainActivity activity)
	{
		AppHost.idle();
		ListView lv = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView()
				.findViewById(R.id.lvSMmain);
		return ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvUsername_list)).getText().toString();
	}

	/** The stand-in's answer to getProfile.php for that user. */
	private String serverProfile(int userID)
	{
		try
		{
			HttpURLConnection c = (HttpURLConnection) new URL(service.baseUrl() + "getProfile.php").openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream())
			{
				out.write(("userID=" + userID).getBytes(StandardCharsets.UTF_8));
			}
			return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (java.io.IOException e)
		{
			throw new AssertionError(e);
		}
	}
}
