// Stand-in for com.echo.holographlibrary.Line of HoloGraphLibrary: a line's points, in the order
// added, and its colour.
package com.echo.holographlibrary;

import java.util.ArrayList;
import java.util.List;

public class Line {

	private final List<LinePoint> points = new ArrayList<LinePoint>();
	private int color;

	public void addPoint(LinePoint point) {
		points.add(point);
	}

	public List<LinePoint> getPoints() {
		return points;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
