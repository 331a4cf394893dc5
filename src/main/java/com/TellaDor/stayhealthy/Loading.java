/*
 * On creation, opens UserDatabaseHandler, makes sure today's activity log row exists, and closes
 * the handler. Its view is only the loading layout.
 */
package com.TellaDor.stayhealthy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.TellaDor.stayhealthy.DatabaseHelper.UserDatabaseHandler;

/**
 * Holds the main frame at start-up until a login route replaces it.
 */
public class Loading extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The day's completed workouts and viewed exercises go into the last row of the activity
		// log, so today needs its row before anything records into it.
		UserDatabaseHandler UDH = new UserDatabaseHandler(getActivity());
		UDH.initializeDailyActivityLog();
		UDH.close();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the view to the container
		// itself.
		return inflater.inflate(R.layout.loading, container, false);
	}
}
