/*
 * Carries one exercise row: its ID, owning workout ID, text details, type, and image and favourite
 * flags. IDs start at -1 and strings at the empty string. getExercisesFromQuery fills every
 * column-backed field, while WorkoutID and the image flag are set separately.
 */
package com.TellaDor.stayhealthy.DatabaseHelper;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Exercise implements Parcelable, Serializable {

	private static final long serialVersionUID = 0L;
	/**
	 * -1 means no database ID; copyProperties skips the ID while the source still holds it.
	 */
	int id = -1;
	/**
	 * Not read from the exercise tables; it stays -1 unless set, and copyProperties leaves it
	 * alone.
	 */
	int WorkoutID = -1;
	String name = "";
	String muscle = "";
	String description = "";
	String filepath = "";
	String sets = "";
	String reps = "";
	String equipment = "";
	String primarymuscle = "";
	String secondarymuscle = "";
	String difficulty = "";
	String type = "";
	
	boolean hasImage = false;

	boolean isFavorite = false;

	public int getID() {
		return id;
	}

	public void setID(int _id) {
		this.id = _id;
	}

	public int getWorkoutID() {
		return WorkoutID;
	}

	public void setWorkoutID(int _WorkoutID) {
		this.WorkoutID = _WorkoutID;
	}

	public String getName() {
		return name;
	}

	public void setName(String _name) {
		this.name = _name;
	}

	public String getMuscle() {
		return muscle;
	}

	public void setMuscle(String _muscle) {
		this.muscle = _muscle;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String _description) {
		this.description = _description;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String _filepath) {
		this.filepath = _filepath;
	}

	public String getSets() {
		return sets;
	}

	public void setSets(String _sets) {
		this.sets = _sets;
	}

	public String getReps() {
		return reps;
	}

	public void setReps(String _reps) {
		this.reps = _reps;
	}

	public String getEquipment() {
		return equipment;
	}

	public void setEquipment(String _equipment) {
		this.equipment = _equipment;
	}

	public String getPrimaryMuscle() {
		return primarymuscle;
	}

	public void setPrimaryMuscle(String _primarymuscle) {
		this.primarymuscle = _primarymuscle;
	}

	public String getSecondaryMuscle() {
		return secondarymuscle;
	}

	public void setSecondaryMuscle(String _secondarymuscle) {
		this.secondarymuscle = _secondarymuscle;
	}

	public String getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(String _difficulty) {
		this.difficulty = _difficulty;
	}
	
	/**
	 * Overwrites this object's fields with e's, one by one, skipping an ID of -1 and any null
	 * string; empty strings do overwrite. WorkoutID, hasImage and isFavorite are never copied, so
	 * they keep this object's values.
	 */
	public void copyProperties(Exercise e) {
		if (e.getID() != -1) {
			this.id = e.getID();
		}
		if (e.getName() != null) {
			this.name = e.getName();
		}
		if (e.getMuscle() != null) {
			this.muscle = e.getMuscle();
		}
		if (e.getDescription() != null) {
			this.description = e.getDescription();
		}
		if (e.getFilepath() != null) {
			this.filepath = e.getFilepath();
		}
		if (e.getSets() != null) {
			this.sets = e.getSets();
		}
		if (e.getReps() != null) {
			this.reps = e.getReps();
		}
		if (e.getEquipment() != null) {
			this.equipment = e.getEquipment();
		}
		if (e.getPrimaryMuscle() != null) {
			this.primarymuscle = e.getPrimaryMuscle();
		}
		if (e.getSecondaryMuscle() != null) {
			this.secondarymuscle = e.getSecondaryMuscle();
		}
		if (e.getDifficulty() != null) {
			this.difficulty = e.getDifficulty();
		}
		if (e.getType() != null) {
			this.type = e.getType();
		}		
	}

	public boolean hasImage() {
		return hasImage;
	}
	
	public void setImageStatus(boolean status) {
		this.hasImage = status;
	}
	
	/**
	 * True when no file path is stored. A null filepath, which setFilepath accepts, makes equals
	 * throw NullPointerException.
	 */
	public boolean IsNull() {
		return filepath.equals("");
	}

	public void setFavorite(boolean favorite) {
		this.isFavorite = favorite;
	}

	public boolean isFavorite() {
		return this.isFavorite;
	}
	
	public void setType(String _type) {
		this.type = _type;
	}
	
	public String getType() {
		return this.type;
	}
	/**
	 * Prints the fields of the argument e, not of this object, to standard output; equipment and
	 * WorkoutID are left out.
	 */
	public void printExercise(Exercise e) {
		// make sure the information is correct
		System.out.println("ID:" + e.getID());
		System.out.println("Name:" + e.getName());
		System.out.println("Muscle:" + e.getMuscle());
		System.out.println("Decripiton:" + e.getDescription());
		System.out.println("Filepath:" + e.getFilepath());
		System.out.println("Sets:" + e.getSets());
		System.out.println("Reps:" + e.getReps());
		System.out.println("PrimaryMuscle:" + e.getPrimaryMuscle());
		System.out.println("SecondaryMuscle:" + e.getSecondaryMuscle());
		System.out.println("Difficulty:" + e.getDifficulty());
		System.out.println("favorite:" + e.isFavorite());
		System.out.println("type:" + e.getType());

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
