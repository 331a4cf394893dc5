// Stand-in for com.echo.holographlibrary.LineGraph of HoloGraphLibrary: draws its lines over a
// base line, x scaled to the points' span and y to the range set (else the points' span), with
// the area under the line to fill shaded in its colour.
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LineGraph extends View {

	private final List<Line> lines = new ArrayList<Line>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private boolean rangeSet;
	private float minY, maxY;
	private int lineToFill = -1;

	public LineGraph(Context context) {
		this(context, null);
	}

	public LineGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
	}

	public void addLine(Line line) {
		lines.add(line);
		invalidate();
	}

	public void removeAllLines() {
		lines.clear();
		invalidate();
	}

	public void setRangeY(float min, float max) {
		minY = min;
		maxY = max;
		rangeSet = true;
		invalidate();
	}

	/**
	 * The index of the line whose area is shaded; -1 for none.
	 */
	public void setLineToFill(int index) {
		lineToFill = index;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float pad = 8 * density;
		float left = getPaddingLeft() + pad, right = getWidth() - getPaddingRight() - pad;
		float top = getPaddingTop() + pad, bottom = getHeight() - getPaddingBottom() - pad;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(density);
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(left, bottom, right, bottom, paint);

		float loX = Float.MAX_VALUE, hiX = -Float.MAX_VALUE;
		float loY = rangeSet ? minY : Float.MAX_VALUE, hiY = rangeSet ? maxY : -Float.MAX_VALUE;
		for (Line line : lines) {
			for (LinePoint p : line.getPoints()) {
				loX = Math.min(loX, p.getX());
				hiX = Math.max(hiX, p.getX());
				if (!rangeSet) {
					loY = Math.min(loY, p.getY());
					hiY = Math.max(hiY, p.getY());
				}
			}
		}
		float spanX = hiX > loX ? hiX - loX : 1, spanY = hiY > loY ? hiY - loY : 1;

		for (int i = 0; i < lines.size(); i++) {
			List<LinePoint> points = lines.get(i).getPoints();
			if (points.isEmpty()) {
				continue;
			}
			Path path = new Path();
			for (int j = 0; j < points.size(); j++) {
				float x = left + (points.get(j).getX() - loX) / spanX * (right - left);
				float y = bottom - (points.get(j).getY() - loY) / spanY * (bottom - top);
				if (j == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			int color = lines.get(i).getColor();
			if (i == lineToFill) {
				Path area = new Path(path);
				area.lineTo(left + (points.get(points.size() - 1).getX() - loX) / spanX
						* (right - left), bottom);
				area.lineTo(left + (points.get(0).getX() - loX) / spanX * (right - left), bottom);
				area.close();
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.argb(60, Color.red(color), Color.green(color),
						Color.blue(color)));
				canvas.drawPath(area, paint);
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2 * density);
			paint.setColor(color);
			canvas.drawPath(path, paint);
		}
	}
}
