// Stand-in for com.sothree.slidinguppanel.SlidingUpPanelLayout: of its two children the first is
// the main content and the second a panel at the bottom, showing only its top strip until it is
// expanded (expandPane, or a tap or upward drag on the drag view); a tap or downward drag on the
// open panel collapses it.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SlidingUpPanelLayout extends ViewGroup {

	public interface PanelSlideListener {
		void onPanelSlide(View panel, float slideOffset);

		void onPanelCollapsed(View panel);

		void onPanelExpanded(View panel);

		void onPanelAnchored(View panel);
	}

	private final int panelHeight, shadowHeight, touchSlop;
	private Drawable shadow;
	private View dragView;
	private PanelSlideListener listener;
	/** 0 collapsed, 1 expanded. */
	private float slideOffset;
	private float offsetAtDown, downY;

	public SlidingUpPanelLayout(Context context) {
		this(context, null);
	}

	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		panelHeight = (int) (68 * density);
		shadowHeight = (int) (4 * density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	public void setShadowDrawable(Drawable drawable) {
		shadow = drawable;
		invalidate();
	}

	/**
	 * The view that taps and drags move the panel by; null makes it the whole panel.
	 */
	public void setDragView(View view) {
		dragView = view;
	}

	/**
	 * The app asks for no anchor (0), so the panel only ever opens fully.
	 */
	public void setAnchorPoint(float anchorPoint) {
	}

	public void setPanelSlideListener(PanelSlideListener listener) {
		this.listener = listener;
	}

	public void expandPane() {
		// The panel jumps straight open with one relayout, where the library animates the slide.
		slideTo(1f);
	}

	private void slideTo(float offset) {
		if (offset == slideOffset || getChildCount() < 2) {
			return;
		}
		slideOffset = offset;
		requestLayout();
		View panel = getChildAt(1);
		if (listener != null) {
			// The slide is reported once per jump, with 0 or 1 only, where the library reports
			// each offset in between while dragging or animating.
			listener.onPanelSlide(panel, offset);
			if (offset == 0f) {
				listener.onPanelCollapsed(panel);
			} else {
				listener.onPanelExpanded(panel);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		if (getChildCount() < 2) {
			return;
		}
		getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(Math.max(height - panelHeight, 0), MeasureSpec.EXACTLY));
		View panel = getChildAt(1);
		int panelSpec = panel.getLayoutParams().height == LayoutParams.WRAP_CONTENT
				? MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
				: MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		panel.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), panelSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getChildCount() < 2) {
			return;
		}
		int width = r - l, height = b - t;
		View content = getChildAt(0), panel = getChildAt(1);
		content.layout(0, 0, width, content.getMeasuredHeight());
		int shown = Math.min(panelHeight, panel.getMeasuredHeight());
		int top = height - shown - (int) ((panel.getMeasuredHeight() - shown) * slideOffset);
		panel.layout(0, top, width, top + panel.getMeasuredHeight());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null && getChildCount() >= 2) {
			int top = getChildAt(1).getTop();
			shadow.setBounds(0, top - shadowHeight, getWidth(), top);
			shadow.draw(canvas);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			offsetAtDown = slideOffset;
			downY = event.getY();
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Gets the touches on the drag view that its children leave; a gesture during which the app
	 * itself moved the panel is left alone.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			return isDragViewUnder(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP && slideOffset == offsetAtDown) {
			float dy = event.getY() - downY;
			// The gesture is judged only when the finger lifts, so the panel does not follow the
			// finger during a drag as it does in the library.
			if (dy < -touchSlop || (Math.abs(dy) <= touchSlop && slideOffset != 1f)) {
				expandPane();
			} else {
				slideTo(0f);
			}
		}
		return true;
	}

	private boolean isDragViewUnder(MotionEvent event) {
		if (getChildCount() < 2) {
			return false;
		}
		View view = dragView != null ? dragView : getChildAt(1);
		int[] at = new int[2], self = new int[2];
		view.getLocationInWindow(at);
		getLocationInWindow(self);
		float x = event.getX() + self[0] - at[0], y = event.getY() + self[1] - at[1];
		return x >= 0 && y >= 0 && x < view.getWidth() && y < view.getHeight();
	}
}
