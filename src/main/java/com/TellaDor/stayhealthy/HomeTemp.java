/*
 * Start screen fragment with two buttons that switch the main container to the workout screen or
 * the exercise search screen, with custom fonts on the buttons and labels.
 */
package com.TellaDor.stayhealthy;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HomeTemp extends Fragment implements View.OnClickListener {

	Typeface tfAvLight,tfArista;
	Button bWorkout, bExercise;
	Context c = getActivity();
	TextView tvPowered, tvFitIllus;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		LinearLayout v = (LinearLayout) inflater.inflate(R.layout.home,
				container, false);
		initialize(v);
		return v;
	}

	private void initialize(View v) {

		// Sets the action bar title each time the view is built.
		ActionbarHelper.setActiobarTitle("Stayhealthy", getActivity());
		
		bExercise = (Button) v.findViewById(R.id.bExercise);
		bWorkout = (Button) v.findViewById(R.id.bWorkout);
		
		bWorkout.setOnClickListener(this);
		bExercise.setOnClickListener(this);

		tfAvLight = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Avenir-Light.ttf");
		tfArista = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/aristareg.ttf");
		
		bExercise.setTypeface(tfAvLight);
		bWorkout.setTypeface(tfAvLight);

		tvPowered = (TextView) v.findViewById(R.id.tvPowered);
		tvFitIllus = (TextView) v.findViewById(R.id.tvfitillus);
		tvPowered.setTypeface(tfArista);
		tvFitIllus.setTypeface(tfArista);
	}

	@Override
	public void onClick(View v) {
		
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
    	FragmentTransaction transaction = fragmentManager.beginTransaction();
        
        // The two cases differ only in which fragment is put into R.id.main.
        switch(v.getId()){

        case R.id.bWorkout:
        	// The pop is queued before this transaction commits and runs first, so the new screen
        	// takes the place of the top back-stack entry instead of adding another one on top.
        	transaction.addToBackStack(null);
			fragmentManager.popBackStack();
        	transaction.replace(R.id.main, new WorkoutMain());
        	
        	break;
        	
        case R.id.bExercise:
        	transaction.addToBackStack(null);
			fragmentManager.popBackStack();
        	transaction.replace(R.id.main, new FindExercise());
        	break;
        }
        
        // Runs for every click; an id not matched above commits an empty transaction.
        transaction.commit();

	}

}
