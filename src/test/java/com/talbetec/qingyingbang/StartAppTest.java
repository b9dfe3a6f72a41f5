/*
 * Launches the app as a home-screen launcher would and checks where it lands in two cases. With no
 * session, the first activity shows the login controls and starts nothing else. After signIn, it
 * forwards straight to FragmentMainActivity with flag "0" and finishes itself. The launch helper
 * resolves the launcher intent through the package manager, so the tests follow whatever activity
 * the manifest marks as launcher rather than naming one.
 */
package com.talbetec.qingyingbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbetec.qingyingbang.activity.FragmentMainActivity;
import com.talbetec.qingyingbang.util.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A1, the app's start; also the README's start command, which prints what the first screen shows. */
public class StartAppTest extends AppTest {

    private Activity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class name is loaded by reflection and narrowed with asSubclass, which throws
        // ClassCastException if the launcher component is not an Activity.
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, launcher).setup().get();
    }

    @Test
    public void startShowsTheLoginScreen() throws Exception {
        // Both checks read application-wide state before any activity exists, so they test the
        // application object's own startup.
        assertTrue(MyApplication.cdeInitSuccess);
        assertTrue(ImageLoader.getInstance().isInited());
        Activity first = launch();
        String shown = texts(first.getWindow().getDecorView());
        System.out.println("First screen (" + first.getClass().getSimpleName() + "):\n" + shown);
        assertTrue(shown, shown.contains("忘记密码") && shown.contains("QQ登录") && shown.contains("微信登录"));
        // A null next intent shows the login screen stayed in front instead of forwarding
        // elsewhere.
        assertEquals(null, shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void aSignedInUserGoesStraightToTheHub() throws Exception {
        signIn("1", "token");
        Activity first = launch();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(FragmentMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("flag"));
        // isFinishing proves the start screen removed itself, so back does not return to it.
        assertTrue(first.isFinishing());
    }
}
