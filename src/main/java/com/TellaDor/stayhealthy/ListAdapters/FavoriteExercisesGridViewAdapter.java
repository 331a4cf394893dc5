/*
 * Fills a grid of favorite exercises, one cell per list entry, with a thumbnail from the app's
 * assets, the name, the equipment and a color-coded difficulty. getView inflates a cell only when
 * the grid passes no recycled view, stores the looked-up child views in a ViewHolder tag, and on
 * later calls takes them back from that tag, so every shown field is rewritten on each call. The
 * image loader and its display options, set up once in the constructor, load and cache the
 * thumbnails.
 */
package com.TellaDor.stayhealthy.ListAdapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.TellaDor.stayhealthy.DatabaseHelper.Exercise;
import com.TellaDor.stayhealthy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FavoriteExercisesGridViewAdapter extends ArrayAdapter<Exercise> {
    DisplayMetrics metrics;
    Context c;
    private ArrayList<Exercise> Exercises;
    final float scale;

    ImageLoader imageLoader;
    DisplayImageOptions options;
    Typeface AvLight;

    public FavoriteExercisesGridViewAdapter(Context context,
                                            ArrayList<Exercise> _exercises) {
        super(context, 0, _exercises);

        AvLight = Typeface.createFromAsset(context.getAssets(), "fonts/Avenir-Light.ttf");

        c = context;
        // The superclass holds this same list, so getCount and getItem here read the entries it
        // holds.
        Exercises = _exercises;
        scale = getContext().getResources().getDisplayMetrics().density;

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

    static class ViewHolder{
        TextView Name;
        TextView Equipment;
        TextView Difficulty;
        TextView DifficultyTitle;
        TextView EquipmentTitle;
        ImageView ivThumbnail;
    }

    @Override
    public int getCount() {
        return Exercises.size();
    }

    @Override
    public Exercise getItem(int position) {
        return Exercises.get(position);
    }


    /**
     * Every entry reports id 0, so ids cannot tell cells apart; callers go by position.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        Exercise e = Exercises.get(position);

        // A recycled view always carries the holder attached when it was inflated here, so getTag
        // can be cast straight back.
        if(convertView==null)
        {
            LayoutInflater vi = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.favorite_exercise_view, null);

            //Set up view holder pattern:
            holder = new ViewHolder();

            holder.Name = (TextView)convertView.findViewById(R.id.tvFav_Name);
            holder.Equipment = (TextView)convertView.findViewById(R.id.tvFav_Equipment);
            holder.Difficulty= (TextView)convertView.findViewById(R.id.tvFav_Difficulty);
            holder.DifficultyTitle = (TextView)convertView.findViewById(R.id.tvFav_Difficulty_Title);
            holder.EquipmentTitle = (TextView)convertView.findViewById(R.id.tvFav_Equip_Title);

            holder.ivThumbnail = (ImageView)convertView.findViewById(R.id.ivFav_Exercise);

            convertView.setTag(holder);

        }
        else
            holder = (ViewHolder)convertView.getTag();

        // The filepath is used exactly as stored, without trimming, when building the assets URI.
        String imageUri = "assets://WorkoutImages/" + e.getFilepath();

        //Load image from assets folder
        imageLoader.displayImage(imageUri, holder.ivThumbnail, options);

        holder.Name.setText(e.getName());


        // The literal text "null" marks an exercise that needs no equipment.
        if(e.getEquipment().trim().equals("null")) //change result to No Equipment if no equipment listed for exercise
            holder.Equipment.setText("No Equipment");

        else
            holder.Equipment.setText(e.getEquipment());

        // Because cells are recycled, a difficulty outside the four colored below keeps whatever
        // color the cell last showed.
        holder.Difficulty.setText(e.getDifficulty());

        holder.Name.setTypeface(AvLight);
        holder.Equipment.setTypeface(AvLight);
        holder.Difficulty.setTypeface(AvLight);
        holder.DifficultyTitle.setTypeface(AvLight);
        holder.EquipmentTitle.setTypeface(AvLight);

        //Set difficulty text color:
        if(e.getDifficulty().trim().equals("Hard"))
            holder.Difficulty.setTextColor(Color.parseColor("#e74c3c"));
        else if(e.getDifficulty().trim().equals("Easy"))
            holder.Difficulty.setTextColor(Color.parseColor("#2ecc71"));
        else if(e.getDifficulty().trim().equals("Intermediate"))
            holder.Difficulty.setTextColor(Color.parseColor("#3498db"));
        else if(e.getDifficulty().trim().equals("Very Hard"))
            holder.Difficulty.setTextColor(Color.parseColor("#000000"));

        return convertView;
    }
}
