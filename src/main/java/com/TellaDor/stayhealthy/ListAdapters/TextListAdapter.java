package com.TellaDor.stayhealthy.ListAdapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.TellaDor.stayhealthy.R;

import java.util.List;

/**
 * This is a custom Adapter for text-only lists
 */
public class TextListAdapter extends BaseAdapter{

    private Context _context;
    private List<String> muscles;
    String textColor;
    private int fontSize;						//Text size: set in SP
    Typeface tfAvLight;

    /**
     * _textColor must be a string Color.parseColor accepts. _fontSize is in sp.
     */
    public TextListAdapter(Context context, List<String> _muscles, String _textColor, int _fontSize) {
        _context = context;
        muscles = _muscles;
        textColor = _textColor;
        fontSize = _fontSize;
        tfAvLight = Typeface.createFromAsset(context.getAssets(), "fonts/Avenir-Light.ttf");
    }


    @Override
    public int getCount() {
        return muscles.size();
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
        // Trimmed first so a leading space doesn't take the capital: " biceps" shows as "Biceps".
        String muscle = muscles.get(position).trim();

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.text_list_adapter_item, null);
        }

        TextView listitem = (TextView)convertView.findViewById(R.id.tvExpandable_List_Header);

        listitem.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        listitem.setTextColor(Color.parseColor(textColor));
        listitem.setTypeface(tfAvLight);

        String newString;
        try{ //Capitalize the first letter
            // Only the first character changes, so "lower back" becomes "Lower back". An empty
            // item makes charAt throw; the exception is caught and the empty text is set.
            String capitol = Character.toString(muscle.charAt(0)).toUpperCase();
            newString = capitol + muscle.substring(1,muscle.length());

            listitem.setText(newString);
        }catch(IndexOutOfBoundsException e)
        {
            //Empty string - no first letter to capitalize
            listitem.setText(muscle);
            System.out.print("error");
        }

        return convertView;
    }
}
