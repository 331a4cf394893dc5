/*
 * Lists the entries of one category and opens EnergizeCharts filtered by the tapped entry. Its
 * arguments must carry "assistedarray" for the labels shown, "array" for the query values and
 * "categoryType" for the column, as EnergizeCategories sets them.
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

import com.TellaDor.stayhealthy.ListAdapters.TextListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class EnergizeCategorySpecific extends Fragment implements AdapterView.OnItemClickListener{

	ListView lv;
	
	TextListAdapter adapter;
	
	Bundle b;
	
	String[] text;
	String[] query;
	String categoryType;
	Typeface tfAvLight;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LinearLayout v = (LinearLayout) inflater.inflate(R.layout.exercise_list, container, false);
		
		tfAvLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Avenir-Light.ttf");

		initialize(v);

		return v;
	}
	
	private void initialize(View v){
		
		b = getArguments();
		
		text = getActivity().getResources().getStringArray(b.getInt("assistedarray"));
		// The row at position n shows text[n] but queries with query[n], so the two arrays must
		// line up.
		query = getActivity().getResources().getStringArray(b.getInt("array"));
		
		ArrayList<String> listText =  new ArrayList<String>(Arrays.asList(text));
		categoryType = b.getString("categoryType");
		
		lv = (ListView) v.findViewById(R.id.lvExercises);
		
		adapter = new TextListAdapter(getActivity(), listText, "#3498db", 18);
		
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		
		Bundle b = new Bundle();

		// For a query value of "All" with column Sports the clause is "WHERE Sports LIKE '%All%'
		// AND Sports NOT LIKE '%ball%'". Any other value v gives "WHERE <column> LIKE '%v%'",
		// which also matches values that merely contain v.
		if(query[position].equals("All")){
			b.putString("Query", "WHERE " + categoryType + " LIKE '%" + query[position] + "%' AND " + categoryType + " NOT LIKE '%ball%'");
			
		} else {
			b.putString("Query", "WHERE " + categoryType + " LIKE '%" + query[position] + "%'");
			
		}
		
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();					
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		
		Fragment f = new EnergizeCharts();
		
		f.setArguments(b);
		
		transaction.addToBackStack(null);
		// Adding to the back stack lets Back return to this list.
		transaction.replace(R.id.main, f).commit();
		
	}

}
