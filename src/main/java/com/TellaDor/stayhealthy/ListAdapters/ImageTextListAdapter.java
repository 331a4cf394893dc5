/*
 * Shows one row per category name with a count of matching prebuilt workouts beside it. textArray
 * supplies the label and queryItem, at the same index, supplies the search term, so queryItem must
 * be at least as long as textArray. Each getView call opens a DatabaseHandler, counts the rows
 * whose chosen column contains the term, closes the handler, then styles the label with the
 * caller's color and size.
 */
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

import com.TellaDor.stayhealthy.BitmapHelper;
import com.TellaDor.stayhealthy.DatabaseHelper.DatabaseHandler;
import com.TellaDor.stayhealthy.R;

/**
 * This is a custom Android adapter used for displaying workout categories
 * along with the number of workouts in each category.
 */
public class ImageTextListAdapter extends BaseAdapter {
    private Context _context;
    private String[] textArray;
    String Column;
    String[] queryItem;
    String textColor;
    private int fontSize;
    Typeface tfAvLight;
    BitmapHelper BH;

    /**
     * _textColor goes through Color.parseColor on every row, which throws IllegalArgumentException
     * for a string it cannot parse; _fontSize is applied in sp.
     */
    public ImageTextListAdapter(Context context, String[] _text, String[] _queryItem, String _Column, String _textColor, int _fontSize)
    {
        super();
        _context = context;
        Column = _Column;
        textArray = _text;
        queryItem = _queryItem;
        textColor = _textColor;
        fontSize = _fontSize;
        tfAvLight = Typeface.createFromAsset(context.getAssets(), "fonts/Avenir-Light.ttf");

        BH = new BitmapHelper(context);
    }


    @Override
    public int getCount() {
        return textArray.length;	//# int text elements
    }


    /**
     * getItem returns null and getItemId returns 0, so callers identify rows by position alone.
     */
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
        String text = textArray[position];		//String text element
        String queryText = queryItem[position];


        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.workoutbrowse_listitem, null);
        }

        TextView tvText = (TextView)convertView.findViewById(R.id.tvBrowseWorkoutTextItem);		//Category name
        TextView tvNum = ((TextView)convertView.findViewById(R.id.tvNumWorkouts));		//Number of workouts in category

        // A handler is opened and closed per row, so counts are queried again whenever a row is
        // redrawn. The term "All" counts rows whose column contains it but drops those that also
        // contain "ball".
        DatabaseHandler DH = new DatabaseHandler(_context);

        //Query to db
        if(queryText.equals("All"))
        {
            //Get number of workouts in category, excluding those containing "ball"
            tvNum.setText(String.valueOf(DH.getRowCount("SELECT * FROM PrebuiltWorkouts WHERE "+ Column+ " LIKE '%"+queryText+"%' AND "+ Column+ " NOT LIKE '%ball%'")));
        }
        else //normal query
        {
            // Example: with Column "Category" and term "Arms", the count covers every row whose
            // Category contains "Arms" anywhere.
            tvNum.setText(String.valueOf(DH.getRowCount("SELECT * FROM PrebuiltWorkouts WHERE "+ Column+ " LIKE '%"+queryText+"%'")));
        }

        DH.close();

        tvText.setTextColor(Color.parseColor(textColor));
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        tvText.setTypeface(tfAvLight);
        tvText.setText(text);

        return convertView;
    }
}
