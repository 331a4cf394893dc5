// Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu of the SlidingMenu library: a
// frame holding the menu (behind) and the content (above); showing the menu slides the content
// aside, leaving a strip of it in view. A drag away from the menu's edge that starts near that
// edge opens the menu; while it shows, a drag back or a tap on the strip closes it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	private final FrameLayout behind, above;
	private final int behindOffset, edge, slop;
	private int mode = LEFT;
	private boolean menuShowing;
	private float downX, downY;

	public SlidingMenu(Context context) {
		super(context);
		behindOffset = (int) (60 * context.getResources().getDisplayMetrics().density);
		edge = (int) (30 * context.getResources().getDisplayMetrics().density);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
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

	/**
	 * Takes the touch from the content on a tap on the strip, or once it becomes a drag that
	 * opens or closes the menu.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			return onStrip();
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && isDrag(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The down point was recorded by onInterceptTouchEvent, which sees every ACTION_DOWN.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			return menuShowing || nearEdge();
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			if (isDrag(ev)) {
				toggle();
			} else if (onStrip() && Math.abs(ev.getX() - downX) <= slop) {
				showContent();
			}
		}
		return true;
	}

	/** A sideways move past the slop, away from the menu's edge to open it or back to close it. */
	private boolean isDrag(MotionEvent ev) {
		float dx = (ev.getX() - downX) * (mode == LEFT ? 1 : -1);
		if (Math.abs(dx) <= slop || Math.abs(dx) <= Math.abs(ev.getY() - downY)) {
			return false;
		}
		return menuShowing ? dx < 0 : dx > 0 && nearEdge();
	}

	private boolean nearEdge() {
		return mode == LEFT ? downX < edge : downX > getWidth() - edge;
	}

	private boolean onStrip() {
		return menuShowing && (mode == LEFT ? downX > getWidth() - behindOffset : downX < behindOffset);
	}

	private void place() {
		behind.setVisibility(menuShowing ? View.VISIBLE : View.GONE);
		int shift = menuShowing ? Math.max(getWidth() - behindOffset, 0) : 0;
		// The content jumps with no animation in this stub, unlike the library, which scrolls it
		// across smoothly.
		above.setTranslationX(mode == LEFT ? shift : -shift);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		place();
	}
}
