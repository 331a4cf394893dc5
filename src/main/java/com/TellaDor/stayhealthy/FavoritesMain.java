/*
 * Builds a two-page ViewPager through a FragmentStatePagerAdapter on the child fragment manager,
 * and binds it to action bar tabs through ActionbarHelper.addTabs. The tabs live on the activity's
 * action bar, so they are added in onCreateView and removed in onDestroyView, where the navigation
 * mode is also reset. Page 0 reuses WorkoutList with a favorites flag. Page 1 is the nested
 * FavoriteExercises grid, which reads favorites from UserDatabaseHandler and opens SingleExercise
 * on a tap.
 */
package com.TellaDor.stayhealthy;

import android.app.ActionBar;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TellaDor.stayhealthy.DatabaseHelper.Exercise;
import com.TellaDor.stayhealthy.DatabaseHelper.UserDatabaseHandler;
import com.TellaDor.stayhealthy.ListAdapters.FavoriteExercisesGridViewAdapter;

import java.util.ArrayList;

/**
 * Hosts the user's favorites: a two-page ViewPager kept in step with action bar tabs. Page 0 is
 * the favorite workouts and page 1 the favorite exercises.
 */
public class FavoritesMain extends Fragment
{
	/**
	 * Built on the child fragment manager, so the pages belong to this fragment and go away with
	 * it.
	 */
	FavoritesViewPager pagerAdapter;

	ViewPager ViewPager;

	/**
	 * Returned by addTabs and kept so that onDestroyView can undo the tabs.
	 */
	ActionBar actionBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		LinearLayout v = (LinearLayout) inflater.inflate(R.layout.workouts,container, false);

		ActionbarHelper.setActiobarTitle("Favorites", getActivity());

		pagerAdapter = new FavoritesViewPager(getChildFragmentManager());

		ViewPager = (ViewPager) v.findViewById(R.id.pager);
		ViewPager.setAdapter(pagerAdapter);

		// Tab order must match page order.
		actionBar = ActionbarHelper.addTabs(getActivity(), ViewPager, "Workouts", "Exercises");

		return v;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		// The action bar belongs to the activity, so the tabs go with this view.
		actionBar.removeAllTabs();
		// Standard mode turns off the tab bar for whatever screen comes next.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}

	/**
	 * A state adapter keeps only the saved state of pages out of view, not the page fragments
	 * themselves.
	 */
	private class FavoritesViewPager extends FragmentStatePagerAdapter
	{

		public FavoritesViewPager(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int i)
		{
			Fragment fragment;
			// Any position other than 0 gives the exercises page.
			if (i == 0)
			{
				// Any non-null "favorites" makes WorkoutList load the favorite workouts.
				Bundle b = new Bundle();
				b.putString("favorites", "favorites");
				fragment = new WorkoutList();
				fragment.setArguments(b);
			}
			else
				fragment = new FavoriteExercises();

			return fragment;
		}

		@Override
		public int getCount()
		{
			// Matches the two tabs added in onCreateView.
			return 2;
		}
	}

	/**
	 * The favorite exercises in a grid. A tap opens the exercise.
	 */
	public static class FavoriteExercises extends Fragment implements AdapterView.OnItemClickListener
	{
		ArrayList<Exercise> eList;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
		{
			LinearLayout v = (LinearLayout) inflater.inflate(R.layout.favorite_exercises,container, false);

			// The handler is closed right after reading, so the grid works from the returned list.
			UserDatabaseHandler UDH = new UserDatabaseHandler(getActivity());
			eList = UDH.getFavoriteExercises(null);
			UDH.close();

			GridView gv = (GridView) v.findViewById(R.id.gvFavorite_Exercises);

			// With no favorites, no adapter or listener is set, so onItemClick never runs on an
			// empty list.
			if (eList.size() == 0)
			{
				TextView tvNoResult = (TextView) v.findViewById(R.id.tvNoResult);
				tvNoResult.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Avenir-Light.ttf"));
				tvNoResult.setVisibility(View.VISIBLE);
			}
			else
			{
				gv.setAdapter(new FavoriteExercisesGridViewAdapter(getActivity(), eList));
				gv.setOnItemClickListener(this);
			}

			return v;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			Bundle b = new Bundle();
			// The grid adapter gets this same list, so grid positions map straight onto eList.
			b.putParcelable("e", eList.get(position));

			Fragment f = new SingleExercise();
			f.setArguments(b);

			android.support.v4.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			// Back returns to the favorites screen, which rebuilds its pager and tabs.
			transaction.addToBackStack(null);
			transaction.replace(R.id.main, f).commit();
		}
	}

}
