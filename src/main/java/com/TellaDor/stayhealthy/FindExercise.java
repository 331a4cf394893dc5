/*
 * A FragmentStatePagerAdapter on the child fragment manager feeds a ViewPager whose pages mirror
 * three action bar tabs added through ActionbarHelper.addTabs. onDestroyView removes the tabs and
 * restores standard navigation, because the action bar outlives this fragment. getItem maps
 * positions 0, 1 and 2 to FindExerciseBody, FindExerciseList and FindExerciseAdvanced.
 */
package com.TellaDor.stayhealthy;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Hosts the exercise finder: a three-page ViewPager kept in step with action bar tabs. Page 0 is
 * the body map, page 1 the muscle list and page 2 the search.
 */
public class FindExercise extends Fragment
{
	FindExercisePager pagerAdapter;

	ViewPager ViewPager;

	/**
	 * Kept from addTabs so the tabs can be removed in onDestroyView.
	 */
	ActionBar actionBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		LinearLayout v = (LinearLayout) inflater.inflate(R.layout.workouts,container, false);

		ActionbarHelper.setActiobarTitle("Find an Exercise", getActivity());

		pagerAdapter = new FindExercisePager(getChildFragmentManager());

		ViewPager = (ViewPager) v.findViewById(R.id.pager);
		ViewPager.setAdapter(pagerAdapter);
		// Keeps all three pages alive, so switching tabs does not rebuild them.
		ViewPager.setOffscreenPageLimit(2);

		// Tab order must match page order.
		actionBar = ActionbarHelper.addTabs(getActivity(), ViewPager, "Body", "List", "Search");

		return v;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		// The action bar belongs to the activity, so the tabs go with this view.
		actionBar.removeAllTabs();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}

	private class FindExercisePager extends FragmentStatePagerAdapter
	{

		public FindExercisePager(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int i)
		{
			Fragment fragment;
			switch (i)
			{
				case 1:
					fragment = new FindExerciseList();
					break;
				case 2:
					fragment = new FindExerciseAdvanced();
					break;
				// Position 0 and any other unmatched position both give the body page.
				default:
					fragment = new FindExerciseBody();
			}

			return fragment;
		}

		@Override
		public int getCount()
		{
			// Matches the three tabs added in onCreateView.
			return 3;
		}
	}

}
