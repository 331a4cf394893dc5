/*
 * Switches the action bar's custom view between three exclusive modes (a plain title, an editable
 * workout name, and a workout search box) and also sets up tabs linked to a pager. Each mode
 * method looks up the same three views from the activity's custom action-bar view, stores them in
 * static fields, and makes exactly one of them visible. getWorkoutName reads the edit box left in
 * those fields, so a mode method must have run for the current custom view first.
 */
package com.TellaDor.stayhealthy;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

public class ActionbarHelper {
    /**
     * Hold the views from the most recent lookup; every mode method overwrites all three, so they
     * refer to the custom view of the last activity passed in.
     */
    static TextView titleTxtView;
    static SearchView search;
    static EditText et;

    /**
     * A null activity makes this a no-op. Besides filling the custom title view, the title is also
     * passed to the action bar's own title.
     */
    public static void setActiobarTitle(String title, Activity activity){
        if(activity!=null) {
            View v = activity.getActionBar().getCustomView();
            titleTxtView = (TextView) v.findViewById(R.id.tvActionbar_Title);
            et = (EditText) v.findViewById(R.id.etActionBar_Workout_Name);
            search = (SearchView) v.findViewById(R.id.searchWorkouts);
            titleTxtView.setVisibility(View.VISIBLE);
            et.setVisibility(View.GONE);
            search.setVisibility(View.GONE);
            titleTxtView.setText(title);
            try {
                // Longer titles get smaller text: 35 characters gives 16sp, 25 gives 18sp, 10
                // gives 22sp. A null title throws here and is caught, leaving the previous size.
                if (title.length() >= 30)
                    titleTxtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                else if (title.length() >= 22 && title.length() < 30)
                    titleTxtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                else
                    titleTxtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.getActionBar().setTitle(title);
        }
    }

    public static void buildWorkoutActiobarTitle(Activity activity, String hint){
        View v = activity.getActionBar().getCustomView();
        titleTxtView = (TextView) v.findViewById(R.id.tvActionbar_Title);
        search = (SearchView) v.findViewById(R.id.searchWorkouts);
        et = (EditText) v.findViewById(R.id.etActionBar_Workout_Name);
        // Clearing the text first lets the hint show and drops any name typed on an earlier
        // screen.
        et.setText("");
        et.setHint(hint);
        titleTxtView.setVisibility(View.GONE);
        search.setVisibility(View.GONE);
        et.setVisibility(View.VISIBLE);
    }

    public static void searchWorkouts(Activity activity) {
        View v = activity.getActionBar().getCustomView();
        titleTxtView = (TextView) v.findViewById(R.id.tvActionbar_Title);
        search = (SearchView) v.findViewById(R.id.searchWorkouts);
        et = (EditText) v.findViewById(R.id.etActionBar_Workout_Name);
        titleTxtView.setVisibility(View.GONE);
        search.setVisibility(View.VISIBLE);
        et.setVisibility(View.GONE);
    }

    /**
     * Puts the action bar into tab mode with a tab for each title, in page order, kept in step with
     * the pager. Tabs left by an earlier screen are removed first.
     */
    public static ActionBar addTabs(Activity activity, final ViewPager pager, String... titles) {
        final ActionBar actionBar = activity.getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.removeAllTabs();
        ActionBar.TabListener tabListener = new ActionBar.TabListener() {
            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
            }

            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                // Tab i selects page i, which relies on tabs being added in the same order as the
                // pages.
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
            }
        };
        // This replaces any page-change listener set on the pager before; it mirrors swipes back
        // to the tab bar, so tabs and pages stay in step in both directions.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                actionBar.setSelectedNavigationItem(position);
            }
        });
        for (String title : titles)
            actionBar.addTab(actionBar.newTab().setText(title).setTabListener(tabListener));
        return actionBar;
    }

    /**
     * Reads the edit box found by the last mode method; throws NullPointerException if none has
     * run since the class loaded.
     */
    public static String getWorkoutName(){
        return et.getText().toString();
    }
}
