/*
 * Feeds a grid that edits one workout's exercises, where each cell shows the sets, reps and
 * thumbnail of the exercise at its position. An exercise with an image path gets its asset image
 * through the shared Universal Image Loader. One without a path shows a "select exercise"
 * placeholder, unless it sits in the last slot, which becomes a smaller "add exercise" tile with
 * the text row hidden. Cells are recycled through a ViewHolder stored as the view's tag.
 */
package com.TellaDor.stayhealthy.ListAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TellaDor.stayhealthy.DatabaseHelper.Exercise;
import com.TellaDor.stayhealthy.DatabaseHelper.Workout;
import com.TellaDor.stayhealthy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BuildWorkoutGridViewAdapter extends BaseAdapter{

	Context c;
	Workout w;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	private ArrayList<Exercise> ExerciseList;
	
	public BuildWorkoutGridViewAdapter(Context context, Workout _w) {

		c = context;
		// The workout's live list is kept, so exercises added to or removed from it show after
		// notifyDataSetChanged. A list swapped in later with setExerciseList is not seen.
		ExerciseList = _w.getExerciseList();
		w = _w;		
		imageLoader = ImageLoader.getInstance();
		// Built once and reused for every cell: a placeholder while loading, the launcher icon on
		// failure, and caching in memory and on disc so scrolling back does not reload the asset.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.color_clouds)
			.showImageOnFail(R.drawable.ic_launcher)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();
		

	}
	
	@Override
	public int getCount() {
		return ExerciseList.size();
	}

	@Override
	public Exercise getItem(int position) {
		return ExerciseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		int ivWidth, ivHeight;
		final float scale = c.getResources().getDisplayMetrics().density;
		ivWidth = (int) (105 * scale + 0.5f);
		ivHeight = (int) (148 * scale + 0.5f);
		
		
		if(convertView == null) {
			LayoutInflater set_up_icon_inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = set_up_icon_inflater.inflate(R.layout.build_exercise_view, null);
			
			holder = new ViewHolder();

			
			holder.Reps = ((TextView) convertView.findViewById(R.id.tvCustomReps));
			holder.Sets = ((TextView) convertView.findViewById(R.id.tvCustomSets));
			holder.ivThumbnail = (ImageView) convertView.findViewById(R.id.ivBuildWorkout_Thumbnail);
			
			// The tag holds the same holder object, so the two layouts assigned after this call
			// can still be reached from a recycled view.
			convertView.setTag(holder);
			
			holder.mainView = (LinearLayout) convertView.findViewById(R.id.llBuild_Workout_View_Main);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.llBuild_Workout_Custom_Exercise);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Exercise e = ExerciseList.get(position);
		
		holder.Sets.setText(e.getSets().trim());
		holder.Reps.setText(e.getReps().trim());
		// A recycled view may have been the add tile, with ll hidden and the tile's size, so on
		// every bind ll is shown again and the size reset to what the grid gives a new cell.
		holder.ll.setVisibility(View.VISIBLE);
		holder.mainView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		if(!e.getFilepath().equals("")) {
			String imageUri = "assets://WorkoutImages/" + e.getFilepath().trim();
			imageLoader.displayImage(imageUri, holder.ivThumbnail, options);
		}
		// An empty last slot becomes the "add exercise" tile
		else if(position == getCount()-1) {
			holder.ivThumbnail.setImageDrawable(c.getResources().getDrawable(
					R.drawable.addexercise));
			// These sizes come from dimension resources in pixels, so the tile keeps the same
			// physical size on every screen density.
			int width = c.getResources().getDimensionPixelSize(R.dimen.addExWidth);
			int height = c.getResources().getDimensionPixelSize(R.dimen.addExHeight);
			holder.ll.setVisibility(View.GONE);
			holder.mainView.setLayoutParams(new AbsListView.LayoutParams(width, height
					));
		}
		else holder.ivThumbnail.setImageDrawable(c.getResources().getDrawable(
				R.drawable.selectexcercise));
											
		return convertView;		
}
	
	static class ViewHolder {
	    TextView Sets;
	    TextView Reps;
	    ImageView ivThumbnail;
	    LinearLayout ll;
	    LinearLayout mainView;
	}

}
