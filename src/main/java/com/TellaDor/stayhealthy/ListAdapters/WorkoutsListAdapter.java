/*
 * Builds one list row per Workout, showing its name, its difficulty coloured by value, its
 * exercise count, the first entry of its type string and a grid of exercise thumbnails. The outer
 * adapter's getView fills the text views and then creates a GridViewAdapter bound to that row's
 * Workout, which loads each thumbnail from the app's assets through the ImageLoader singleton. One
 * Avenir Light typeface is loaded in the constructor and applied to every row's text views.
 */
package com.TellaDor.stayhealthy.ListAdapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.TellaDor.stayhealthy.DatabaseHelper.Workout;
import com.TellaDor.stayhealthy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

/**
 * Used to show list of workouts
 *
 */
public class WorkoutsListAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list by reference, so getCount and getView always read its current
	 * contents.
	 */
	private ArrayList<Workout> workoutList;
	private Context context;
	private Typeface tfAvLight;

	/**
	 * Class constructor
	 *
	 * @param context     android.content.Context
	 * @param workoutList list of Workout objects
	 */
	public WorkoutsListAdapter(Context context, ArrayList<Workout> workoutList) {
		this.workoutList = workoutList;
		this.context = context;
		// Loaded once per adapter and reused by every row, so getView never reads the font asset
		// itself.
		this.tfAvLight = Typeface.createFromAsset(this.context.getAssets(),
				"fonts/Avenir-Light.ttf");
	}

	@Override
	public int getCount() {
		return workoutList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Workout, so a caller must index its own list to get
		// the item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Workout workout = this.workoutList.get(position);

		// load the layout
		if (convertView == null) {
			view = inflater.inflate(R.layout.workout_list_item, null);
		}

		// initialize the layout's views
		TextView name = (TextView) view.findViewById(R.id.tvExcercisename);
		TextView tvDiffTitle = (TextView) view.findViewById(R.id.tvDifficultyTitle);
		TextView tvDiff = (TextView) view.findViewById(R.id.tvDifficulty);
		TextView tvExNumTitle = (TextView) view.findViewById(R.id.tvExercisesTitle);
		TextView tvExNum = (TextView) view.findViewById(R.id.tvExercises);
		TextView tvTypeTitle = (TextView) view.findViewById(R.id.tvTypeTitle);
		TextView tvType = (TextView) view.findViewById(R.id.tvType);
		ExpandableHeightGridView gridView = (ExpandableHeightGridView) view.findViewById(R.id.gridview);
		gridView.setExpanded(true);
		// Turning off the grid's focus lets taps on the row reach the list instead of being taken
		// by the grid.
		gridView.setFocusable(false);
		gridView.setFocusableInTouchMode(false);
		// A fresh grid adapter is made on every getView call, so the grid always reflects this
		// position's workout even in a recycled row.
		GridViewAdapter gridAdapter = new GridViewAdapter(this.context, workout);
		gridView.setAdapter(gridAdapter);

		// set the font of all views to Avenir Light
		name.setTypeface(this.tfAvLight);
		tvDiffTitle.setTypeface(this.tfAvLight);
		tvDiff.setTypeface(this.tfAvLight);
		tvExNumTitle.setTypeface(this.tfAvLight);
		tvExNum.setTypeface(this.tfAvLight);
		tvTypeTitle.setTypeface(this.tfAvLight);
		tvType.setTypeface(this.tfAvLight);

		// initialize views' text
		name.setText(workout.getName());
		if (workout.getDifficulty().trim().equals("Hard")) {
			tvDiff.setTextColor(Color.parseColor("#e74c3c"));
		} else if (workout.getDifficulty().trim().equals("Easy")) {
			tvDiff.setTextColor(Color.parseColor("#2ecc71"));
		} else if (workout.getDifficulty().trim().equals("Intermediate")) {
			tvDiff.setTextColor(Color.parseColor("#3498db"));
		} else if (workout.getDifficulty().trim().equals("Very Hard")) {
			tvDiff.setTextColor(Color.parseColor("#000000"));
		}
		tvDiff.setText(workout.getDifficulty() + "");
		tvExNum.setText(workout.getExerciseList().size() + "");
		// Only the text before the first comma is shown, e.g. "Strength,Cardio" shows "Strength";
		// with no comma the whole string is shown.
		tvType.setText(workout.getWorkoutType().split(",")[0]);

		// return View
		return view;
	}

	private class GridViewAdapter extends BaseAdapter {
		private Context context;
		private Workout workout;
		/**
		 * Shared singleton instance, so all rows use the same image caches.
		 */
		ImageLoader imageLoader;
		int ivWidth;

		public GridViewAdapter(Context context, Workout workout) {
			this.context = context;
			this.workout = workout;

			// Initialize ImageLoader
			imageLoader = ImageLoader.getInstance();

			// Convert the image width from dp to pixels
			float scale = this.context.getResources().getDisplayMetrics().density;
			// Converts 25dp to pixels rounding to nearest, e.g. density 2.0 gives 25*2+0.5 = 50.5,
			// truncated to 50.
			ivWidth = (int) (25 * scale + 0.5f);
		}

		@Override
		public int getCount() {
			int count;

			// Shows whole rows of three thumbnails, capped at nine: 2 exercises give 2, 5 give 3,
			// 7 give 6 and 12 give 9.
			if (workout.getExerciseList().size() < 3) {
				count = workout.getExerciseList().size();
			} else if (workout.getExerciseList().size() >= 3
					&& workout.getExerciseList().size() < 6) {
				count = 3;
			} else if (workout.getExerciseList().size() >= 6
					&& workout.getExerciseList().size() < 9) {
				count = 6;
			} else {
				count = 9;
			}

			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View grid = convertView;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (convertView == null) {
				grid = new View(context);
				grid = inflater.inflate(R.layout.workout_gridview_listitem, null);
			}
			// Position maps straight to the exercise at that index, which stays in range because
			// getCount never exceeds the exercise list size.
			ImageView iv = (ImageView) grid.findViewById(R.id.grid_item_image);

			// Get Imageview's file path
			String filepath = "assets://WorkoutImages/"
					+ workout.getExerciseList().get(position).getFilepath();

			// Set options for ImageLoader
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.color_white)
					.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
					.cacheOnDisc(true).build();

			// Fade in the ImageView
			FadeInBitmapDisplayer.animate(iv, 500);

			// Load the image into the Imageview.
			// Perform operations in the background to avoid UI stuttering
			imageLoader.displayImage(filepath, iv, options);

			return grid;
		}

	}

}
