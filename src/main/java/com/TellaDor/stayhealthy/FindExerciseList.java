/*
 * Lists muscles grouped under section headers. Tapping one opens a dialog, and picking a type
 * there opens an exercise list for that muscle. initialize builds the rows and the adapter.
 * onItemClick looks up the muscle name for the tapped row in a string array resource and opens the
 * dialog through Alert.AlertD. onClick then calls goToMuscleList for the chosen type and dismisses
 * that dialog.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.TellaDor.stayhealthy.ListAdapters.EntryItem;
import com.TellaDor.stayhealthy.ListAdapters.Item;
import com.TellaDor.stayhealthy.ListAdapters.MuscleListAdapter;
import com.TellaDor.stayhealthy.ListAdapters.SectionItem;

import java.util.ArrayList;

public class FindExerciseList extends Fragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	ArrayList<Item> muscleList;
	ListView lv;
	AlertDialog alertDialog;
	MuscleListAdapter mLV;
	ArrayList<Item> assistedMuscleList;
	/**
	 * Indexed directly by row position in onItemClick, so FindExercise_muscleList has to follow
	 * the same order as muscleList, section headers included.
	 */
	String[] sqlMuscleArray;
	Typeface tfAvLight;
	View promptsView;
	String muscleTouched;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = (LinearLayout) inflater.inflate(R.layout.exercise_list,
				container, false);
		initialize(v);
		return v;
	}

	private void initialize(View v) {
		ActionbarHelper.setActiobarTitle("Find an Exercise",
				getActivity());

		tfAvLight = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Avenir-Light.ttf");

		muscleList = new ArrayList<Item>();

		sqlMuscleArray = getResources()
				.getStringArray(R.array.FindExercise_muscleList);

		// muscleList ends up with 23 items at indexes 0 to 22: three section headers at 0, 13 and
		// 21, and 20 entries. Calf, for example, sits at index 14.
		muscleList.add(new SectionItem("Front Muscles"));
		muscleList.add(new EntryItem("Abdominal", "rectus abdominis"));
		muscleList.add(new EntryItem("Bicep", "biceps brachii"));
		muscleList.add(new EntryItem("Forearms", "branchiordialis"));
		muscleList.add(new EntryItem("Groin", "adductor"));
		muscleList.add(new EntryItem("Oblique", "internal obliques"));
		muscleList.add(new EntryItem("Chest", "pectoralis major"));
		muscleList.add(new EntryItem("Quadriceps", "quadriceps femoris"));
		muscleList.add(new EntryItem("Shoulder", "deltoid"));
		muscleList.add(new EntryItem("Neck", "trapezius"));
		muscleList.add(new EntryItem("Tricep", "triceps brachii"));
		muscleList.add(new EntryItem("Wrist", "wrist flexor"));
		muscleList.add(new EntryItem("Waist", "hip flexor"));

		muscleList.add(new SectionItem("Back Muscles"));
		muscleList.add(new EntryItem("Calf", "triceps surae"));
		muscleList.add(new EntryItem("Glutes", "gluteal"));
		muscleList.add(new EntryItem("Hamstring", "biceps femoris"));
		muscleList.add(new EntryItem("IT Band", "iliotibial band"));
		muscleList.add(new EntryItem("Lats", "latissimus dorsi"));
		muscleList.add(new EntryItem("Lower Back", "erector spinae"));
		muscleList.add(new EntryItem("Ankle", "achilles"));
		
		muscleList.add(new SectionItem("Other"));
		muscleList.add(new EntryItem("Cardio", "dynamic exercise"));

		assistedMuscleList = new ArrayList<Item>();

		lv = (ListView) v.findViewById(R.id.lvExercises);
		mLV = new MuscleListAdapter(getActivity(), muscleList);
		lv.setOnItemClickListener(this);
		lv.setAdapter(mLV);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is used as the array index as it is, so a tap on row 14 selects
		// sqlMuscleArray[14].
		muscleTouched = sqlMuscleArray[position];
		
		alertDialog = Alert.AlertD(getActivity(), this, promptsView, alertDialog, muscleTouched, tfAvLight);
	}
	
	/**
	 * A fresh transaction is begun on each call because a FragmentTransaction can be committed
	 * only once. The bundle carries the stored muscleTouched and the type, and the back-stack
	 * entry lets back return to this list.
	 */
	private void goToMuscleList(String muscle, String type){
		FragmentManager fragmentManager = getActivity()
				.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		Bundle bundle = new Bundle();
		bundle.putString("muscle", muscleTouched);
		bundle.putString("type", type);
		
		ExerciseList EL = new ExerciseList();
		EL.setArguments(bundle);
		transaction.replace(R.id.main, EL);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bWarmUp:
			goToMuscleList(muscleTouched, "warmupexercises");
			break;
		case R.id.bStretching:
			goToMuscleList(muscleTouched, "stretchingexercises");
			break;
		case R.id.bStrength:
			goToMuscleList(muscleTouched, "strengthexercises");
			break;
		}
		// Runs after the switch for every id, so a click on any unmatched id only closes the
		// dialog.
		alertDialog.dismiss();
	}
}
