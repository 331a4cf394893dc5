/*
 * Lists the values of one browse category and opens the prebuilt workouts that match the chosen
 * value. The arguments give two string array resources that correspond by index, displayed text
 * under "assistedarray" and query values under "array", plus the column name. A row click builds a
 * LIKE query on that column and replaces R.id.main with a WorkoutList.
 */
package com.TellaDor.stayhealthy;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.TellaDor.stayhealthy.ListAdapters.ImageTextListAdapter;

public class workoutBrowseItemClicked extends Fragment implements AdapterView.OnItemClickListener
{
	ListView lv;
	String[] text, query;
	String column;
	ImageTextListAdapter adapter;
	Typeface tfAvLight;
	Bundle b;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = (LinearLayout) inflater.inflate(R.layout.exercise_list, container, false);
		tfAvLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Avenir-Light.ttf");
		initialize(v);
		return v;
	}
	
	private void initialize(View v)
	{
		b = getArguments();
		// Both arrays must line up, because onItemClick indexes query by the clicked row's
		// position.
		text = getActivity().getResources().getStringArray(b.getInt("assistedarray"));
		query = getActivity().getResources().getStringArray(b.getInt("array"));
		column = b.getString("column");
		
		lv = (ListView) v.findViewById(R.id.lvExercises);
		adapter = new ImageTextListAdapter(getActivity(), text, query, column, "#3498db", 18);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{
		Bundle b = new Bundle();
		// For column Sports, the value All gives "Sports LIKE '%All%' AND Sports NOT LIKE
		// '%ball%'", dropping rows whose column mentions ball.
		if(query[position].equals("All"))
		{
			b.putString("Query", "SELECT * FROM PrebuiltWorkouts WHERE "+column+" LIKE '%"+query[position]+"%' AND " + column+" NOT LIKE '%ball%'");
		}
		else
			b.putString("Query", "SELECT * FROM PrebuiltWorkouts WHERE "+column+" LIKE '%"+query[position]+"%'");
		b.putBoolean("prebuilt", true);
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Fragment f = new WorkoutList();
		f.setArguments(b);
		transaction.addToBackStack(null);
		transaction.replace(R.id.main, f).commit();
		
	}

}
