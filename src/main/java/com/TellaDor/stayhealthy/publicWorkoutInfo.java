/*
 * Shows a public workout's creator, downloads, likes, dislikes and exercise list, and lets a
 * signed-in user like or dislike it. onCreateView asks the web service for the user's rating
 * status, and a timer redraws the download count every second until onStop cancels it. A click
 * reads the workout's rating status, adjusts the shown counts through setRatingText, sends the new
 * rating and records the new status on the workout. Tapping an exercise opens its detail dialog.
 */
package com.TellaDor.stayhealthy;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.TellaDor.stayhealthy.DatabaseHelper.GlobalVariables;
import com.TellaDor.stayhealthy.DatabaseHelper.StayHealthyWebService;
import com.TellaDor.stayhealthy.DatabaseHelper.Workout;
import com.TellaDor.stayhealthy.ListAdapters.ExerciseListAdapter;

import java.util.Timer;
import java.util.TimerTask;

public class publicWorkoutInfo extends Fragment implements Button.OnClickListener, AdapterView.OnItemClickListener{

	Button bLike, bDislike; 
	TextView tvDownloadsTitle, tvCreatorTitle, tvLikes, tvDislikes, tvDownloads, tvCreator;
	Context c;
	Workout w;
	Bundle b;
	Typeface tfAvLight;
	/**
	 * Rating statuses are 0 for not rated, LIKED (1) and DISLIKED (2), compared against
	 * w.getRatingStatus().
	 */
	int lastClicked = 0,
		LIKED = 1,
		DISLIKED = 2;
	StayHealthyWebService ws;
	ProgressBar pb;
	Timer timer;
	TimerTask timerTask;
	ListView lv;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = (LinearLayout) inflater.inflate(R.layout.publicworkoutinfo,
				container, false);
		
		c = getActivity();
		b = getArguments();
		// The workout arrives under the "w" key, as WorkoutPreview's pager supplies it.
		w = (Workout) b.getSerializable("w");
		
		ws = new StayHealthyWebService(c);
		pb = (ProgressBar) v.findViewById(R.id.pbPubWorkoutInfos);
		// The rating status is requested only for a signed-in user with a positive ID, and the
		// progress bar is passed along with the request.
		if((GlobalVariables.getUser() != null) && GlobalVariables.getUser().getUserID() > 0) {
			ws.getWorkoutRatingStatus(w, GlobalVariables.getUser().getUserID(), pb).execute();
		}
		
		tfAvLight = Typeface.createFromAsset(c.getAssets(),
				"fonts/Avenir-Light.ttf");
		initialize(v);
		
