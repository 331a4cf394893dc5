package com.TellaDor.stayhealthy;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SearchView;

/**
 * Hosts a three-page ViewPager kept in step with action bar tabs. Page 0 is All Workouts
 * (prebuilt), page 1 is Browse, and page 2 is My Workouts (custom).
 */
public class WorkoutMain extends Fragment
{
	Typeface tfAvLight;

	// PagerAdapter for the workouts viewpager
	FavoritesViewPager pagerAdapter;
	
	// Buttons for the tab layout
	Button[] tabs = new Button[3];

	ViewPager ViewPager;

	ActionBar actionBar;

	boolean paused = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		LinearLayout v = (LinearLayout) inflater.inflate(R.layout.workouts,container, false);
				
		ActionbarHelper.setActiobarTitle("Workouts", getActivity());
						
		// Create new view pager
		pagerAdapter = new FavoritesViewPager(getChildFragmentManager());
		
		// Create ViewPager and set its PagerAdapter
		ViewPager = (ViewPager) v.findViewById(R.id.pager);
		ViewPager.setAdapter(pagerAdapter);
		// A limit of 2 keeps all three pages alive whichever one is shown, so switching tabs does
		// not reload the lists.
		ViewPager.setOffscreenPageLimit(2);

		// TAB LAYOUT

		// Set font
		tfAvLight = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Avenir-Light.ttf");

		// Declaring ActionBar
		actionBar = getActivity().getActionBar();

		// Setting navigation mode to android tabs
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Create the tab listener that controls which tab is shown based on
		// position
		ActionBar.TabListener tabListener = new ActionBar.TabListener()
		{

			@Override
			public void onTabReselected(ActionBar.Tab tab,FragmentTransaction ft)
			{										
			}

			@Override
			public void onTabSelected(ActionBar.Tab tab,FragmentTransaction ft)
			{
				ViewPager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(ActionBar.Tab tab,FragmentTransaction ft)
			{
				
			}
		};

		// A pager swipe selects the matching tab, and selecting a tab moves the pager. Tab order
		// must therefore match page order.
		ViewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
				{
					@Override
					public void onPageSelected(int position)
					{
						// When swipe in the viewpager the tab location will be
						// selected
						actionBar.setSelectedNavigationItem(position);
					}
				});

		// The action bar belongs to the activity and outlives this view. Removing old tabs stops a
		// recreated view from adding a duplicate set.
		if (actionBar.getTabCount() > 0)
			actionBar.removeAllTabs();

		actionBar.addTab(actionBar.newTab().setText("All Workouts")
				.setTabListener(tabListener));
		actionBar.addTab(actionBar.newTab().setText("Browse")
				.setTabListener(tabListener));
		actionBar.addTab(actionBar.newTab().setText("My Workouts")
				.setTabListener(tabListener));

		// Set the current item
		ViewPager.setCurrentItem(1);
		
		// Tell the fragment that we have an options menu
		setHasOptionsMenu(true);

		return v;
	}

	//When removing fragment set back the actionbar navigation mode to the default values
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		
		// Puts the action bar back into standard mode so the next fragment does not inherit these
		// tabs.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}

	/** CONFIGURE THE SEARCH MENU ITEM AND INFLATE THE MENU **/
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Clearing first drops any items already in the menu, so this fragment's items are not
		// added on top of them.
		menu.clear();

		inflater.inflate(R.menu.workoutmain, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		boolean flag;
		switch (item.getItemId())
		{
			case R.id.searchWorkouts:

				// Add searchview to the actionbar
				ActionbarHelper.searchWorkouts(getActivity());

				// Set the search view to be expanded by default
				ActionbarHelper.search.setIconified(false);

				// Hide the search icon
				item.setVisible(false);

				// When we close the search view control we set the icon back
				// to be on the action bar and we set the title back
				ActionbarHelper.search.setOnCloseListener(new 
						SearchView.OnCloseListener()
				{
					@Override
					public boolean onClose()
					{
						item.setVisible(true);

						// Reset Actionbar
						ActionbarHelper.setActiobarTitle("Workouts", getActivity());

						// Returning false keeps the SearchView's default close behaviour.
						return false;
					}
				});

				// Set the custom listener
				ActionbarHelper.search.setOnQueryTextListener(new 
						SearchView.OnQueryTextListener()
				{

					@Override
					public boolean onQueryTextSubmit(String query) 
					{						
						// After the user presses the enter button on the keyboard we replace the fragment with the search fragment
						Bundle b = new Bundle();
						
						// Escape single quotes so the search text stays inside the SQL string literal
						b.putString("Query",
								"SELECT * FROM PrebuiltWorkouts WHERE Name LIKE '%"
										+ query.replace("'", "''") + "%'");
						// prebuilt=true makes WorkoutList run Query against the prebuilt workout
						// database.
						b.putBoolean("prebuilt", true);

						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			        	android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
			        	
			        	Fragment f = new WorkoutList();
			        	
			        	f.setArguments(b);
			        	
			        	transaction.addToBackStack(null);		        	
				        transaction.replace(R.id.main, f).commit();  
							
						// Reset Actionbar
						ActionbarHelper.setActiobarTitle("Workouts", getActivity());

						// Returning false also lets the SearchView perform its default submit
						// action.
						return false;
					}

					@Override
					public boolean onQueryTextChange(String newText) 
					{
						return false;
					}
				});

				flag = true;
				break;
			default:
				flag = super.onOptionsItemSelected(item);
				break;
		}

		return flag;
	}

	/*********************************************
	 * PAGERADAPTER FOR FAVORITES VIEWPAGER *
	 *********************************************/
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
			switch (i)
			{
				// Return a new fragment based on your tabs
				case 2:
					Bundle b = new Bundle();
					
					b.putBoolean("prebuilt", false);
					b.putString("Query",
							null);

					fragment = new WorkoutList();
					
					fragment.setArguments(b);
					break;
				case 1:                                                 
					fragment = new workoutBrowse();
					break;
				case 0:
					Bundle b3 = new Bundle();
							
					b3.putBoolean("prebuilt", true);
					b3.putString("Query", null);
					
					WorkoutList w1 = new WorkoutList();
					
					w1.setArguments(b3);
					
					fragment = w1;
					break;
				default:
					fragment = new workoutBrowse();
			}

			return fragment;
		}

		@Override
		public int getItemPosition(Object object) 
		{
			// POSITION_NONE makes a data-set change recreate every page instead of reusing
			// existing fragments.
			return POSITION_NONE;
		}

		@Override
		public int getCount()
		{
			// This count must match the three tabs added in onCreateView.
			return 3;
		}

	
	}

}
