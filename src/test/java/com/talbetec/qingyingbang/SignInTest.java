/*
 * Tests signing in: by password on the two login screens, by QQ or WeChat identities given through
 * sharesdk.* system properties, the show-password toggle, and the hub sending an expired session
 * back to login. Results are checked through the "userInfo" shared preferences and the intent each
 * screen starts. The static helpers prefs, loginScreen, logInOnScreen, started and assertHub are
 * also used by RegisterTest. The system properties are JVM-wide, so noAccounts clears them after
 * each test.
 */
package com.talbetec.qingyingbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.talbetec.qingyingbang.activity.FragmentMainActivity;
import com.talbetec.qingyingbang.activity.LoginActivity;
import com.talbetec.qingyingbang.activity.LoginActivity1;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A3-A6 and A11: signing in with a password, QQ or WeChat, the password eye, the session check, the re-login screen. */
public class SignInTest extends AppTest {

    /**
     * Mode 0 is Context.MODE_PRIVATE; "userInfo" is the file holding userId, sessionkey and role.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0);
    }

    static LoginActivity loginScreen() {
        // setup runs the activity through create, start and resume, so its views are ready to be
        // typed into.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types the account and password into a login screen and taps 登录. */
    static void logInOnScreen(Activity login, String account, String password) {
        type(login, R.id.account_edit, account);
        type(login, R.id.password, password);
        login.findViewById(R.id.login).performClick();
    }

    /** The next screen the activity starts, once it has started one. */
    static Intent started(Activity activity) {
        // peek does not consume the intent, so the wait leaves it in place for
        // getNextStartedActivity to take.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The flag extra tells how the hub was reached: "0" after LoginActivity and "1" after
     * LoginActivity1 in these tests.
     */
    static void assertHub(Intent intent, String flag) {
        assertEquals(FragmentMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(flag, intent.getStringExtra("flag"));
    }

    @After
    public void noAccounts() {
        // Without this, a QQ or WeChat identity set in one test would still be present in the next
        // and change what its QQ or WeChat taps do.
        for (String p : new String[] {"QQ.userId", "QQ.userName", "Wechat.userId", "Wechat.userName", "Wechat.unionid"}) {
            System.clearProperty("sharesdk." + p);
        }
    }

    @Test
    public void aPasswordLoginStoresTheSessionAndOpensTheHub() {
        LoginActivity login = loginScreen();
        logInOnScreen(login, "teacher_wang", "333333");
        assertHub(started(login), "0");
        assertTrue(login.isFinishing());
        // teacher_wang is user 3. The session key defaults to "0" when absent, so not equal to "0"
        // means one was stored.
        assertEquals("3", prefs().getString("userId", ""));
        assertNotEquals("0", prefs().getString("sessionkey", "0"));
        assertEquals(1, prefs().getInt("role", 0));
    }

    @Test
    public void loginChecksAndAWrongPasswordShowTheirMessages() {
        LoginActivity login = loginScreen();
        ConnectivityManager cm = login.getSystemService(ConnectivityManager.class);
        // The current network is kept so it can be restored; with no active network the login is
        // refused at once with the toast.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        logInOnScreen(login, "xiaoming", "111111");
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);
        // An account of one space counts as empty.
        logInOnScreen(login, " ", "111111");
        assertEquals("请输入账号或手机号", ShadowToast.getTextOfLatestToast());
        logInOnScreen(login, "xiaoming", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        logInOnScreen(login, "xiaoming", "333333");
        // The wrong-password reply arrives asynchronously, so it is polled; afterwards the loading
        // dialog is closed and no screen was started.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aFailedLoginRequestClosesTheLoadingDialogs() {
        // A QQ identity is set so the QQ button sends a login request, which fails offline, rather
        // than cancelling.
        System.setProperty("sharesdk.QQ.userId", "qq-openid-1");
        System.setProperty("sharesdk.QQ.userName", "小明");
        offline(() -> {
            // Both login screens must close every dialog they showed when either the password
            // request or the QQ request fails.
            for (Activity login : new Activity[] {loginScreen(), Robolectric.buildActivity(LoginActivity1.class).setup().get()}) {
                logInOnScreen(login, "xiaoming", "111111");
                waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
                login.findViewById(R.id.QQ_login).performClick();
                waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
                assertNull(shadowOf(login).getNextStartedActivity());
            }
        });
    }

    @Test
    public void qqAndWechatSignInTheBoundAccount() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.QQ_login).performClick();
        // With no QQ identity set, the QQ flow ends in the cancel toast.
        waitFor(() -> "onCancel CallBack".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("sharesdk.QQ.userId", "qq-openid-1");
        System.setProperty("sharesdk.QQ.userName", "小明");
        login.findViewById(R.id.QQ_login).performClick();
        assertHub(started(login), "0");
        assertEquals("1", prefs().getString("userId", ""));

        // The WeChat part starts over from signIn("0", "0") and a fresh login screen; its unionid
        // leads to the same user 1 as the QQ openid.
        signIn("0", "0");
        System.setProperty("sharesdk.Wechat.userId", "wx-openid-7");
        System.setProperty("sharesdk.Wechat.userName", "小明");
        System.setProperty("sharesdk.Wechat.unionid", "wx-unionid-1");
        login = loginScreen();
        login.findViewById(R.id.Wechat_login).performClick();
        assertHub(started(login), "0");
        assertEquals("1", prefs().getString("userId", ""));
    }

    @Test
    public void theEyeShowsThenHidesThePassword() {
        LoginActivity login = loginScreen();
        EditText password = login.findViewById(R.id.password);
        // The first tap shows the password and the second hides it again.
        login.findViewById(R.id.hidpwd).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        login.findViewById(R.id.hidpwd).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void anExpiredSessionGoesBackToLogin() {
        // With an expired session stored, the login screen forwards to the hub at once; the hub
        // then sends the user back to login, finishes, and resets userId and sessionkey to "0".
        signIn("1", "expired");
        Intent toHub = started(loginScreen());
        FragmentMainActivity hub = Robolectric.buildActivity(FragmentMainActivity.class, toHub).setup().get();
        assertEquals(LoginActivity.class.getName(), started(hub).getComponent().getClassName());
        assertTrue(hub.isFinishing());
        assertEquals("0", prefs().getString("userId", ""));
        assertEquals("0", prefs().getString("sessionkey", ""));
    }

    @Test
    public void theWebPagesLoginOpensTheHubOnFlag1() {
        // started the way MyExamActivity and MyPracticeActivity start it when their page asks for a login (ExamPracticeTest)
        LoginActivity1 login = Robolectric.buildActivity(LoginActivity1.class).setup().get();
        // The phone number signs in user 2, and this screen opens the hub with flag "1".
        logInOnScreen(login, "13800000002", "222222");
        assertHub(started(login), "1");
        assertEquals("2", prefs().getString("userId", ""));
    }
}
