/*
 * Fills a grid with one cell per workout: its name, its difficulty text and a colored circle, and
 * a picture taken from the first exercise in the workout. Cells follow the view holder pattern:
 * child views are looked up once at inflation, stored as the view's tag, and reused when the grid
 * hands back a recycled cell, so getView rewrites every shown field on each call. Thumbnails come
 * from the app's assets through the shared image loader with the options built in the constructor.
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

public class WorkoutGridViewAdapter extends BaseAdapter {
    Typeface tfAvLight;
    Context c;
    ArrayList<Workout> wList;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    public WorkoutGridViewAdapter(Context _c, ArrayList<Workout> _wList){
        super();
        c = _c;
        wList = _wList;
        tfAvLight = Typeface.createFromAsset(_c.getAssets(), "fonts/Avenir-Light.ttf");

        //Setup image loader
        imageLoader = ImageLoader.getInstance();

        // White drawable while loading, launcher icon on failure, and images cached in memory and
        // on disc.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.color_white)
                .showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

    }

    @Override
    public int getCount() {
        return wList.size();
    }

    @Override
    public Object getItem(int position) {
        return wList.get(position);
    }

    /**
     * Every workout reports id 0, while getItem returns the Workout object itself.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    //Holds UI view components w/o having to constantly re-inflate the view
    static class ViewHolder{
        TextView tvName;
        TextView tvDifficulty;
        ImageView iv;
        /**
         * A plain view whose background drawable shows the difficulty color as a circle.
         */
        View circle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Workout w = wList.get(position);
        ViewHolder holder;

        float density = c.getResources().getDisplayMetrics().density;   //Gets density info of the device's display
        if(convertView==null) {
            LayoutInflater vi = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.workout_browse_gridview_item, null);

            //Set up view holder pattern:
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.ivExercises);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvWOName);
            holder.tvDifficulty = (TextView)convertView.findViewById(R.id.tvDifficulty);
            holder.circle = convertView.findViewById(R.id.vCircle_Diff);

            convertView.setTag(holder);
        }
        //View has already been inflated, get the holder object
        else
            holder = (ViewHolder)convertView.getTag();

        // Only the first exercise's picture stands for the workout, so each workout needs at least
        // one exercise, or get(0) throws IndexOutOfBoundsException.
        String imageUri = "assets://WorkoutImages/" + w.getExerciseList().get(0).getFilepath().trim();

        // Starts a 1000 ms fade-in on the image view before the new image is requested.
        FadeInBitmapDisplayer.animate(holder.iv, 1000);

        //Load image from assets folder
        imageLoader.displayImage(imageUri, holder.iv, options);

        //Set difficulty color
        if(w.getDifficulty().trim().equals("Hard")) {
            holder.tvDifficulty.setTextColor(Color.parseColor("#e74c3c"));
            holder.circle.setBackgroundResource(R.drawable.red_circle);
        }
        else if(w.getDifficulty().trim().equals("Easy")) {
            holder.tvDifficulty.setTextColor(Color.parseColor("#2ecc71"));
            holder.circle.setBackgroundResource(R.drawable.green_circle);
        }
        else if(w.getDifficulty().trim().equals("Intermediate")) {
            holder.tvDifficulty.setTextColor(Color.parseColor("#3498db"));
            holder.circle.setBackgroundResource(R.drawable.blue_circle);
        }
        else if(w.getDifficulty().trim().equals("Very Hard")) {
            holder.tvDifficulty.setTextColor(Color.parseColor("#000000"));
            holder.circle.setBackgroundResource(R.drawable.black_circle);
        }



        // The difficulty is shown trimmed, the same form the color checks above compare against; a
        // value other than Hard, Easy, Intermediate or Very Hard leaves a recycled cell's earlier
        // color and circle in place.
        holder.tvName.setText(w.getName());
        holder.tvDifficulty.setText(w.getDifficulty().trim());

        holder.tvName.setTypeface(tfAvLight);
        holder.tvDifficulty.setTypeface(tfAvLight);

        return convertView;
    }
}
