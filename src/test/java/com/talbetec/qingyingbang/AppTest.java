package com.talbetec.qingyingbang;

import static org.junit.Assert.fail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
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
