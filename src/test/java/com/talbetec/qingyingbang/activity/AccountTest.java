package com.talbetec.qingyingbang.activity;

import com.google.gson.JsonObject;
import com.talbetec.qingyingbang.AppTest;
import com.talbetec.qingyingbang.R;

/** Profile and account screens: signed in for real at the backend, reached from the hub. */
abstract class AccountTest extends AppTest {

	/**
	 * These come from the last logInAs and are used by info() and by direct posts.
	 */
	String userId, token;

	/** Logs in at the backend as the login screen does and keeps the session for info(). */
	void logInAs(String name, String password) throws Exception {
		JsonObject data = logIn(name, password);
		userId = data.get("userid").getAsString();
		token = data.get("token").getAsString();
	}

	/** The signed-in user's profile as the backend keeps it. */
	JsonObject info() throws Exception {
		return post("/app/user/info", "userid=" + userId + "&token=" + token).getAsJsonObject("data");
	}

	/** Signs in and opens the profile from the hub, once it shows the user's data. */
	SettingActivity profile(String name, String password) throws Exception {
		logInAs(name, password);
		SettingActivity setting = open(hub(), R.id.hub_setting, SettingActivity.class);
		// The profile's data arrives after the screen is created, so the balance field starts
		// empty.
		waitFor(() -> !text(setting, R.id.yuer_value).isEmpty());
		return setting;
	}
}
