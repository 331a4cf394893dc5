/*
 * Shows a list of workouts as grid cells, each with the first exercise's thumbnail, the workout
 * and creator names in a light font, and a coloured circle for the difficulty. Views are recycled
 * through a ViewHolder kept in the tag. Images load through the shared Universal Image Loader with
 * options built once in the constructor.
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

public class EnergizeWorkoutGridViewAdapter extends BaseAdapter {

	Context c;
	Typeface tfAvLight;
	ArrayList<Workout> wList;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	
	public EnergizeWorkoutGridViewAdapter(Context _c,
			ArrayList<Workout> _wList) {

		c = _c;
		wList = _wList;
		// The font is read from assets once here and reused for every cell, not loaded again on
		// each bind.
		tfAvLight = Typeface.createFromAsset(_c.getAssets(),
				"fonts/Avenir-Light.ttf");
		imageLoader = ImageLoader.getInstance();
		
			options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.color_white)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}
	
	@Override
	public int getCount() {
		return wList.size();
	}

	@Override
	public Object getItem(int position) {
		return wList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Workout w = wList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.energize_workout_gridview_item,
					null);
			holder = new ViewHolder();

			holder.iv = (ImageView) convertView.findViewById(R.id.ivExercises);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvWOName);
			holder.tvCreator = (TextView) convertView.findViewById(R.id.tvCreatorName);
			holder.circle = convertView.findViewById(R.id.vCircle_Diff);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only exercise 0 is used, so each workout must have at least one exercise or get(0)
		// throws IndexOutOfBoundsException.
		String imageUri = "assets://WorkoutImages/"
				+ w.getExerciseList().get(0).getFilepath().trim();
		// Fades the image view in over 1000 ms as the new image is bound.
		FadeInBitmapDisplayer.animate(holder.iv, 1000);
		imageLoader.displayImage(imageUri, holder.iv, options);
		// Difficulty is matched after trimming and is case-sensitive: Hard is red, Easy green,
		// Intermediate blue and Very Hard black; any other value sets no background here.
		if(w.getDifficulty().trim().equals("Hard"))
			holder.circle.setBackgroundResource(R.drawable.red_circle);
		else if(w.getDifficulty().trim().equals("Easy"))
			holder.circle.setBackgroundResource(R.drawable.green_circle);
		else if(w.getDifficulty().trim().equals("Intermediate"))
			holder.circle.setBackgroundResource(R.drawable.blue_circle);
		else if(w.getDifficulty().trim().equals("Very Hard"))
			holder.circle.setBackgroundResource(R.drawable.black_circle);
		holder.tvName.setText(w.getName());
		// Selected state is what lets a TextView with marquee ellipsizing scroll a name too long
		// for the cell.
		holder.tvName.setSelected(true);
		holder.tvCreator.setText(w.getCreatorName());
		holder.tvCreator.setSelected(true);
		holder.tvName.setTypeface(tfAvLight);
		holder.tvCreator.setTypeface(tfAvLight);

		return convertView;
	}

	static class ViewHolder {
		ImageView iv;
		TextView tvName, tvCreator;
		View circle;

	}

}
