// Stand-in for com.google.android.gms.plus.model.people.Person of Google Play services: the local
// Google account's profile.
package com.google.android.gms.plus.model.people;

/**
 * A class with a public constructor here, unlike Play services, where Person is an interface.
 */
public class Person {

	public static class Image {

		private final String url;

		Image(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}

	private final String id;
	private final String displayName;
	private final int gender;
	private final String birthday;
	private final Image image;

	public Person(String id, String displayName, int gender, String birthday, String imageUrl) {
		this.id = id;
		this.displayName = displayName;
		this.gender = gender;
		this.birthday = birthday;
		this.image = new Image(imageUrl);
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * 0 male, 1 female, 2 other.
	 */
	public int getGender() {
		return gender;
	}

	public String getBirthday() {
		return birthday;
	}

	/**
	 * The local account carries no bio.
	 */
	public String getAboutMe() {
		return null;
	}

	public Image getImage() {
		return image;
	}
}
