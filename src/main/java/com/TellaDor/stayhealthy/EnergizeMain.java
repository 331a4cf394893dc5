/*
 * Sets the action bar title and styles the labels. It then starts two asynchronous web-service
 * queries on one StayHealthyWebService, each tied to its own progress bar and horizontal grid. The
 * popular row sorts by download count and the newest row by ID, and both are capped at ten
 * workouts. The Categories button swaps the main frame to EnergizeCategories on the back stack.
 */
package com.TellaDor.stayhealthy;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.TellaDor.stayhealthy.DatabaseHelper.StayHealthyWebService;
import com.jess.ui.TwoWayGridView;

/**
 * Energize Online: workouts that users share through the web service, in a row of the most
 * downloaded and a row of the newest. A tap on one opens its preview; Categories opens the
 * category menu.
 */
public class EnergizeMain extends Fragment implements View.OnClickListener {

	TwoWayGridView gvPopular, gvNewest;
	ProgressBar pbPopular, pbNewest;
	TextView tvPopular, tvNewest;
	Button bCategories;
	Typeface tfAvLight;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout v = (LinearLayout) inflater.inflate(R.layout.energize_main,
				container, false);

		ActionbarHelper.setActiobarTitle("Energize Online", getActivity());

		tfAvLight = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Avenir-Light.ttf");

		tvPopular = (TextView) v.findViewById(R.id.tvEnergize_Popular);
		tvNewest = (TextView) v.findViewById(R.id.tvEnergize_Newest);
		pbPopular = (ProgressBar) v.findViewById(R.id.pbEnergize_Popular);
		pbNewest = (ProgressBar) v.findViewById(R.id.pbEnergize_Newest);
		gvPopular = (TwoWayGridView) v.findViewById(R.id.gvEnergize_Popular);
		gvNewest = (TwoWayGridView) v.findViewById(R.id.gvEnergize_Newest);
		bCategories = (Button) v.findViewById(R.id.bEnergize_Categories);

		tvPopular.setTypeface(tfAvLight);
		tvNewest.setTypeface(tfAvLight);
		bCategories.setTypeface(tfAvLight);
		bCategories.setOnClickListener(this);

		// Each row is filled by the web service, which also opens WorkoutPreview on a tap.
		StayHealthyWebService ws = new StayHealthyWebService(getActivity());
		// One service instance serves both rows; each getWorkoutsFromQuery call returns a task
		// that is executed at once.
		ws.getWorkoutsFromQuery("SELECT * FROM workouts ORDER BY downloads DESC LIMIT 10",
				pbPopular, gvPopular).execute();
		// Highest ID first stands for newest here.
		ws.getWorkoutsFromQuery("SELECT * FROM workouts ORDER BY ID DESC LIMIT 10",
				pbNewest, gvNewest).execute();

		return v;
	}

	@Override
	public void onClick(View v) {
		FragmentTransaction transaction = getActivity().getSupportFragmentManager()
				.beginTransaction();
		// The transaction goes on the back stack, so Back returns to this screen, whose view is
		// then rebuilt and both rows are queried again.
		transaction.addToBackStack(null);
		transaction.replace(R.id.main, new EnergizeCategories()).commit();
	}
}
