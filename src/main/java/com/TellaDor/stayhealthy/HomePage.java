/*
 * Home screen fragment that shows the user's name, four exercise thumbnails that keep changing,
 * and a circular profile picture when a Facebook session is open. onCreate reads every exercise
 * from three tables and loads the stored profile. onCreateView fills each slot once and starts a
 * Timer whose task moves to the UI thread and replaces one slot every two seconds. onResume
 * cancels the running timer and starts a new one, and onStop cancels it, so at most one task
 * writes to the slots while the page is shown. The GetProfPic background task fetches the profile
 * picture once, on the first resume.
 */
package com.TellaDor.stayhealthy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TellaDor.stayhealthy.DatabaseHelper.DatabaseHandler;
import com.TellaDor.stayhealthy.DatabaseHelper.Exercise;
import com.TellaDor.stayhealthy.DatabaseHelper.UserDatabaseHandler;
import com.TellaDor.stayhealthy.DatabaseHelper.UserProfile;
import com.facebook.Session;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class HomePage extends Fragment {

	/**
	 * Screen density set in initialize. Sizes in dp are multiplied by it and rounded: 75 dp at
	 * density 1.5 gives (int)(112.5 + 0.5) = 113 px. It stays zero until onCreateView has run.
	 */
	float scale;

	UserProfile profile;

	ArrayList<Exercise> eList = new ArrayList<Exercise>();
	Random r = new Random();

	ImageView[] ivExercises = new ImageView[4];
	ImageView ivProfPic;

	TextView tvName;

	Typeface tfAvLight;

	BitmapHelper BH;

	Timer timer;
	TimerTask timerTask;

	/**
	 * Limits the Facebook picture fetch to the first onResume of this fragment instance.
	 */
	boolean firstResume = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BH = new BitmapHelper(getActivity());

		// Get a list of every exercise
		DatabaseHandler DBH = new DatabaseHandler(getActivity());
		// UNION ALL keeps duplicate rows and needs the three tables to have matching columns. The
		// combined list feeds every random pick below.
		String Query1 = "SELECT * FROM strengthexercises UNION ALL ";
		String Query2 = "SELECT * FROM stretchingexercises UNION ALL ";
		String Query3 = "SELECT * FROM warmupexercises";
		eList = DBH.getExercisesFromQuery(Query1 + Query2 + Query3);
		DBH.close();

		// Load the user profile
		UserDatabaseHandler UDH = new UserDatabaseHandler(getActivity());
		profile = UDH.getProfile();
		UDH.close();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LinearLayout v = (LinearLayout) inflater.inflate(R.layout.homepage,
				container, false);

		initialize(v);

		// Set default exercises
		for (int i = 0; i < ivExercises.length; i++) {
			// Picks an index in [0, size). An empty list makes nextInt throw
			// IllegalArgumentException, and two slots may show the same exercise.
			int random = r.nextInt((eList.size() + 0) - 0);
			int pixels = (int) ((75 * scale) + 0.5f);
			BH.loadBitmap("WorkoutImages/" + eList.get(random).getFilepath(),
					ivExercises[i], pixels, pixels, 0);

		}

		// Initialize all needed components
		initializeExerciseBlock((int) ((75 * scale) + 0.5f));
		// Reads the profile loaded in onCreate, so onCreate must have run before the view is
		// built.
		initializeProfileBlock();

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		// onCreateView has already scheduled a task; cancelling the previous timer keeps a single
		// task writing to the slots and ends that timer's thread.
		if (timerTask != null)
			timer.cancel();

		// Starts a new timer whose first tick fires at once, so cycling resumes as soon as the
		// page returns.
		initializeExerciseBlock((int) ((75 * scale) + 0.5f));

		if (firstResume) {

			// The boolean result is ignored here; only the picture fetch it may start matters.
			isLoggedIntoFB();
		}

		firstResume = false;

	}

	@Override
	public void onStop() {
		super.onStop();

		// Stops cycling, and the timer's thread, once the page is off screen; the task needs
		// getActivity() to reach the UI thread.
		if (timerTask != null)
			timer.cancel();
	}

	/*
	 * Initialize assets
	 */
	private void initialize(View v) {

		tfAvLight = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Avenir-Light.ttf");

		// Must be set before any pixel size is computed, which is why initialize runs first in
		// onCreateView.
		scale = getActivity().getResources().getDisplayMetrics().density;

		ivExercises[0] = (ImageView) v.findViewById(R.id.ivHomeEx1);
		ivExercises[1] = (ImageView) v.findViewById(R.id.ivHomeEx2);
		ivExercises[2] = (ImageView) v.findViewById(R.id.ivHomeEx3);
		ivExercises[3] = (ImageView) v.findViewById(R.id.ivHomeEx4);

		TextView tvFindEx = (TextView) v.findViewById(R.id.tvHomeFindEx);
		tvName = (TextView) v.findViewById(R.id.tvHomeProfName);
		ivProfPic = (ImageView) v.findViewById(R.id.ivHomeProfPic);

		tvFindEx.setTypeface(tfAvLight);
		tvName.setTypeface(tfAvLight);
	}

	private void initializeProfileBlock() {
		
		tvName.setText(profile.getName());
	}

	// Cycles a random exercise image into the next slot every two seconds
	private void initializeExerciseBlock(final int pixels) {

		timer = new Timer();

		timerTask = new TimerTask() {
			// Slot to refresh next. It walks 0, 1, 2, 3 and wraps to 0, so with 2000 ms ticks each
			// slot changes every 8 seconds.
			int counter = 0;

			@Override
			public void run() {

				// The Timer runs on its own thread, and views may only be changed on the UI
				// thread.
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						int randomExercise = r.nextInt((eList.size() + 0) - 0);

						BH.loadBitmap(
								"WorkoutImages/"
										+ eList.get(randomExercise)
												.getFilepath(),
								ivExercises[counter], pixels, pixels, 1500);

						if (counter < (ivExercises.length - 1)) {
							counter++;
						} else {
							counter = 0;
						}
					}
				});

			}

		};
		// No initial delay, then a 2000 ms period. The Timer thread keeps running until cancel is
		// called.
		timer.schedule(timerTask, 0, 2000);
	}

	public boolean isLoggedIntoFB() {
		
		boolean check = false;
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			check = true;
			// Starts the download without waiting; the picture appears later in onPostExecute.
			new GetProfPic().execute(profile.getFbUserID());
		}
		return check;
	}

	private void displayProfile(boolean loggedin) {

	}

	class GetProfPic extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {

			// Converts 150 dp to pixels for both sides of the requested picture.
			int profpicheight = (int) ((150 * scale) + 0.5f);
			int profpicwidth = (int) ((150 * scale) + 0.5f);

			System.out.println(profpicwidth + ":" + profpicheight);

			String imageURL = "http://graph.facebook.com/" + params[0]
					+ "/picture" + "?height=" + profpicheight + "&type=large"
					+ "&width=" + profpicwidth;

			Bitmap output = null;
			try {
				InputStream in = (InputStream) new URL(imageURL).getContent();
				Bitmap mIcon = BitmapFactory.decodeStream(in);
				in.close();

				// Crop the picture into a circle with a thin black border
				int w = mIcon.getWidth();
				int h = mIcon.getHeight();
				// Uses the shorter half so the circle fits. For example, a 200x150 image gets
				// radius 75, an output of 208x158 and a centre at (104, 79). The 4 px margin on
				// each side leaves room for the outline.
				int radius = Math.min(h / 2, w / 2);
				output = Bitmap.createBitmap(w + 8, h + 8, Bitmap.Config.ARGB_8888);
				Paint p = new Paint();
				p.setAntiAlias(true);
				Canvas c = new Canvas(output);
				c.drawARGB(0, 0, 0, 0);
				p.setStyle(Paint.Style.FILL);
				c.drawCircle((w / 2) + 4, (h / 2) + 4, radius, p);
				// SRC_IN keeps the photo only where the filled circle was drawn, leaving the
				// corners transparent.
				p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				c.drawBitmap(mIcon, 4, 4, p);
				p.setXfermode(null);
				p.setStyle(Paint.Style.STROKE);
				p.setColor(Color.BLACK);
				p.setStrokeWidth(1);
				c.drawCircle((w / 2) + 4, (h / 2) + 4, radius, p);

			} catch (Exception e) {
				Log.d("TAG", "Loading Picture FAILED");
				e.printStackTrace();
				// Any failure, including a null from decodeStream reaching getWidth, ends with a
				// null result.
				output = null;
			}
			return output;
		}

		@Override
		protected void onPostExecute(Bitmap feed) {

			// A null result leaves the current image in place.
			if (feed != null)
				ivProfPic.setImageBitmap(feed);
		}

	}

}
