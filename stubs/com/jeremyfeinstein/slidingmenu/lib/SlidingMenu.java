// Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu of the SlidingMenu library: a
// frame holding the menu (behind) and the content (above); showing the menu slides the content
// aside, leaving a strip of it in view.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	private final FrameLayout behind, above;
	private final int behindOffset;
	private int mode = LEFT;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
		behindOffset = (int) (60 * context.getResources().getDisplayMetrics().density);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(View.GONE);
		addView(behind, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		addView(above, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		setMode(LEFT);
	}

	/**
	 * The view shown above the menu.
	 */
	public void setContent(View content) {
		above.removeAllViews();
		above.addView(content);
	}

	/**
	 * The menu's view.
	 */
	public void setMenu(View menu) {
		behind.removeAllViews();
		behind.addView(menu);
	}

	/**
	 * LEFT or RIGHT: the side the menu is on.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) behind.getLayoutParams();
		params.leftMargin = mode == RIGHT ? behindOffset : 0;
		params.rightMargin = mode == LEFT ? behindOffset : 0;
		behind.setLayoutParams(params);
		place();
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		menuShowing = true;
		place();
	}

	public void showContent() {
		menuShowing = false;
		place();
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	private void place() {
		behind.setVisibility(menuShowing ? View.VISIBLE : View.GONE);
		int shift = menuShowing ? Math.max(getWidth() - behindOffset, 0) : 0;
		above.setTranslationX(mode == LEFT ? shift : -shift);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		place();
	}
}
