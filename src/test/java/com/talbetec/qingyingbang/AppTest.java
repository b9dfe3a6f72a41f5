package com.talbetec.qingyingbang;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbetec.qingyingbang.activity.FragmentMainActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;

/** Base of the app's tests: screens run under Robolectric against the backend replacement, fresh from its seed. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startBackend() {
        Backend.start();
        Backend.reset();
    }

    /** Answers arrive from other threads: runs the main looper until the condition holds, at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting");
    }

    /** Stores a session the way the login screen does. */
    public static void signIn(String userId, String token) {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("userId", userId).putString("sessionkey", token).commit();
    }

    /** Posts a form to the backend as the app's requests do; its JSON answer. */
    public static JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://app.service.example" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Logs in at the backend and keeps the session as the login screen does (sessionkey, userId, role); the login's data. */
    public static JsonObject logIn(String name, String password) throws Exception {
        JsonObject data = post("/app/user/login", "username=" + name + "&password=" + password).getAsJsonObject("data");
        signIn(data.get("userid").getAsString(), data.get("token").getAsString());
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putInt("role", data.get("isTeacher").getAsInt()).commit();
        return data;
    }

    /** The hub, as the app opens it after login. */
    public static Activity hub() {
        return Robolectric.buildActivity(FragmentMainActivity.class, new Intent().putExtra("flag", "0")).setup().get();
    }

    /** The texts a screen shows, one line each. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
