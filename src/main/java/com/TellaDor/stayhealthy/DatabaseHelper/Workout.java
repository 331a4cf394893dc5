/*
 * Models one workout: descriptive fields, counters for completions, downloads and likes, an
 * ordered list of exercises, and lists of target muscles, sports and equipment, each paired with a
 * boolean array of checked choices. Getters hand out the live lists, so callers such as the grid
 * adapters read and change the same objects the workout holds. A setter that swaps in a new list
 * is not seen by anything still holding the old one. A new workout is prebuilt, of type "General",
 * for both genders and private, with ID and public ID -1.
 */
package com.TellaDor.stayhealthy.DatabaseHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class Workout implements Serializable{
	private static final long serialVersionUID = 0L;
	private String summary = "";
	private String name = "";
	private String workoutType = "General";
	private String gender = "Both";
	private String difficulty = "";
	private String creatorName = "";
	private int timescompleted = 0;
	private int id = -1;
	private int publicID = -1;
	private int downloads = 0;
	private int likes = 0;
	private int dislikes = 0;
	private int ratingStatus = -1;
	private boolean favorite = false;
	private boolean editMode = false;
	private boolean preBuilt = true;
	private boolean isPublic = false;	
	/**
	 * Serializing a workout writes this list too, so its Exercise elements must themselves be
	 * serializable.
	 */
	private ArrayList<Exercise> exerciseList = new ArrayList<Exercise>();
	private ArrayList<String> targetMuscleList = new ArrayList<String>();
	private ArrayList<String> equipment = new ArrayList<String>();
	private ArrayList<String> sportList = new ArrayList<String>();
	/**
	 * These arrays stay null until their setters run, and nothing here ties their lengths to the
	 * lists.
	 */
	private boolean[] checkedTargetMuscles,checkedSport, checkedEquipment;
	
	public void setID(int _id) {
		id = _id;
	}
	
	public int getID() {
		return id;
	}
	
	public int getPublicID() {
		return publicID;
	}
	
	public void setPublicID(int _publicID) {
		publicID = _publicID;
		// Any positive ID marks the workout public, but a zero or negative one leaves isPublic as
		// it was; only setPublic(false) turns it back.
		if (_publicID > 0)
			isPublic = true;
	}
	
	public int getRatingStatus() {
		return ratingStatus;
	}
	
	public void setRatingStatus(int ratingStatus) {
		this.ratingStatus = ratingStatus;
	}
	
	public boolean isPublic() {
		return isPublic;
	}
	
	public void setPublic(boolean _isPublic) {
		this.isPublic = _isPublic;
	}
	
	public int getLikes() {
		return likes;
	}
	
	public void setLikes(int likes) {
		this.likes = likes;
	}
	
	public int getDislikes() {
		return dislikes;
	}
	
	public void setDislikes(int dislikes) {
		this.dislikes = dislikes;
	}
	
	public void addExercise(Exercise e) {
		this.exerciseList.add(e);
	}
	
	public void replaceExercise(int index, Exercise e) {
		// index must lie in 0..size-1 or ArrayList throws IndexOutOfBoundsException; the same
		// holds for getExercise and removeExercise.
		this.exerciseList.set(index, e);
	}
	
	public Exercise getExercise(int index) {
		return this.exerciseList.get(index);
	}
	
	public void removeExercise(int index) {
		// The int argument selects ArrayList.remove(int), so this removes by position and shifts
		// later exercises down by one.
		this.exerciseList.remove(index);
	}
	
	public ArrayList<Exercise> getExerciseList() {
		return this.exerciseList;
	}
	
	public void setExerciseList(ArrayList<Exercise> eList) {
		// Replaces the list object itself; BuildWorkoutGridViewAdapter keeps the list it read at
		// construction, so it would not show the new list's exercises.
		this.exerciseList = eList;
	}
	
	public void setName(String _name) {
		name = _name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setCheckedTargetMuscleArray(boolean[] checked) {
		this.checkedTargetMuscles = checked;
	}
	
	public boolean[] getCheckedTargetMuscleArray() {
		return this.checkedTargetMuscles;
	}
	
	public void setCheckedEquipmentArray(boolean[] checked) {
		this.checkedEquipment = checked;
	}
	
	public boolean[] getCheckedEquipmentArray() {
		return this.checkedEquipment;
	}
	
	public void setCheckedSportArray(boolean[] checked) {
		this.checkedSport = checked;
	}
	
	public boolean[] getCheckedSportArray() {
		return this.checkedSport;
	}
	
	public void setEditMode(boolean _editmode) {
		editMode = _editmode;
	}
	
	public boolean inEditMode() {
		return editMode;
	}
	
	public void setPrebuilt(boolean _prebuilt) {
		preBuilt = _prebuilt;
	}
	
	public boolean isPrebuilt() {
		return preBuilt;
	}
	
	public void setFavorite(boolean _favorite) {
		favorite = _favorite;
	}
	
	public boolean isFavorite() {
		return favorite;
	}
	
	public void setSummary(String _summary) {
		summary = _summary;
	}
	
	public String getSummary() {
		return summary;
	}
	
	public void addTargetMuscle(String muscle) {
		targetMuscleList.add(muscle);
	}
	
	public void setTargetMuscleList(ArrayList<String> l) {
		targetMuscleList = l;
	}
	
	public void removeTargetMuscle(int index) {
		// Removes by position, with the same index bounds as for exercises; removeSport and
		// removeEquipment work the same way.
		targetMuscleList.remove(index);
	}
	
	public ArrayList<String> getTargetMuscleList() {
		return targetMuscleList;
	}
	
	public void addSport(String sport) {
		sportList.add(sport);
	}
	
	public void setSportList(ArrayList<String> l) {
		sportList = l;
	}
	
	public void removeSport(int index) {
		sportList.remove(index);
	}
	
	public ArrayList<String> getSportList() {
		return sportList;
	}
	
	public void setTimesCompleted(int timesCompleted) {
		this.timescompleted = timesCompleted;
	}
	
	public int getTimesCompleted() {
		return this.timescompleted;
	}
	
	public void incrementTimesCompleted() {
		// No upper bound is checked, so past Integer.MAX_VALUE the count wraps to a negative
		// number.
		timescompleted++;
	}
	
	public void setWorkoutType(String _workoutType) {
		workoutType = _workoutType;
	}
	
	public String getWorkoutType() {
		return workoutType;
	}
	
	public void setGender(String _gender) {
		gender = _gender;
	}
	
	public String getGender() {
		return gender;
	}
	
	public void setDifficulty(String _difficulty) {
		difficulty = _difficulty;
	}
	
	public String getDifficulty() {
		return difficulty;
	}
	
	public void addEquipment(String _equipment) {
		equipment.add(_equipment);
	}
	
	public void setEquipmentList(ArrayList<String> _list) {
		equipment = _list;
	}
	
	public void removeEquipment(int index) {
		equipment.remove(index);
	}
	
	public ArrayList<String> getEquipmentList() {
		return equipment;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public int getDownloads() {
		return downloads;
	}

	public void setDownloads(int downloads) {
		this.downloads = downloads;
	}
	
}
