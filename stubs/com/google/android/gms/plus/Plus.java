// Stand-in for com.google.android.gms.plus.Plus of Google Play services: holds the local Google
// account that a test (or the start) sets, whether it is signed in, and the people and account
// calls the app makes on a client.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

	/**
	 * Plain strings in this stub, unlike Play services, where Plus.API is an Api object and the
	 * login scope a Scope.
	 */
	public static final String API = "Plus.API";
	public static final String SCOPE_PLUS_LOGIN = "plus.login";

	public static final People PeopleApi = new People();
	public static final Account AccountApi = new Account();

	private static Person person;
	private static String accountName;
	private static boolean signedIn;

	private Plus() {
	}

	/**
	 * Sets the local Google account (gender 0 male, 1 female, 2 other); nobody is set at first.
	 * With signedIn it is signed in at once, else the sign-in resolution signs it in.
	 */
	public static void setLocalAccount(String id, String displayName, int gender,
			String birthday, String email, String imageUrl, boolean signedIn) {
		person = new Person(id, displayName, gender, birthday, imageUrl);
		accountName = email;
		Plus.signedIn = signedIn;
	}

	/**
	 * Forgets the local account and signs it out.
	 */
	public static void clearLocalAccount() {
		person = null;
		accountName = null;
		signedIn = false;
	}

	/**
	 * What the sign-in resolution does: signs the local account in; false when none is set.
	 */
	public static boolean signInLocalAccount() {
		signedIn = person != null;
		return signedIn;
	}

	public static boolean isSignedIn() {
		return signedIn;
	}

	public static final class People {

		/**
		 * The signed-in person, or null unless the client is connected.
		 */
		public Person getCurrentPerson(GoogleApiClient client) {
			return client.isConnected() && signedIn ? person : null;
		}
	}

	public static final class Account {

		/**
		 * The next sign-in has to pick the account again.
		 */
		public void clearDefaultAccount(GoogleApiClient client) {
			signedIn = false;
		}

		/**
		 * The account's email address.
		 */
		public String getAccountName(GoogleApiClient client) {
			return client.isConnected() && signedIn ? accountName : null;
		}
	}
}
