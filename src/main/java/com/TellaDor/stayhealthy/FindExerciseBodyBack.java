/*
 * Shows a clickable body map where tapping a muscle opens a choice dialog, and picking a type
 * there opens a list of exercises for that muscle. onCreateView inflates the layout and hands it
 * to initialize, which sets the title and font and points all 23 body buttons at this fragment's
 * onClick. onClick works in two steps that share the muscleTouched and alertDialog fields. A body
 * button stores the muscle name and opens the dialog through Alert.AlertD, and a later warm-up,
 * stretching or strength click calls goToMuscleList, which builds an ExerciseList from that stored
 * name. The optional "root" argument decides which container receives the list.
 */
package com.TellaDor.stayhealthy;

import android.app.AlertDialog;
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

import com.TellaDor.stayhealthy.DatabaseHelper.Exercise;

public class FindExerciseBodyBack extends Fragment implements View.OnClickListener {

	/**
	 * Holds the 23 body buttons in the order they are looked up in initialize. The array size has
	 * to match the number of lookups, because the loop there walks the full length.
	 */
	Button[] BodyFront = new Button[23];
	AlertDialog alertDialog;
	TextView tvCardio;
	Typeface tfAvLight;
	View promptsView;
	/**
	 * Muscle name set by the last body button. goToMuscleList reads it later, so a body button has
	 * to be tapped before a type is chosen.
	 */
	String muscleTouched;
	Bundle b;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = (LinearLayout) inflater.inflate(R.layout.body_back, container,
				false);
		tfAvLight = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Avenir-Light.ttf");
		tvCardio = (TextView) v.findViewById(R.id.tvCardio);
		initialize(v);
		return v;
	}

	private void initialize(View v) {
		b = getArguments();
		// getInt falls back to 0 when the key is absent, and a null bundle also leaves 0, so only
		// an explicit root of 1 skips the title change.
		int root = 0;
		if (b != null) {
			root = b.getInt("root", 0);
		}
		if (root != 1) {
			ActionbarHelper.setActiobarTitle("Find an Exercise", getActivity());
		}

		tvCardio.setTypeface(tfAvLight);

		BodyFront[0] = (Button) v.findViewById(R.id.bAbs);
		BodyFront[1] = (Button) v.findViewById(R.id.bPecss);
		BodyFront[2] = (Button) v.findViewById(R.id.bQuad1);
		BodyFront[3] = (Button) v.findViewById(R.id.bQuad2);
		BodyFront[4] = (Button) v.findViewById(R.id.bshoulder1);
		BodyFront[5] = (Button) v.findViewById(R.id.bshoulder2);
		BodyFront[6] = (Button) v.findViewById(R.id.bTrap1);
		BodyFront[7] = (Button) v.findViewById(R.id.bTrap2);
		BodyFront[8] = (Button) v.findViewById(R.id.bGroin);
		BodyFront[9] = (Button) v.findViewById(R.id.bHipflex1);
		BodyFront[10] = (Button) v.findViewById(R.id.bHipflex2);
		BodyFront[11] = (Button) v.findViewById(R.id.bBicep1);
		BodyFront[12] = (Button) v.findViewById(R.id.bBicep2);
		BodyFront[13] = (Button) v.findViewById(R.id.bForearm1);
		BodyFront[14] = (Button) v.findViewById(R.id.bForearm2);
		BodyFront[15] = (Button) v.findViewById(R.id.bWrist1);
		BodyFront[16] = (Button) v.findViewById(R.id.bWrist2);
		BodyFront[17] = (Button) v.findViewById(R.id.bCalf1);
		BodyFront[18] = (Button) v.findViewById(R.id.bCalf2);
		BodyFront[19] = (Button) v.findViewById(R.id.bAnkle1);
		BodyFront[20] = (Button) v.findViewById(R.id.bAnkle2);
		BodyFront[21] = (Button) v.findViewById(R.id.bOblique1);
		BodyFront[22] = (Button) v.findViewById(R.id.bOblique2);

		// Each of the 23 ids must exist in body_back. findViewById returns null for a missing id,
		// and setOnClickListener on that slot would then throw.
		for (int i = 0; i < BodyFront.length; i++) {
			System.out.println(i);
			BodyFront[i].setOnClickListener(this);
		}
	}

	/**
	 * Opens the exercise list for the stored muscle and the chosen type. Example: with root 1 in
	 * the arguments, tapping strength after a Calf button sends muscle "Calf", type
	 * "strengthexercises", root 1 and the "e" parcel, and places the list in this fragment's
	 * fragment_container. Without root 1, the same muscle and type replace the activity's main
	 * container instead.
	 */
	private void goToMuscleList(String muscle, Bundle bundle,
			FragmentManager fm, FragmentTransaction ft, String type) {
		int root = 0;
		Exercise e = new Exercise();
		if (b != null) {
			root = b.getInt("root", 0);
			e = b.getParcelable("e");
		}
		alertDialog.dismiss();
		bundle.putString("muscle", muscle);
		bundle.putString("type", type);

		// Root and the exercise parcel are passed on only in the root-1 mode. Otherwise the new
		// bundle holds just muscle and type.
		if (root == 1) {
			bundle.putInt("root", 1);
			bundle.putParcelable("e", e);
		}

		ExerciseList EL = new ExerciseList();
		EL.setArguments(bundle);
		if (root == 1) {
			// The child fragment manager places the list inside this fragment's own view, so
			// fragment_container has to be part of it. Unlike the other branch, no back-stack
			// entry is added here.
			FragmentManager fragmentManager = getChildFragmentManager();
			fragmentManager.beginTransaction()
					.replace(R.id.fragment_container, EL).commit();
		} else {
			// ft comes from the activity's manager in onClick and is committed here once. The
			// back-stack entry lets the back button return to the body map.
			ft.replace(R.id.main, EL);
			ft.addToBackStack(null);
			ft.commit();
		}
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		FragmentManager fragmentManager = getActivity()
				.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// Paired buttons such as bQuad1 and bQuad2 store the same muscle string, so either one
		// leads to the same list.
		switch (v.getId()) {
		case R.id.bAbs:
			muscleTouched = "Abdominals";
			// The dialog that Alert.AlertD returns replaces the stored one. The cancel case and
			// goToMuscleList later dismiss it.
			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bPecss:
			muscleTouched = "Pectoralis Major";
			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bGroin:
			muscleTouched = "Groin";
			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bHipflex1:
			muscleTouched = "Hip flexor";
			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bHipflex2:
			muscleTouched = "Hip flexor";
			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bshoulder1:
			muscleTouched = "Deltoid";
			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bshoulder2:
			muscleTouched = "Deltoid";
			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bTrap1:
			muscleTouched = "Trapezius";
			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bTrap2:
			muscleTouched = "Trapezius";
			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bQuad1:
			muscleTouched = "Quadricep";
			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bQuad2:
			muscleTouched = "Quadricep";
			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bBicep1:
			muscleTouched = "Bicep";
			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bBicep2:
			muscleTouched = "Bicep";
			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bForearm1:
			muscleTouched = "Forearm";
			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bForearm2:
			muscleTouched = "Forearm";
			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bWrist1:
			muscleTouched = "Wrist Flexor";
			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bWrist2:
			muscleTouched = "Wrist Flexor";
			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bAnkle1:
			muscleTouched = "Achilles";
			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bAnkle2:
			muscleTouched = "Achilles";
			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bOblique1:
			muscleTouched = "Oblique";
			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bOblique2:
			muscleTouched = "Oblique";
			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		// These four ids are not among the body buttons wired in initialize. The fragment is
		// passed as the listener to Alert.AlertD, and these cases act on the dialog it returned.
		case R.id.bCancel:
			alertDialog.dismiss();
			break;
		// The bundle and transaction built at the top are used only by these three type cases.
		// goToMuscleList commits the transaction only when root is not 1.
		case R.id.bWarmUp:
			goToMuscleList(muscleTouched, bundle, fragmentManager, transaction,
					"warmupexercises");
			break;
		case R.id.bStretching:
			goToMuscleList(muscleTouched, bundle, fragmentManager, transaction,
					"stretchingexercises");
			break;
		case R.id.bStrength:
			goToMuscleList(muscleTouched, bundle, fragmentManager, transaction,
					"strengthexercises");
			break;
		case R.id.bCalf1:
			muscleTouched = "Calf";
			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bCalf2:
			muscleTouched = "Calf";
			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;

		}
	}
}
