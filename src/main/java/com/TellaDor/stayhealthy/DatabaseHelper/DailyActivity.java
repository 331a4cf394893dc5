/*
 * Holds one day's activity tallies for a user: completed workouts, workout time, exercises viewed
 * and completed goals, plus a row ID and a date. Every counter starts at zero, so a freshly built
 * object stands for a day with no recorded activity until the setters fill it in.
 */
package com.TellaDor.stayhealthy.DatabaseHelper;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DailyActivity implements Parcelable, Serializable {

	private static final long serialVersionUID = 0L;
	private int ID;
	private int completedWorkouts = 0;
	private double workoutTime = 0;
	private int exercisesViewed = 0;
	private int completedGoals = 0;
	/**
	 * No date format is checked; whatever string the caller passes is stored and returned
	 * unchanged.
	 */
	private String date;

	public int getID() {
		return ID;
	}

	public void setID(int _ID) {
		this.ID = _ID;
	}

	public int getCompletedWorkouts() {
		return completedWorkouts;
	}

	public void setCompletedWorkouts(int _completedWorkouts) {
		this.completedWorkouts = _completedWorkouts;
	}

	public double getWorkoutTime() {
		return workoutTime;
	}

	public void setWorkoutTime(double _workoutTime) {
		this.workoutTime = _workoutTime;
	}

	public int getExercisesViewed() {
		return exercisesViewed;
	}

	public void setExercisesViewed(int _exercisesViewed) {
		this.exercisesViewed = _exercisesViewed;
	}

	public int getCompletedGoals() {
		return completedGoals;
	}

	public void setCompletedGoals(int _completedGoals) {
		this.completedGoals = _completedGoals;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String _date) {
		this.date = _date;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

}