		return v;
	}
	
	@Override
    public void onStop()
    {
       super.onStop(); 
       // timer and timerTask are created together in initialize, so a non-null task means both
       // exist to cancel.
       if(timerTask != null) {
	       timerTask.cancel();
	       timer.cancel();
       }
    }
	
	private void initialize(View v) {
		
		lv = (ListView) v.findViewById(R.id.lvExercises);
		lv.setAdapter(new ExerciseListAdapter(getActivity(), w.getExerciseList(), false));
		
		tvDownloadsTitle = (TextView) v.findViewById(R.id.tvDownloadsTitle);
		tvCreatorTitle = (TextView) v.findViewById(R.id.tvCreatorTitle);
		tvLikes = (TextView) v.findViewById(R.id.tvLikes);
		tvDislikes = (TextView) v.findViewById(R.id.tvDisLikes);
		tvDownloads = (TextView) v.findViewById(R.id.tvDownloads);
		tvCreator = (TextView) v.findViewById(R.id.tvCreator);
		bLike = (Button) v.findViewById(R.id.bLikes);
		bDislike = (Button) v.findViewById(R.id.bDislikes);
		
		tvCreator.setText(w.getCreatorName() + "");
		tvDownloads.setText(w.getDownloads() + "");
		tvLikes.setText(w.getLikes() + "");
		tvDislikes.setText(w.getDislikes() + "");
		
		bLike.setOnClickListener(this);
		bDislike.setOnClickListener(this);
		
		tvDownloadsTitle.setTypeface(tfAvLight);
		tvCreatorTitle.setTypeface(tfAvLight);
		tvLikes.setTypeface(tfAvLight);
		tvDislikes.setTypeface(tfAvLight);
		tvDownloads.setTypeface(tfAvLight);
		tvCreator.setTypeface(tfAvLight);
		tvCreator.setSelected(true);
		lv.setOnItemClickListener(this);
		
		// Refresh the shown download count once per second
		timer = new Timer();
		// The task runs on the timer's thread, so the text change is posted to the UI thread.
		// Exceptions while setting the text are only logged.
		timerTask = new TimerTask() {
			@Override
			public void run() {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							tvDownloads.setText(w.getDownloads() + "");
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		};

		// The task starts with zero delay and then repeats every 1000 ms, so the count is drawn at
		// once and then kept in step with w.
		timer.schedule(timerTask, 0, 1000);
	}

	@Override
	public void onClick(View v) {
		// Rating needs a signed-in user with a positive ID. Anyone else only gets a toast.
		if((GlobalVariables.getUser() == null) || (GlobalVariables.getUser().getUserID() <= 0)) {
			Toast.makeText(c, "You must be signed in to rate a workout", Toast.LENGTH_SHORT)
			.show();
		} else {
			// The status is read fresh from the workout on each click, so a status stored by an
			// earlier click is picked up.
			lastClicked = w.getRatingStatus();
			switch(v.getId()) {
			case R.id.bLikes: {
				// Repeating the same rating only shows a toast. Switching moves one count from the
				// old side to the new one: 5 likes and 3 dislikes with a dislike recorded become 6
				// likes and 2 dislikes after Like. The counts change on screen before the request
				// is sent.
				if(lastClicked == LIKED) {
					Toast.makeText(c, "You already liked this workout", Toast.LENGTH_SHORT)
					.show();
				} else if(lastClicked == DISLIKED) {
					setRatingText(false, -1);
					setRatingText(true, 1);
					ws.updateWorkoutRating(w, true, GlobalVariables.getUser().getUserID()).execute();
					w.setRatingStatus(LIKED);
				} else if(lastClicked == 0) {
					setRatingText(true, 1);
					ws.updateWorkoutRating(w, true, GlobalVariables.getUser().getUserID()).execute();
					w.setRatingStatus(LIKED);
				}
				lastClicked = LIKED;
				break;
			}
			case R.id.bDislikes: {
				if(lastClicked == DISLIKED) {
					Toast.makeText(c, "You already disliked this workout", Toast.LENGTH_SHORT)
					.show();
				} else if(lastClicked == LIKED) {
					setRatingText(false, 1);
					setRatingText(true, -1);
					ws.updateWorkoutRating(w, false, GlobalVariables.getUser().getUserID()).execute();
					w.setRatingStatus(DISLIKED);
				} else if(lastClicked == 0) {
					// A first dislike adds one to the dislike count.
					setRatingText(false, 1);
					ws.updateWorkoutRating(w, false, GlobalVariables.getUser().getUserID()).execute();
					w.setRatingStatus(DISLIKED);
				}
				lastClicked = DISLIKED;
				break;
			}
		}
		}
	}

	private void rate(boolean likeOrdislike) {
		lastClicked = w.getRatingStatus();
		switch(lastClicked) {
		case 0: {
			ws.updateWorkoutRating(w, likeOrdislike, GlobalVariables.getUser().getUserID()).execute();
			setRatingText(likeOrdislike, 1);
			break;
		}
		case 1: {
			if(!likeOrdislike) {
				setRatingText(false, 1);
				setRatingText(true, -1);
				ws.updateWorkoutRating(w, false, GlobalVariables.getUser().getUserID()).execute();
				w.setRatingStatus(LIKED);
			} else {
				Toast.makeText(c, "You already liked this workout", Toast.LENGTH_SHORT)
				.show();
			}
			break;
		}
		case 2: {
			if(likeOrdislike) {
				setRatingText(true, 1);
				setRatingText(false, -1);
				ws.updateWorkoutRating(w, true, GlobalVariables.getUser().getUserID()).execute();
				w.setRatingStatus(DISLIKED);
			} else {
				Toast.makeText(c, "You already disliked this workout", Toast.LENGTH_SHORT)
				.show();
			}
			break;
		}
		}
	}
	
	/**
	 * Adds upDown (1 or -1 in these calls) to the like count when likeOrDislike is true, or to the
	 * dislike count otherwise. The new value is stored on the workout and shown.
	 */
	private void setRatingText(boolean likeOrDislike, int upDown) {
		if(likeOrDislike) {
			w.setLikes((w.getLikes() + upDown));
			tvLikes.setText(w.getLikes() + "");
		} else {
			w.setDislikes(w.getDislikes() + upDown);
			tvDislikes.setText(w.getDislikes() + "");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the workout's exercise list, which is the same list the adapter
		// shows.
		WorkoutExerciseList.MyDialogFragment.show(getFragmentManager(), w.getExercise(position));
	}
}
