/*
 * Lists workouts as rows showing a numbered name, download count, number of exercises and creator,
 * with a small grid of exercise thumbnails inside each row. Each bind looks up the row's views
 * again and gives the row's grid a new GridViewAdapter for that workout. As a result, a recycled
 * row always shows the thumbnails of its current workout. The inner adapter rounds the thumbnail
 * count down to whole rows of three, capped at nine, and loads each image through the shared
 * Universal Image Loader.
 */
package com.TellaDor.stayhealthy.ListAdapters;

import android.content.Context;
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

public class EnergizeWorkoutsListAdapter extends BaseAdapter {
	
	private ArrayList<Workout> wList;
	private Context c;
	private Typeface tfAvLight;

	public EnergizeWorkoutsListAdapter(Context _c, ArrayList<Workout> _wList) {
		wList = _wList;
		c = _c;
		tfAvLight = Typeface.createFromAsset(c.getAssets(),
				"fonts/Avenir-Light.ttf");
	}

	@Override
	public int getCount() {
		return wList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the workout, so a caller that needs the
		// workout must read it from its own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater li = (LayoutInflater)c.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		Workout w = wList.get(position);
		if (convertView == null) {
			convertView = li
					.inflate(R.layout.energize_workout_list_item, null);

		}

		TextView name = (TextView) convertView.findViewById(R.id.tvExcercisename);
		TextView tvDownloadsTitle = (TextView) convertView.findViewById(R.id.tvDownloadsTitle);
		TextView tvDownloads= (TextView) convertView.findViewById(R.id.tvDownloads);
		TextView tvExNumTitle = (TextView) convertView.findViewById(R.id.tvExercisesTitle);
		TextView tvExNum= (TextView) convertView.findViewById(R.id.tvExercises);
		TextView tvCreatorTitle = (TextView) convertView.findViewById(R.id.tvCreatorTitle);
		TextView tvCreator= (TextView) convertView.findViewById(R.id.tvCreator);
		
		ExpandableHeightGridView gv = (ExpandableHeightGridView) convertView.findViewById(R.id.gridview);
		gv.setExpanded(true);
		// The inner grid is made non-focusable so it does not take focus from the row, which keeps
		// the list row itself clickable.
		gv.setFocusable(false);
		gv.setFocusableInTouchMode(false);
		gv.setAdapter(new GridViewAdapter(c, w));
				
		name.setTypeface(tfAvLight);
		tvDownloadsTitle.setTypeface(tfAvLight);
		tvDownloads.setTypeface(tfAvLight);
		tvExNumTitle.setTypeface(tfAvLight);
		tvExNum.setTypeface(tfAvLight);
		tvCreatorTitle.setTypeface(tfAvLight);
		tvCreator.setTypeface(tfAvLight);
		// Integer addition runs before the string join, so position 0 gives "1. " followed by the
		// name, and rows are numbered from one.
		name.setText(position+1 + ". "+w.getName());
		tvDownloads.setText(w.getDownloads()+"");
		tvExNum.setText(w.getExerciseList().size() + "");
		tvCreator.setText(w.getCreatorName());
		return convertView;
	}

	private class GridViewAdapter extends BaseAdapter {
		private Context c;
		private Workout w;
		ImageLoader imageLoader;
		int ivWidth;
		
		public GridViewAdapter(Context _context, Workout _w) {
			c = _context;
			w = _w;
			imageLoader = ImageLoader.getInstance();
			
			final float scale = c.getResources().getDisplayMetrics().density;
			ivWidth = (int) (25 * scale + 0.5f);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			LayoutInflater inflater = (LayoutInflater)c.getSystemService(
		            Context.LAYOUT_INFLATER_SERVICE);
			View gridView;
			// A cell is inflated only the first time; a reused cell is bound to this position's
			// image all the same.
			if (convertView == null) {
		        gridView = new View(c);
		        gridView = inflater.inflate(R.layout.workout_gridview_listitem, null);
		    } else {
		        gridView = convertView;
		    }
			ImageView imageView = (ImageView)gridView.findViewById(R.id.grid_item_image);

			// position stays below the exercise count, because getCount never returns more than
			// the list size.
			String imageUri = "assets://WorkoutImages/" + w.getExerciseList().get(position).getFilepath();

			DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.color_white)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).build();

			// Fades each thumbnail in over 500 ms, half the duration the outer grid adapter uses.
			FadeInBitmapDisplayer.animate(imageView, 500);
			imageLoader.displayImage(imageUri, imageView, options);
			
			return gridView;
		}

		// Shows only full rows of three thumbnails, at most nine
		@Override
		public int getCount() {
			// Worked values: 2 exercises give 2 cells, 5 give 3, 8 give 6 and 12 give 9; an empty
			// workout gives 0, so the inner grid shows nothing.
			int numberOfCells = 3;
			
			if (w.getExerciseList().size() < 3) {
				numberOfCells = w.getExerciseList().size();
			} else if (w.getExerciseList().size() >= 3 && w.getExerciseList().size() < 6){
				numberOfCells = 3;
			} else if (w.getExerciseList().size() >= 6 && w.getExerciseList().size() < 9){
				numberOfCells = 6;
			} else {
				numberOfCells = 9;
			}
			
			return numberOfCells;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}
	
}
