/*
 * Shows a tappable body diagram, one side at a time, and turns a tap on a muscle region into a
 * list of exercises for that muscle. A region tap stores the muscle name in muscleTouched and
 * opens a dialog through Alert.AlertD, keeping the returned dialog in alertDialog. A later click
 * on bStrength, bStretching or bWarmUp reads both fields, dismisses the dialog and hands the
 * muscle and an exercise type to a new ExerciseList. Every click, including the rotate buttons and
 * the dialog ids, goes through the single onClick switch, and the arguments read in initialize
 * decide which container the list replaces.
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

import com.TellaDor.stayhealthy.DatabaseHelper.Exercise;

public class FindExerciseBody extends Fragment implements View.OnClickListener{
		
	ViewGroup container;
	/**
	 * The two body sides; the rotate cases in onClick swap which one is visible.
	 */
	LinearLayout front;
	LinearLayout back;
	View promptsView;
	/**
	 * Set by each region tap from the value Alert.AlertD returns and dismissed by bCancel or
	 * goToMuscleList, so a cancel or type click must come after a region tap or this is still
	 * null.
	 */
	AlertDialog alertDialog;
	
	Button RotateBack;
	Button RotateFront;
	
	/**
	 * Sizes must match the ids assigned in initialize: 23 front regions at indices 0 to 22 and 22
	 * back regions at 0 to 21; any unassigned slot would be null when the listener loops below
	 * reach it.
	 */
	Button[] BodyFront=new Button[23];
	Button[] BodyBack=new Button[22];
	
	Typeface tfAvLight;
	
	/**
	 * Records which side is showing; only the rotate cases in onClick change it.
	 */
	boolean frontVisible=true;
	
	/**
	 * Carries the muscle name from the region tap to the later type click, so it always holds the
	 * last region tapped.
	 */
	String muscleTouched;
	/**
	 * Kept from initialize so goToMuscleList can reuse the root flag and the parcelable "e"
	 * without fetching the arguments again.
	 */
	Bundle args;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
	  Bundle savedInstanceState) {
		
		// Inflated without attaching to the container, since the fragment framework adds the
		// returned view itself.
		View v = (LinearLayout) inflater.inflate(R.layout.body, container, false);
		
		// Loaded from assets once per view creation, applied to both rotate buttons and passed to
		// every dialog.
		tfAvLight = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Avenir-Light.ttf");
		
		front=(LinearLayout)v.findViewById(R.id.body_front1);
		back=(LinearLayout)v.findViewById(R.id.body_back1);
		
		RotateFront=(Button)v.findViewById(R.id.bRotateFront); 
		RotateBack=(Button)v.findViewById(R.id.bRotateBack);
		
		RotateFront.setTypeface(tfAvLight);
		RotateBack.setTypeface(tfAvLight);
		
		
		RotateBack.setOnClickListener(this);
		RotateFront.setOnClickListener(this);
		RotateBack.setOnClickListener(this);
		
		// initialize needs the inflated view to find the region buttons, so it runs after
		// inflation and before the view is returned.
		initialize(v);
		
		
		return v;
		
	}
	
	private void initialize(View v){
		
		// A root of 1 marks embedded use; missing arguments or a missing key fall back to 0, the
		// standalone case in which the action bar title is set.
		int root=0;
		args = getArguments();
		if (args!=null) {
			root=args.getInt("root",0);
		}
		
		if(root!=1){
			ActionbarHelper.setActiobarTitle("Find an Exercise",getActivity());
		}	
		
		// Each id must exist in R.layout.body, because the loops below call setOnClickListener on
		// every slot and a null view would throw.
		BodyBack[0]=(Button)v.findViewById(R.id.bTraps);
		BodyBack[1]=(Button)v.findViewById(R.id.bDeltoid1);
		BodyBack[2]=(Button)v.findViewById(R.id.bDeltoid2);
		BodyBack[3]=(Button)v.findViewById(R.id.bDeltoidLeft);
		BodyBack[4]=(Button)v.findViewById(R.id.bDeltoidRight);
		BodyBack[5]=(Button)v.findViewById(R.id.bTricep1);
		BodyBack[6]=(Button)v.findViewById(R.id.bTricep2);
		BodyBack[7]=(Button)v.findViewById(R.id.bLat);
		BodyBack[8]=(Button)v.findViewById(R.id.bForearmBack1);
		BodyBack[9]=(Button)v.findViewById(R.id.bForearmBack2);
		BodyBack[10]=(Button)v.findViewById(R.id.bErectorSpinae);
		BodyBack[11]=(Button)v.findViewById(R.id.bGluteus);
		BodyBack[12]=(Button)v.findViewById(R.id.bWristBack1);
		BodyBack[13]=(Button)v.findViewById(R.id.bWristBack2);
		BodyBack[14]=(Button)v.findViewById(R.id.bHamstring2);
		BodyBack[15]=(Button)v.findViewById(R.id.bHamstring1);
		BodyBack[16]=(Button)v.findViewById(R.id.bCalfBack1);
		BodyBack[17]=(Button)v.findViewById(R.id.bCalfBack2);
		BodyBack[18]=(Button)v.findViewById(R.id.bAnkleBack1);
		BodyBack[19]=(Button)v.findViewById(R.id.bAnkleBack2);
		BodyBack[20]=(Button)v.findViewById(R.id.bitBand1);
		BodyBack[21]=(Button)v.findViewById(R.id.bitBand2);
		
		BodyFront[0]=(Button)v.findViewById(R.id.bAbs); 
		BodyFront[1]=(Button)v.findViewById(R.id.bPecss);
		BodyFront[2]=(Button)v.findViewById(R.id.bQuad1);  
		BodyFront[3]=(Button)v.findViewById(R.id.bQuad2);
		BodyFront[4]=(Button)v.findViewById(R.id.bshoulder1);   
		BodyFront[5]=(Button)v.findViewById(R.id.bshoulder2);
		BodyFront[6]=(Button)v.findViewById(R.id.bTrap1); 
		BodyFront[7]=(Button)v.findViewById(R.id.bTrap2);
		BodyFront[8]=(Button)v.findViewById(R.id.bGroin); 
		BodyFront[9]=(Button)v.findViewById(R.id.bHipflex1); 
		BodyFront[10]=(Button)v.findViewById(R.id.bHipflex2); 
		BodyFront[11]=(Button)v.findViewById(R.id.bBicep1); 
		BodyFront[12]=(Button)v.findViewById(R.id.bBicep2); 
		BodyFront[13]=(Button)v.findViewById(R.id.bForearm1); 
		BodyFront[14]=(Button)v.findViewById(R.id.bForearm2); 
		BodyFront[15]=(Button)v.findViewById(R.id.bWrist1); 
		BodyFront[16]=(Button)v.findViewById(R.id.bWrist2); 
		BodyFront[17]=(Button)v.findViewById(R.id.bCalf1); 
		BodyFront[18]=(Button)v.findViewById(R.id.bCalf2); 
		BodyFront[19]=(Button)v.findViewById(R.id.bAnkle1); 
		BodyFront[20]=(Button)v.findViewById(R.id.bAnkle2); 
		BodyFront[21]=(Button)v.findViewById(R.id.bOblique1); 
		BodyFront[22]=(Button)v.findViewById(R.id.bOblique2); 
		
		
		// Every region on both sides shares this fragment as its listener, so onClick tells them
		// apart only by view id.
		for(int i=0; i<BodyFront.length; i++){
			BodyFront[i].setOnClickListener(this);
		}
		
		for(int i=0; i<BodyBack.length; i++){
			BodyBack[i].setOnClickListener(this);
		}
				
	}

	/**
	 * Precondition: a region tap has already set muscleTouched and alertDialog. Example: with root
	 * 1, muscle "Calf" and type "warmupexercises", the bundle gets muscle, type, root 1 and e, and
	 * the list replaces R.id.fragment_container through the child fragment manager with no back
	 * stack entry; with root 0 it replaces R.id.main in the passed transaction and is added to the
	 * back stack, so Back returns to the body.
	 */
	private void goToMuscleList(String muscle,Bundle bundle,FragmentManager fm,FragmentTransaction ft,String type){
		
		int root=0;
		// Default used when there are no arguments; with arguments, getParcelable returns null if
		// "e" is absent, and that null is what gets forwarded.
		Exercise e=new Exercise();
		if (args!=null) {
			root=args.getInt("root",0); 
			e=args.getParcelable("e");
		}
		
		
		// Dismissed before navigating so the dialog does not stay on screen over the list.
		alertDialog.dismiss();
		bundle.putString("muscle",muscle);
		bundle.putString("type",type);
		// Root and e are forwarded only in embedded mode, so the list opens in the same mode as
		// this fragment.
		if(root==1){
			bundle.putInt("root",1);
			bundle.putParcelable("e", e); 
		}
		ExerciseList EL=new ExerciseList();
		EL.setArguments(bundle);
		if(root==1){
			FragmentManager fragmentManager =getChildFragmentManager();
			fragmentManager.beginTransaction().replace(R.id.fragment_container, EL).commit();
		}else{
			ft.replace(R.id.main, EL); 
			ft.addToBackStack(null);
			ft.commit();
		}
	}
	
	@Override
	public void onClick(View v) {
		
		// A fresh bundle and transaction are built on every click, but only the standalone type
		// path fills and commits them; every other case leaves the transaction uncommitted.
		Bundle bundle = new Bundle();
		FragmentManager fragmentManager =getActivity().getSupportFragmentManager();
		FragmentTransaction transaction =fragmentManager.beginTransaction();	
		
		switch (v.getId()) {
		// Region cases differ only in the name stored; several ids share one name, e.g. bDeltoid1,
		// bDeltoid2, bDeltoidLeft, bDeltoidRight, bshoulder1 and bshoulder2 all give "Deltoid", so
		// each view of a muscle leads to one list.
		case (R.id.bTraps):
			muscleTouched="Trapezius";
			// Passes this fragment, the muscle name and the previous dialog, and keeps whatever
			// dialog comes back so cancel and type clicks can dismiss it.
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bDeltoid1):
			muscleTouched="Deltoid";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bDeltoid2):
			muscleTouched="Deltoid";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bDeltoidLeft):
			muscleTouched="Deltoid";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bDeltoidRight):
			muscleTouched="Deltoid";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bTricep1):
			muscleTouched="Tricep";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bTricep2):
			muscleTouched="Tricep";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bLat):
			muscleTouched="Latissimus Dorsi";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bForearmBack1):
			muscleTouched="Forearm";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bForearmBack2):
			muscleTouched="Forearm";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bErectorSpinae):
			muscleTouched="Erector Spinae";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bGluteus):
			muscleTouched="Gluteus";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bWristBack1):
			muscleTouched="Wrist Flexor";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bWristBack2):
			muscleTouched="Wrist Flexor";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bHamstring1):
			muscleTouched="Hamstring";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bHamstring2):
			muscleTouched="Hamstring";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bCalfBack1):
			muscleTouched="Calf";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bCalfBack2):
			muscleTouched="Calf";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bAnkleBack1):
			muscleTouched="Achilles";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bAnkleBack2):
			muscleTouched="Achilles";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bAbs):
			muscleTouched="Abdominals";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bPecss):
			muscleTouched="Pectoralis Major";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bQuad1):
			muscleTouched="Quadricep";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bQuad2):
			muscleTouched="Quadricep";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bshoulder1):
			muscleTouched="Deltoid";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bshoulder2):
			muscleTouched="Deltoid";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bTrap1):
			muscleTouched="Trapezius";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bTrap2):
			muscleTouched="Trapezius";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bGroin):
			muscleTouched="Groin";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bHipflex1):
			muscleTouched="Hip flexor";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bHipflex2):
			muscleTouched="Hip flexor";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bBicep1):
			muscleTouched="Bicep";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bBicep2):
			muscleTouched="Bicep";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bForearm1):
			muscleTouched="Forearm";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bForearm2):
			muscleTouched="Forearm";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bWrist1):
			muscleTouched="Wrist Flexor";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bWrist2):
			muscleTouched="Wrist Flexor";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bCalf1):
			muscleTouched="Calf";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bCalf2):
			muscleTouched="Calf";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bAnkle1):
			muscleTouched="Achilles";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bAnkle2):
			muscleTouched="Achilles";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bitBand1):
			muscleTouched="IT Band";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bitBand2):
			muscleTouched="IT Band";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bOblique1):
			muscleTouched="Oblique";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		case (R.id.bOblique2):
			muscleTouched="Oblique";
			alertDialog=Alert.AlertD(getActivity(),this,promptsView,alertDialog,muscleTouched,tfAvLight);
			break;
		// bRotateFront hides the front and shows the back, and bRotateBack does the reverse, each
		// regardless of which side is currently showing.
		case (R.id.bRotateFront):
			front.setVisibility(View.GONE);
			back.setVisibility(View.VISIBLE);
			frontVisible=false;
			break;
		case (R.id.bRotateBack):
			front.setVisibility(View.VISIBLE);
			back.setVisibility(View.GONE);
			frontVisible=true;
			break;
			
		// None of these four ids is registered in onCreateView or initialize; the fragment itself
		// is the listener handed to Alert.AlertD along with the dialog state.
		case R.id.bCancel:
			alertDialog.dismiss();		
			break;
			//==================Select Type====================//
			case R.id.bStrength:
				// The type string goes to ExerciseList unchanged under "type", alongside the
				// stored muscle name.
				goToMuscleList(muscleTouched,bundle,fragmentManager,transaction,"strengthexercises");
				
				break;
			case R.id.bStretching:
				goToMuscleList(muscleTouched,bundle,fragmentManager,transaction,"stretchingexercises");
				break;
			case R.id.bWarmUp:
				goToMuscleList(muscleTouched,bundle,fragmentManager,transaction,"warmupexercises");
				break;

		default:
			break;
		}
	}
	
}
