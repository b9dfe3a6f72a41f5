package com.talbetec.qingyingbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbetec.qingyingbang.activity.FragmentMainActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Base of the app's tests: screens run under Robolectric against the backend replacement, fresh from its seed. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Runs before every test. The reset puts the backend back to its seed, so no test sees
     * another's writes.
     */
    @Before
    public void startBackend() {
        Backend.start();
        Backend.reset();
    }

    /** Answers arrive from other threads: runs the main looper until the condition holds, at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, not the looper's, because answers come from real
        // threads.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs callbacks those threads have posted to the main looper before the condition is
            // checked.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Gives the other threads 10 ms to make progress between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Rethrown unchecked so BooleanSupplier callers need not handle it.
                throw new IllegalStateException(e);
            }
        }
        // Shows the latest toast, i.e. what the app last reported, to help explain the timeout.
        fail("timed out waiting; the latest toast: " + ShadowToast.getTextOfLatestToast());
    }

    public static void waitToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Runs the step with the app's requests refused, as with no network. */
    public static void offline(Runnable step) {
        // Sends the app's HTTPS traffic through a proxy at a local port that refuses the
        // connection, so every request fails as with no network.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "1");
        try {
            step.run();
        } finally {
            // Clearing the host is enough: without https.proxyHost the JDK ignores
            // https.proxyPort.
            System.clearProperty("https.proxyHost");
        }
    }

    /** Stores a session the way the login screen does. */
    public static void signIn(String userId, String token) {
        // commit() writes synchronously, so a screen started right after reads the session.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("userId", userId).putString("sessionkey", token).commit();
    }

    /** Posts a form to the backend as the app's requests do; its JSON answer. */
    public static JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://app.service.example" + path).openConnection();
        // With output enabled and the stream used, HttpURLConnection sends a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an error status, so only successful answers get parsed.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Logs in at the backend and keeps the session as the login screen does (sessionkey, userId, role); the login's data. */
    public static JsonObject logIn(String name, String password) throws Exception {
        JsonObject data = post("/app/user/login", "username=" + name + "&password=" + password).getAsJsonObject("data");
        signIn(data.get("userid").getAsString(), data.get("token").getAsString());
        // The role is stored as an int taken from isTeacher, next to the session signIn wrote.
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
        // An invisible or gone view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Empty texts add no line. Buttons and fields are TextViews, so their texts count too.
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

    /** The screen that the activity started last, checked and brought up. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Compares class names so a wrong screen shows which one started. No started screen
        // compares as null.
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Taps the control and brings up the screen it starts. */
    public static <T extends Activity> T open(Activity from, int control, Class<T> screen) {
        from.findViewById(control).performClick();
        return follow(from, screen);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int field, String text) {
        ((EditText) a.findViewById(field)).setText(text);
    }

    /** Scrolls to the last row and drags the list up past its end, as a user loads the next page. */
    public static void pullUp(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        // setSelection takes effect only after layout, hence the wait until the last row is
        // visible.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        long t = SystemClock.uptimeMillis();
        // The drag starts 10 px above the bottom and moves 200 px up. All three events share one
        // time t.
        float y = pull.getHeight() - 10;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y - 200, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y - 200, 0));
    }

    /** Opens the field's date dialog and confirms the day the given number of days from today. */
    public static Calendar pickDate(Activity a, int field, int days) {
        a.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        // Calendar.add carries over month and year ends. Months are zero-based in both Calendar
        // and updateDate.
        c.add(Calendar.DAY_OF_MONTH, days);
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work that the date listener posted run before the caller checks.
        ShadowLooper.idleMainLooper();
        return c;
    }
}
