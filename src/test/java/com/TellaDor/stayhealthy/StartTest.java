/*
 * Launches MainActivity as on a first run and works through the terms dialog that appears at once.
 * Ticking cbAcceptTerms and pressing bDone must close the dialog and store true under the "terms"
 * preference. LoginMain must then be the main screen, with SlidingMenuFragment in the menu frame.
 */
package com.TellaDor.stayhealthy;

import android.app.AlertDialog;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void firstRunShowsTheTermsThenTheLoginScreen()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(terms.isShowing());
		((CheckBox) terms.findViewById(R.id.cbAcceptTerms)).setChecked(true);
		// The box is ticked before Done is pressed, and idle lets the work the click starts finish
		// before anything is checked.
		terms.findViewById(R.id.bDone).performClick();
		AppHost.idle();

		assertFalse(terms.isShowing());
		assertTrue(AppHost.prefs().getBoolean("terms", false));
		assertEquals(LoginMain.class, AppHost.main(activity).getClass());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof SlidingMenuFragment);
	}
}
