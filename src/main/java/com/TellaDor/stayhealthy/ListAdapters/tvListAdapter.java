package com.TellaDor.stayhealthy.ListAdapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.TellaDor.stayhealthy.R;

import java.util.ArrayList;

/**
 * Used to show a simple text based list of String objects
 *
 */
public class tvListAdapter extends ArrayAdapter<String> {
    ArrayList<String> items;
    Context context;
    Typeface tfAvLight;

    /**
     * Class constructor
     *
     * @param context   android.content.Context
     * @param itemsList list of String objects to show
     */
    public tvListAdapter(Context context, ArrayList<String> itemsList) {
        // Resource 0 is passed because getView below inflates its own layout and never uses it.
        super(context, 0, itemsList);
        // This is the same list object given to super, so changes made through either reference
        // show in both.
        this.items = itemsList;
        this.context = context;
        this.tfAvLight = Typeface.createFromAsset(this.context.getAssets(),
                "fonts/Avenir-Light.ttf");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the item at this position
        String item = items.get(position);

        // Load the list item layout
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled convertView is reused as it is, and the text and typeface are set on
            // every call, so no old row content remains.
            convertView = inflater.inflate(R.layout.tv_list_item, null);
        }

        // Initialize the layout's TextView
        TextView tveItem = (TextView) convertView
                .findViewById(R.id.tveList_item);

        // Set the item's text
        tveItem.setText(item);

        // Set font of the TextView to Avenir Light
        tveItem.setTypeface(this.tfAvLight);

        // Return View
        return convertView;
    }
}
