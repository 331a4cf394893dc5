/*
 * Builds the sliding menu rows from a list of Item objects, choosing a layout per row from the
 * item itself. Section items become non-clickable header rows; entry items flagged as the profile
 * entry show a loading layout until they have a title, then the user's picture and name; other
 * entries show an icon and a title. Every call inflates a fresh view, and profile pictures are
 * fetched by URL through the shared image loader.
 */
package com.TellaDor.stayhealthy.ListAdapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.TellaDor.stayhealthy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * This is a custom Adapter for the sliding menu main page.
 * It supports multiple view types: Sections, Entry Items, Loading View, and Profile pic items
 *
 */
public class MenuListAdapter extends ArrayAdapter<Item>
{
    Typeface AvLight, AvNormal;
    Context c;
    private ArrayList<Item> items;
    DisplayImageOptions options;
    ImageLoader imageLoader;

    public MenuListAdapter(Context context, ArrayList<Item> items) {
        super(context, 0, items);
        AvLight = Typeface.createFromAsset(context.getAssets(), "fonts/Avenir-Light.ttf");
        AvNormal = Typeface.createFromAsset(context.getAssets(), "fonts/Avenir.ttf");
        c = context;
        this.items=items;

        // Only a blank profile placeholder is set for loading; no failure image or caching is
        // configured in these options.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.com_facebook_profile_picture_blank_square).build();
        imageLoader = ImageLoader.getInstance();
    }



    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null item skips every branch and returns convertView as passed in.
        Item i = items.get(position);

        //Inflate the view matching the item's type:
        if (i != null) {
            // isSection decides the casts below: true must mean a SectionItem and false an
            // EntryItem, or the cast throws ClassCastException.
            if(i.isSection())
            {
                SectionItem si = (SectionItem)i;
                convertView = LayoutInflater.from(c).inflate(R.layout.menu_list_header, null);

                // Clearing focus and click handlers keeps header rows from reacting like menu
                // entries.
                convertView.setFocusable(false);
                convertView.setOnClickListener(null);
                convertView.setOnLongClickListener(null);
                convertView.setLongClickable(false);


                TextView sectionView = (TextView) convertView.findViewById(R.id.tvList_Header);
                sectionView.setText(si.getTitle());
                sectionView.setTypeface(AvLight);
            }
            else
            {
                EntryItem ei = (EntryItem)i;
                if(ei.profilepic) //For displaying profile info of current user
                {
                    // A profile entry without a title is drawn as the loading view; once its title
                    // is set, the next redraw shows the picture and name.
                    if( ei.title==null) //No user name yet, show loading view
                        convertView = LayoutInflater.from(c).inflate(R.layout.loading, null);
                    else //Show profile pic and name of the user
                    {
                        convertView = LayoutInflater.from(c).inflate(R.layout.profilepic_list_item, null);
                        ImageView profilePicture = (ImageView) convertView.findViewById(R.id.profile_pic_list);
                        TextView tvTitle = (TextView) convertView.findViewById(R.id.tvUsername_list);

                        if(ei.profpic!=null){
                            // The picture URL is logged under the tag "test" before loading
                            // starts.
                            Log.d("test", ei.profpic);
                            getPhoto(ei.profpic, profilePicture, imageLoader);
                        }
                        if(ei.title!=null)
                        {
                            tvTitle.setText(ei.title);
                            tvTitle.setTypeface(AvLight);
                        }

                    }
                }
                else //For displaying normal sliding menu items
                {
                    convertView = LayoutInflater.from(c).inflate(R.layout.sliding_menu_listitem, null);

                    ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivSMimagemain);
                    TextView tvTitle = (TextView) convertView.findViewById(R.id.tvSMtextmain);

                    if (tvTitle != null)
                        tvTitle.setText(ei.title);
                    tvTitle.setTypeface(AvLight);

                    // iconID is a drawable resource id resolved through the context's resources.
                    if (ivIcon != null)
                        ivIcon.setImageDrawable(c.getResources().getDrawable(ei.iconID));
                }

            }
        }
        return convertView;
    }


    //Gets profile image for user, using imageLoader
    private void getPhoto(String URL, ImageView iv, ImageLoader imgLoader) {
        imgLoader.displayImage(URL, iv, options);
    }

}
