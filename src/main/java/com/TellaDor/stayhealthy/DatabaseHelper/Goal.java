/*
 * Describes one user goal: a target number with its unit, a time-to-complete text, a description,
 * and flags for whether it is custom and whether it is done. The ID stays -1 until one is
 * assigned, and a new goal targets 1 with empty texts and both flags false.
 */
package com.TellaDor.stayhealthy.DatabaseHelper;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Goal implements Parcelable, Serializable {

	private static final long serialVersionUID = 0L;
	private int ID = -1;
	/**
	 * Defaults to 1 rather than 0, so an unconfigured goal still has a nonzero target.
	 */
	private int goalNumber = 1;
	private String GoalUnit = "";
	private String timeToComplete = "";
	private boolean customGoal = false;
	private boolean goalComplete = false;
	private String description = "";

	public void setID(int _id) {
		this.ID = _id;
	}

	public int getID() {
		return this.ID;
	}

	public void setGoalNumber(int _goalNumber) {
		this.goalNumber = _goalNumber;
	}

	public int getGoalNumber() {
		return this.goalNumber;
	}

	public void setGoalUnit(String _goalUnit) {
		this.GoalUnit = _goalUnit;
	}

	public String getGoalUnit() {
		return this.GoalUnit;
	}

	public void setTimeToComplete(String _timeToComplete) {
		this.timeToComplete = _timeToComplete;
	}

	public String getTimeToComplete() {
		return this.timeToComplete;
	}

	public void setCustomGoal(boolean _isCustom) {
		this.customGoal = _isCustom;
	}

	public boolean isCustomGoal() {
		return this.customGoal;
	}

	public void setGoalComplete(boolean _isComplete) {
		this.goalComplete = _isComplete;
	}

	/**
	 * Returns the flag written by setGoalComplete, false until it is called.
	 */
	public boolean isComplete() {
		return this.goalComplete;
	}

	public void setDescription(String _description) {
		this.description = _description;
	}

	public String getDescription() {
		return this.description;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
