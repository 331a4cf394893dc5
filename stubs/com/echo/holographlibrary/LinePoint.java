// Stand-in for com.echo.holographlibrary.LinePoint of HoloGraphLibrary: one point of a line.
package com.echo.holographlibrary;

public class LinePoint {

	private float x, y;

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}
}
