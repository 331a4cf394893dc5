/*
 * Builds a SQL query around the caller's "Query" argument and hands it, with the list and progress
 * bar, to StayHealthyWebService, which runs it asynchronously and fills the list.
 */
package com.TellaDor.stayhealthy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.TellaDor.stayhealthy.DatabaseHelper.StayHealthyWebService;

/**
 * Lists the shared workouts that match the WHERE clause passed under "Query", most downloaded
 * first. A tap opens the workout's preview.
 */
public class EnergizeCharts extends Fragment {

	ListView lv;
	ProgressBar pb;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout v = (LinearLayout) inflater.inflate(R.layout.workout_list,
				container, false);

		lv = (ListView) v.findViewById(R.id.lvWorkouts);
		pb = (ProgressBar) v.findViewById(R.id.pbLoad_Workouts);

		// The argument is pasted between the table name and ORDER BY. For example, WHERE category
		// = 'x' yields SELECT * FROM workouts WHERE category = 'x' ORDER BY downloads DESC.
		String Query = "SELECT * FROM workouts " + getArguments().getString("Query")
				+ " ORDER BY downloads DESC";

		// The web service fills the list and opens WorkoutPreview on a tap.
		new StayHealthyWebService(getActivity(), lv, true).getWorkoutsFromQuery(Query, pb)
				.execute();
		return v;
	}
}
