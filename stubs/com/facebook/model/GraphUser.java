// Stand-in for com.facebook.model.GraphUser of the Facebook Android SDK 3.x: the local account's
// fields as the Graph API names them (id, name, gender, birthday, email, picture).
package com.facebook.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class with a constructor here, unlike the SDK, where GraphUser is an interface over a graph
 * object's JSON.
 */
public class GraphUser {

	private final JSONObject json = new JSONObject();

	public GraphUser(String id, String name, String gender, String birthday, String email,
			String picture) {
		try {
			json.put("id", id);
			json.put("name", name);
			json.put("gender", gender);
			json.put("birthday", birthday);
			json.put("email", email);
			json.put("picture", picture);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public String getId() {
		return json.optString("id", null);
	}

	public String getName() {
		return json.optString("name", null);
	}

	public String getBirthday() {
		return json.optString("birthday", null);
	}

	/**
	 * Null when the account has no such field.
	 */
	public Object getProperty(String name) {
		return json.opt(name);
	}

	public JSONObject getInnerJSONObject() {
		return json;
	}
}
