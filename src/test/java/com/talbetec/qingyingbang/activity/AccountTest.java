package com.talbetec.qingyingbang.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbetec.qingyingbang.AppTest;
import com.talbetec.qingyingbang.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Profile and account screens: signed in for real at the backend, reached from the hub. */
abstract class AccountTest extends AppTest {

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

	/** Taps the view and builds the activity it starts. */
	static <T extends Activity> ActivityController<T> open(Activity from, int id, Class<T> cls) {
		from.findViewById(id).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup();
	}

	static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Signs in and opens the profile from the hub, once it shows the user's data. */
	SettingActivity profile(String name, String password) throws Exception {
		logInAs(name, password);
		SettingActivity setting = open(hub(), R.id.hub_setting, SettingActivity.class).get();
		waitFor(() -> !text(setting, R.id.yuer_value).isEmpty());
		return setting;
	}
}
