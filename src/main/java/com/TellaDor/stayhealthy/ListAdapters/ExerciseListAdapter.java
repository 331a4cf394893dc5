/*
 * Feeds a list view with exercise rows, optionally split by single-letter header rows. With the
 * constructor's flag set, alphaList inserts a null entry before the first exercise of each
 * starting letter, and getView treats every null entry as a header, taking its letter from the
 * entry that follows. Exercise rows show a thumbnail loaded from the app's assets through the
 * shared image loader, the name, the equipment and a difficulty colored by its value.
 */
package com.TellaDor.stayhealthy.ListAdapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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
import java.util.HashMap;

/**
 * Custom Adapter for displaying the exercise list.
 * Supports displaying section headers, as well as exercise items.
 */
public class ExerciseListAdapter extends ArrayAdapter<Exercise> {

    Context c;
    Typeface AvLight;
    private ArrayList<Exercise> Exercises;
    ImageLoader imageLoader;
    DisplayImageOptions options;


    public ExerciseListAdapter(Context context, ArrayList<Exercise> _exercises, boolean alpha) {
        super(context, 0, _exercises);
        AvLight = Typeface.createFromAsset(context.getAssets(), "fonts/Avenir-Light.ttf");

        c = context;

        // alphaList changes the caller's list in place, and the superclass was given that same
        // list just above, so both see the inserted header entries and getCount includes them.
        if(alpha)	//True - Alpha header display
            Exercises = alphaList(_exercises);
        else	//False - Normal - No alpha headers
            Exercises = _exercises;

        //Setup image loader
        imageLoader = ImageLoader.getInstance();

        // White drawable while loading, launcher icon on failure, and decoded images kept in the
        // memory and disc caches.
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
        TextView SetDifficulty;
        TextView SetEquipment;
        ImageView ivThumbnail;
    }

    static class HeaderViewHolder{
        TextView Letter;
    }

    @Override
    public int getCount() {
        return Exercises.size();
    }

    /**
     * Maps each first letter to the index of its header entry. Its initializer runs before the
     * constructor body, so the map exists when alphaList is called.
     */
    final HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();

    //Add alpha header categories for exercise display.
    private ArrayList<Exercise> alphaList(ArrayList<Exercise> eList)
    {
        // The size is re-read on each pass, so inserted entries are walked too: inserting at i
        // pushes the current exercise to i+1, where its letter is already indexed. Example: Apple,
        // Arm, Back becomes null, Apple, Arm, null, Back, with A at 0 and B at 3. Letters compare
        // case-sensitively, and a letter that returns after another gets no second header, so the
        // input needs to be sorted by name.
        for(int i=0;i<eList.size();i++)
        {
            String firstLetter = eList.get(i).getName().substring(0,1);

            if(!alphaIndexer.containsKey(firstLetter))
            {
                eList.add(i, null);	//Add null entry (header)
                alphaIndexer.put(firstLetter, i);
            }
        }
        return eList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        Exercise e = Exercises.get(position);

        float density = c.getResources().getDisplayMetrics().density;   //Gets density info of the device's display

        // Each call inflates a fresh layout rather than reusing convertView, so header and
        // exercise rows never receive a recycled view of the other kind.
        if(e !=null)
        {
            LayoutInflater vi = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.exercise_list_item, null);

            //Set up view holder pattern:
            holder = new ViewHolder();

            holder.Name = (TextView)convertView.findViewById(R.id.tv_Ex_listitem);
            holder.Equipment = (TextView)convertView.findViewById(R.id.tvEquip_needed);
            holder.Difficulty = (TextView)convertView.findViewById(R.id.tv_Actual_Difficulty);
            holder.SetDifficulty = (TextView)convertView.findViewById(R.id.tvDifficulty_title);
            holder.SetEquipment = (TextView)convertView.findViewById(R.id.tvEquip_title);
            holder.ivThumbnail = (ImageView)convertView.findViewById(R.id.ivsmall);

            String imageUri = "assets://WorkoutImages/"+ e.getFilepath().trim();

            imageLoader.displayImage(imageUri, holder.ivThumbnail, options);

            holder.Name.setText(e.getName());

            // The literal text "null" marks an exercise that needs no equipment.
            if(e.getEquipment().trim().equals("null")) //change result to No Equipment if no equipment listed for exercise
            {
                holder.Equipment.setText("No Equipment");
            }
            else
                holder.Equipment.setText(e.getEquipment());

            // Only Hard, Easy, Intermediate and Very Hard, compared after trimming, get a color
            // below; any other value keeps the layout's color.
            holder.Difficulty.setText(e.getDifficulty());

            holder.Name.setTypeface(AvLight);
            holder.Equipment.setTypeface(AvLight);
            holder.Difficulty.setTypeface(AvLight);
            holder.SetDifficulty.setTypeface(AvLight);
            holder.SetEquipment.setTypeface(AvLight);

            //Set difficulty text color:
            if(e.getDifficulty().trim().equals("Hard"))
                holder.Difficulty.setTextColor(Color.parseColor("#e74c3c"));
            else if(e.getDifficulty().trim().equals("Easy"))
                holder.Difficulty.setTextColor(Color.parseColor("#2ecc71"));
            else if(e.getDifficulty().trim().equals("Intermediate"))
                holder.Difficulty.setTextColor(Color.parseColor("#3498db"));
            else if(e.getDifficulty().trim().equals("Very Hard"))
                holder.Difficulty.setTextColor(Color.parseColor("#000000"));

            convertView.setTag(holder);
        }
        else //null object, must be section item to be displayed as a header
        {
            LayoutInflater vi = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.list_header, null);

            HeaderViewHolder holder1 = new HeaderViewHolder();

            holder1.Letter = (TextView)convertView.findViewById(R.id.tvList_Header);

            //Gets letter text for header item from the following exercise
            Exercise e1=Exercises.get(position+1);
            // alphaList puts each header directly before the exercise that introduced its letter,
            // so the entry at position+1 exists and is not null; substring(0,1) throws on an empty
            // name.
            String firstletter = e1.getName().substring(0,1);

            // Clearing focus and click handlers keeps header rows from behaving like exercise
            // entries.
            convertView.setFocusable(false);
            convertView.setOnClickListener(null);
            convertView.setOnLongClickListener(null);
            convertView.setLongClickable(false);

            //Display Letter
            holder1.Letter.setText(firstletter);
            holder1.Letter.setTypeface(AvLight);

        }
        return convertView;
    }
}
