package com.talbetec.qingyingbang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbetec.qingyingbang.activity.FragmentMainActivity;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Base of the my-learning and teacher tests: a real session from the backend, and taps that follow the app's screens. */
public abstract class LearnTest extends AppTest {

    /** Logs in at the backend and keeps the session as the login screen does (sessionkey, userId, role). */
    static void login(String account, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://app.host.example/app/user/login").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("username=" + account + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        JsonObject data = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("data");
        signIn(data.get("userid").getAsString(), data.get("token").getAsString());
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putInt("role", data.get("isTeacher").getAsInt()).commit();
    }

    static Activity hub() {
        return Robolectric.buildActivity(FragmentMainActivity.class, new Intent().putExtra("flag", "0")).setup().get();
    }

    /** The screen the activity started last, brought up. */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    /** Taps the view and brings up the screen it starts. */
    static Activity tap(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return next(from);
    }

    /** Row of a list once its answer has arrived. */
    static View row(ListView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        return list.getAdapter().getView(position, null, list);
    }
}
