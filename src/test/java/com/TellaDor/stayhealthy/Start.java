/*
 * Runs the app once under Robolectric with native graphics, so that the window can be drawn to a
 * bitmap. It works as a JUnit test, or through main, which runs the class with JUnitCore and exits
 * with 0 or 1. start serves the WorkoutService, builds and shows MainActivity and idles the main
 * looper. It then saves the picture and prints the visible texts of the screen and of any showing
 * dialog.
 */
package com.TellaDor.stayhealthy;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import workoutservice.WorkoutService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, with Robolectric as the host: the manifest's application and
 * launcher activity, created and resumed, beside the web service stand-in. Saves a picture of the
 * screen to target/start.png and prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	public static void main(String[] args)
	{
		// Each failure's stack trace goes to standard error before the exit code is chosen.
		Result r = JUnitCore.runClasses(Start.class);
		r.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception
	{
		WorkoutService service = AppHost.serve();
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		// Lets posted work, such as a dialog being shown, run before the screen is captured.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		save(screen, new File("target/start.png"));
		print(screen);
		// A dialog draws in its own window, so its texts are printed separately.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			print(dialog.getWindow().getDecorView());
		service.stop();
	}

	static void save(View v, File file) throws Exception
	{
		// The size is clamped to at least 1, because Bitmap.createBitmap rejects a zero width or
		// height.
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(file))
		{
			// The quality of 100 has no effect, since PNG is lossless.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to " + file.getAbsolutePath());
	}

	static void print(View v)
	{
		// A view that isn't visible is skipped together with its children.
		if (v.getVisibility() != View.VISIBLE)
			return;
		// Only TextViews with some text are printed, in depth-first order.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
