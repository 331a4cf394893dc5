/*
 * Gives activities a shared base with the sliding side menu. The constructor stores a title
 * resource, and onCreate applies that title and then installs the menu frame layout behind the
 * content.
 */
package com.TellaDor.stayhealthy;

import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Activity with the side menu's frame (R.id.menu_frame) behind its content. getSlidingMenu()
 * gives the menu that shows and hides it.
 */
public class BaseActivity extends SlidingFragmentActivity {

	private int mTitleRes;

	public BaseActivity(int titleRes) {
		mTitleRes = titleRes;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mTitleRes);

		// The subclass puts the menu's fragment into this frame.
		setBehindContentView(R.layout.menu_frame);
	}
}
