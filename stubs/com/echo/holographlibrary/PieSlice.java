// Stand-in for com.echo.holographlibrary.PieSlice of HoloGraphLibrary: one slice, its colour and
// its value.
package com.echo.holographlibrary;

public class PieSlice {

	private int color;
	private float value;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}
}
