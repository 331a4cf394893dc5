/*
 * Holds one user's profile as a mutable bean: personal details, sport and focus, login email and
 * password, and linked Facebook and Google+ accounts with a flag for each link. String fields
 * start empty and both IDs start at -1 rather than null, so a new profile can be passed to Equals
 * straight away. Setting either social account ID can raise that account's flag, and each flag can
 * also be set directly.
 */
package com.TellaDor.stayhealthy.DatabaseHelper;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserProfile implements Parcelable, Serializable {

	private static final long serialVersionUID = 0L;
	private int ID = -1;
	private String Name="";
	private String Height="";
	private int Weight=0;
	private String Birthday="";
	private String Gender="";
	private String Bio="";
	private String fbUserID="";
	private String sport="";
	private String focus="";	
	private boolean hasFacebook=false;
	private boolean hasGooglePlus=false;
	private String EmailAddress="";
	private String password="";
	private String GooglePlususerID="";
	private int UserID = -1;
	
	public UserProfile() {}
	
	public void setID(int _ID) {
		ID=_ID;
	}
	
	public int getID() {
		return ID;
	}
	
	public void setName(String _name) {
		Name = _name;
	}
	
	public String getName() {
		return Name;
	}
	
	public void setHeight(String _height){
		Height=_height;
	}
	
	public String getHeight(){
		return Height;
	}
	
	public void setWeight(int _weight){
		Weight=_weight;
	}
	
	public int getWeight(){
		return Weight;
	}
	
	public void setBirthday(String _birthday){
		Birthday=_birthday;
	}
	
	public String getBirthday(){
		return Birthday;
	}
		
	public void setGender(String _gender){
		Gender=_gender;
	}
	
	public String getGender(){
		return Gender;
	}
	
	public void setBio(String _bio){
		Bio=_bio;
	}
	
	public String getBio(){
		return Bio;
	}
	
	public void setFbUserID(String _fbID){
		fbUserID=_fbID;
		// A non-blank ID sets hasFacebook, while a null, empty or whitespace-only ID leaves the
		// flag as it was, so clearing the ID does not clear the flag. For example, "  " trims to
		// "" and changes nothing, and "123" sets the flag to true.
		if(_fbID!=null&&!_fbID.trim().equals(""))hasFacebook=true;
	}
	
	public String getFbUserID(){
		return fbUserID;
	}
	
	public void setSport(String _sport){
		sport=_sport;
	}
	
	public String getSport(){
		return sport;
	}
	
	public void setFocus(String _focus){
		focus=_focus;
	}
	
	public String getFocus(){
		return focus;
	}
	
	public void setHasGooglePlus(boolean _plus) {
		hasGooglePlus = _plus;
	}
	
	public boolean hasGooglePlus() {
		return hasGooglePlus;
	}
	
	public void setHasFacebook(boolean _hasfb) {
		hasFacebook = _hasfb;
	}
	
	public boolean hasFacebook() {
		return hasFacebook;
	}

	public String getEmailAddress() {
		return EmailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		EmailAddress = emailAddress;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getGooglePlusUserID() {
		return GooglePlususerID;
	}

	public void setGooglePlusUserID(String userGooglePlusID) {
		GooglePlususerID = userGooglePlusID;
		// Unlike setFbUserID this check does not trim, so " " counts as present and sets
		// hasGooglePlus; null or "" leave the flag unchanged.
		if(userGooglePlusID != null && !userGooglePlusID.equals(""))
			hasGooglePlus = true;
	}

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}
	
	/**
	 * Compares every field except ID by calling equals on this profile's strings, so those strings
	 * must be non-null. A null value from p only yields false, but p itself must not be null. This
	 * is a separate method from Object.equals, so collections and hash maps do not use it.
	 */
	public boolean Equals(UserProfile p) {
		return ( 
				Name.equals(p.getName()) &&
				Height.equals(p.getHeight()) &&
				Weight == p.getWeight() &&
				Birthday.equals(p.getBirthday()) &&
				Gender.equals(p.getGender()) &&
				Bio.equals(p.getBio()) &&
				fbUserID.equals(p.getFbUserID()) &&
				sport.equals(p.getSport()) &&
				focus.equals(p.getFocus()) &&
				EmailAddress.equals(p.getEmailAddress()) &&
				password.equals(p.getPassword()) &&
				GooglePlususerID.equals(p.getGooglePlusUserID()) && 
				hasFacebook == p.hasFacebook() &&
				hasGooglePlus == p.hasGooglePlus() &&
				UserID == p.getUserID()
				);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
	

}
