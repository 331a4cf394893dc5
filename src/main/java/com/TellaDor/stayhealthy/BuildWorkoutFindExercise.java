/*
 * Shows a front and back body map in tabs, lets the user pick a muscle and then an exercise
 * category, and opens an ExerciseList for that pair. onCreateView builds three tabs and puts a
 * FindExerciseAdvanced fragment into fragContainer with the incoming exercises. initialize then
 * wires every body button to onClick. A body tap records the muscle in muscleTouched and opens a
 * dialog through Alert.AlertD. A later category tap in the same onClick passes the stored muscle
 * to goToMuscleList. The arguments bundle b is saved once, and its root flag decides where the
 * list is shown and whether the exercises travel along.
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
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.TellaDor.stayhealthy.DatabaseHelper.Exercise;

public class BuildWorkoutFindExercise extends Fragment implements View.OnClickListener {

	/**
	 * Front-view muscle buttons. The size must equal the 23 slots filled in initialize, because
	 * the listener loop walks the whole array and an unfilled slot would be null.
	 */
	Button[] BodyFront = new Button[23];
	/**
	 * Back-view muscle buttons. The size must equal the 22 slots filled in initialize, for the
	 * same reason as BodyFront.
	 */
	Button[] BodyBack = new Button[22];
	/**
	 * Muscle name from the last body tap. It is read when a category button is pressed, so it
	 * stays null until some muscle has been tapped.
	 */
	String muscleTouched;
	/**
	 * Dialog returned by the latest Alert.AlertD call. The cancel case and goToMuscleList dismiss
	 * it, so one of those needs a body tap to have happened first.
	 */
	AlertDialog alertDialog;
	View promptsView;
	TabHost th;
	Typeface tfAvLight;
	TextView tvCardio;
	/**
	 * Arguments captured in onCreateView. initialize and goToMuscleList read root, e and key from
	 * it again, and null means the fragment got no arguments.
	 */
	Bundle b;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.bodytabs, container, false);
		tfAvLight = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Avenir-Light.ttf");
		
		th = (TabHost) v.findViewById(R.id.thbodyview);
		// A TabHost found by id needs setup() before any addTab call.
		th.setup();

		// Each tab shows an existing child view by id, so the Front, Back and Advanced content all
		// live in the bodytabs layout.
		TabHost.TabSpec specs = th.newTabSpec("Front");
		specs.setContent(R.id.Front);
		specs.setIndicator("Front");
		th.addTab(specs);

		specs = th.newTabSpec("Back");
		specs.setContent(R.id.Back);
		specs.setIndicator("Back");
		th.addTab(specs);
		
		specs = th.newTabSpec("Search");
		specs.setContent(R.id.Advanced);
		specs.setIndicator("Search");
		th.addTab(specs);
		
		FragmentManager fragmentManager = getFragmentManager();

		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		
		// The two fresh exercises are defaults only when there are no arguments. With arguments,
		// whatever getParcelable returns replaces them, including null for a missing key.
		FindExerciseAdvanced FindExAdv = new FindExerciseAdvanced();
		Exercise e = new Exercise();
		Exercise eEdit = new Exercise();
		
		b = this.getArguments();
		if (b != null) {
			b.getInt("root", 0);
			e = (Exercise) b.getParcelable("e");
			eEdit = (Exercise) b.getParcelable("key");
		}
		
		// The advanced search fragment always gets root 1, whatever this fragment's own root is,
		// along with both exercises.
		Bundle bundle = new Bundle();
    	bundle.putInt("root", 1);
    	bundle.putParcelable("e", e);
    	bundle.putParcelable("key", eEdit);
		
    	FindExAdv.setArguments(bundle);
    	// The tag "build" names this fragment in the manager. The commit happens before initialize
    	// wires the body buttons.
    	transaction.replace(R.id.fragContainer, FindExAdv, "build").commit();
		initialize(v);
		return v;
	}

	/**
	 * Hides the rotate buttons, sets the action bar title when not embedded, and fills both button
	 * arrays by id. It then registers this fragment as the click listener for all 45 body buttons.
	 */
	private void initialize(View v) {

		Button RotateFront = (Button) v.findViewById(R.id.bRotateFront);
		Button RotateBack = (Button) v.findViewById(R.id.bRotateBack);
		
		RotateBack.setVisibility(View.GONE);
		RotateFront.setVisibility(View.GONE);
		
		int root = 0;
		if (b != null) {
			root = b.getInt("root", 0);
		}
		// The title is set here only when root is not 1, which includes the case of no arguments
		// at all.
		if (root != 1)ActionbarHelper.setActiobarTitle("Find a Exercise",getActivity());
		// Back-view slots 0 to 21. Several buttons share a muscle name in onClick; for example,
		// bHamstring1 and bHamstring2 both give "Hamstring".
		BodyBack[0] = (Button) v.findViewById(R.id.bTraps);
		BodyBack[1] = (Button) v.findViewById(R.id.bDeltoid1);
		BodyBack[2] = (Button) v.findViewById(R.id.bDeltoid2);
		BodyBack[3] = (Button) v.findViewById(R.id.bDeltoidLeft);
		BodyBack[4] = (Button) v.findViewById(R.id.bDeltoidRight);
		BodyBack[5] = (Button) v.findViewById(R.id.bTricep1);
		BodyBack[6] = (Button) v.findViewById(R.id.bTricep2);
		BodyBack[7] = (Button) v.findViewById(R.id.bLat);
		BodyBack[8] = (Button) v.findViewById(R.id.bForearmBack1);
		BodyBack[9] = (Button) v.findViewById(R.id.bForearmBack2);
		BodyBack[10] = (Button) v.findViewById(R.id.bErectorSpinae);
		BodyBack[11] = (Button) v.findViewById(R.id.bGluteus);
		BodyBack[12] = (Button) v.findViewById(R.id.bWristBack1);
		BodyBack[13] = (Button) v.findViewById(R.id.bWristBack2);
		BodyBack[14] = (Button) v.findViewById(R.id.bHamstring2);
		BodyBack[15] = (Button) v.findViewById(R.id.bHamstring1);
		BodyBack[16] = (Button) v.findViewById(R.id.bCalfBack1);
		BodyBack[17] = (Button) v.findViewById(R.id.bCalfBack2);
		BodyBack[18] = (Button) v.findViewById(R.id.bAnkleBack1);
		BodyBack[19] = (Button) v.findViewById(R.id.bAnkleBack2);
		BodyBack[20] = (Button) v.findViewById(R.id.bitBand1);
		BodyBack[21] = (Button) v.findViewById(R.id.bitBand2);

		// Front-view slots 0 to 22, filled in the same way as the back view.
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

		// Every slot must be assigned above, since each one gets this fragment as its listener. A
		// layout missing one of these ids would leave null in that slot.
		for (int i = 0; i < BodyFront.length; i++) {
			BodyFront[i].setOnClickListener(this);

		}
		for (int i = 0; i < BodyBack.length; i++) {
			BodyBack[i].setOnClickListener(this);

		
		}
	}
	
	/**
	 * Opens ExerciseList for the muscle and the category type chosen in the dialog. It rereads
	 * root and both exercises from b. With root 1 the exercises are forwarded and the list
	 * replaces fragment_container with no back-stack entry. Otherwise only muscle and type are
	 * passed, and the list replaces main with a back-stack entry.
	 */
	private void goToMuscleList(String muscle, Bundle bundle, FragmentManager fm, FragmentTransaction ft, String type)
	{
		int root = 0;
		Exercise e = new Exercise();
		Exercise eEdit = new Exercise();
		if (b != null) {
			root = b.getInt("root", 0);
			e = (Exercise) b.getParcelable("e");
			eEdit = (Exercise) b.getParcelable("key");
			
		}
		// The dialog is dismissed before the fragment swap so it does not stay over the new list.
		alertDialog.dismiss();
		bundle.putString("muscle", muscle);
		bundle.putString("type", type);
		// Only the embedded path forwards root and the two exercises. The plain path sends just
		// muscle and type.
		if(root == 1)
		{
			bundle.putInt("root", 1);
			bundle.putParcelable("e", e);
			bundle.putParcelable("key", eEdit);
		}
		
		ExerciseList EL = new ExerciseList();
		EL.setArguments(bundle);
		
		if (root == 1)
		{
			ft.replace(R.id.fragment_container, EL)
			.commit();
		} else {
			// addToBackStack(null) records the replace, so pressing Back returns to this body map.
			ft.replace(R.id.main, EL);
			ft.addToBackStack(null);
			ft.commit();
		}
	}

	/**
	 * Handles both the body buttons and the buttons reached through the dialog. A body tap only
	 * records the muscle and shows the dialog. A category tap hands that muscle and a type string
	 * to goToMuscleList. For example, bQuad2 sets "Quadricep", and a later bStrength calls
	 * goToMuscleList("Quadricep", ..., "strengthexercises").
	 */
	@Override
	public void onClick(View v) {
		// A new bundle and transaction are built on every click, but only the three category cases
		// hand them on.
		Bundle bundle = new Bundle();
		FragmentManager fragmentManager = getFragmentManager();

		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		
		switch(v.getId())
		{
		case R.id.bGluteus:
			muscleTouched = "Gluteus";
		
			// The dialog receives this fragment. The bCancel and category cases further down
			// handle ids that initialize does not register. The returned dialog is kept so it can
			// be dismissed later.
			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;

		// The left and right buttons of a pair set the same name, so they lead to the same list.
		case R.id.bHamstring2:
			muscleTouched = "Hamstring";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);

			break;
		case R.id.bHamstring1:
			muscleTouched = "Hamstring";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);

			break;
		case R.id.bitBand2:
			muscleTouched = "IT Band";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);

			break;
		case R.id.bitBand1:
			muscleTouched = "IT Band";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);

			break;
		
		case R.id.bCalfBack2:
			muscleTouched = "Calf";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);

			break;
		case R.id.bCalfBack1:
			muscleTouched = "Calf";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);

			break;
		case R.id.bAnkleBack2:
			muscleTouched = "Achilles";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bAnkleBack1:
			muscleTouched = "Achilles";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bErectorSpinae:
			muscleTouched = "Erector Spinae";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bLat:
			muscleTouched = "Latissimus Dorsi";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		
		// The back deltoid buttons and the front shoulder buttons all yield "Deltoid", so they
		// lead to the same list.
		case R.id.bDeltoid2:
			muscleTouched = "Deltoid";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bDeltoid1:
			muscleTouched = "Deltoid";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bDeltoidRight:
			muscleTouched = "Deltoid";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bTraps:
			muscleTouched = "Trapezius";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bDeltoidLeft:
			muscleTouched = "Deltoid";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bTricep2:
			muscleTouched = "Tricep";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bTricep1:
			muscleTouched = "Tricep";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bForearmBack2:
			muscleTouched = "Forearm";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bForearmBack1:
			muscleTouched = "Forearm";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		// The back wrist buttons share the name "Wrist Flexor" with the front wrist buttons.
		case R.id.bWristBack1:
			muscleTouched = "Wrist Flexor";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bWristBack2:
			muscleTouched = "Wrist Flexor";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		// The front-view cases start here. Their names match the back-view ones wherever both
		// views show the same muscle, for example "Trapezius" and "Calf".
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
		case R.id.bPecss:
			muscleTouched = "Pectoralis Major";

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
		case R.id.bshoulder2:
			muscleTouched = "Deltoid";
		
			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bshoulder1:
			muscleTouched = "Deltoid";
		
			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bHipflex2:
			muscleTouched = "Hip flexor";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bHipflex1:
			muscleTouched = "Hip flexor";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bGroin:
			muscleTouched = "Groin";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bAbs:
			muscleTouched = "Abdominals";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bCalf2:
			muscleTouched = "Calf";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bCalf1:
			muscleTouched = "Calf";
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
			
		case R.id.bForearm2:
			muscleTouched = "Forearm";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bForearm1:
			muscleTouched = "Forearm";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
			
		case R.id.bWrist2:
			muscleTouched = "Wrist Flexor";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bWrist1:
			muscleTouched = "Wrist Flexor";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
			
		case R.id.bAnkle2:
			muscleTouched = "Achilles";

			alertDialog = Alert.AlertD(getActivity(), this, promptsView,
					alertDialog, muscleTouched, tfAvLight);
			break;
		case R.id.bAnkle1:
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
		// Cancel only closes the dialog. muscleTouched keeps its value, so the next category tap
		// would still use it.
		case R.id.bCancel:
			
			alertDialog.dismiss();
			break;
		
		// The three category cases differ only in the fixed type string they pass along with the
		// stored muscle.
		case R.id.bStrength:
			
			goToMuscleList(muscleTouched, bundle, fragmentManager, transaction, "strengthexercises");
			
			break;
		case R.id.bStretching:
			
			goToMuscleList(muscleTouched, bundle, fragmentManager, transaction, "stretchingexercises");
			
			break;
		case R.id.bWarmUp:
			
			goToMuscleList(muscleTouched, bundle, fragmentManager, transaction, "warmupexercises");
			
			break;	
		}
	}
}
