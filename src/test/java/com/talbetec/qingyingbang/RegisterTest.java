/*
 * Tests registration by phone and by email and the password reset, each run through the same three
 * steps on one screen: ask for a code, enter it, set the password. askCode and finish drive those
 * steps for every flow. The codes come from Backend.lastCode for the same phone or address, so a
 * test sends back exactly what was issued, or on purpose a different code. Login helpers from
 * SignInTest then check that the new or changed password signs in.
 */
package com.talbetec.qingyingbang;

import static com.talbetec.qingyingbang.SignInTest.assertHub;
import static com.talbetec.qingyingbang.SignInTest.logInOnScreen;
import static com.talbetec.qingyingbang.SignInTest.loginScreen;
import static com.talbetec.qingyingbang.SignInTest.prefs;
import static com.talbetec.qingyingbang.SignInTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;

import com.talbetec.qingyingbang.activity.LoginActivity;
import com.talbetec.qingyingbang.activity.MailRegisterActivity;
import com.talbetec.qingyingbang.activity.RegisterActivity;
import com.talbetec.qingyingbang.activity.RetrievePwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** A8-A10: registering by phone or email and resetting the password, each in three steps. */
public class RegisterTest extends AppTest {

    /** Step one: the phone or mail and 获取验证码, until step two shows with the toast. */
    static void askCode(Activity a, int field, String to, int button, String toast) {
        type(a, field, to);
        a.findViewById(button).performClick();
        // The toast marks that the code was sent; a different toast, such as an error, keeps the
        // wait going until it runs out.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.yzm_relativeLayout).getVisibility());
    }

    /** Steps two and three: the code, 下一步, the password and 完成. */
    static void finish(Activity a, String code, String password) {
        // The next_step press must come before the password is typed, because the test follows the
        // screen's step order.
        type(a, R.id.yzm_editText, code);
        a.findViewById(R.id.next_step).performClick();
        type(a, R.id.pwd_editText, password);
        a.findViewById(R.id.finish_step).performClick();
    }

    @Test
    public void registerByPhoneThenLogIn() {
        RegisterActivity reg = open(loginScreen(), R.id.registerTextView, RegisterActivity.class);
        askCode(reg, R.id.phone_editText, "13700000009", R.id.get_yzm, "短信验证码已发送");
        type(reg, R.id.parentphone_editText, "13900000009");
        ((RadioButton) reg.findViewById(R.id.rb_teacher)).setChecked(true);
        finish(reg, Backend.lastCode("13700000009"), "pw9");
        waitFor(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        LoginActivity login = loginScreen();
        logInOnScreen(login, "13700000009", "pw9");
        // The new account logs in from a fresh login screen and reaches the hub with flag "0".
        assertHub(started(login), "0");
        assertEquals(1, prefs().getInt("role", 0));
    }

    @Test
    public void registrationRefusesABadPhoneAndAWrongCode() {
        // Built directly rather than from the login screen, since only this screen's checks are
        // under test.
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        reg.findViewById(R.id.get_yzm).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // "1380000000" has 10 digits, one fewer than the 11 of "13700000009", so it is refused as
        // malformed rather than as empty.
        type(reg, R.id.phone_editText, "1380000000");
        reg.findViewById(R.id.get_yzm).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        askCode(reg, R.id.phone_editText, "13700000009", R.id.get_yzm, "短信验证码已发送");
        type(reg, R.id.parentphone_editText, "13900000009");
        // Sends a code that cannot match: "000001" if the issued code is "000000", otherwise
        // "000000".
        finish(reg, Backend.lastCode("13700000009").equals("000000") ? "000001" : "000000", "pw9");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the wrong code the screen stays open, so the user can retry.
        assertFalse(reg.isFinishing());
    }

    @Test
    public void registerByEmailAsATeacher() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        MailRegisterActivity mail = open(reg, R.id.mail_regist, MailRegisterActivity.class);
        askCode(mail, R.id.mail_editText, "new@mail.example", R.id.get_mailyzm, "验证码已发送至邮箱,请登录邮箱查收");
        ((RadioButton) mail.findViewById(R.id.rb_teacher)).setChecked(true);
        finish(mail, Backend.lastCode("new@mail.example"), "pw8");
        waitFor(mail::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), started(mail).getComponent().getClassName());
        // The logIn helper's result reports isTeacher 1 for the account registered with rb_teacher
        // checked.
        assertEquals(1, logIn("new@mail.example", "pw8").get("isTeacher").getAsInt());
    }

    @Test
    public void resetThePasswordByPhoneOrEmail() {
        // Each case pairs an account with its expected toast; the reset screen takes both phones
        // and emails in the same phone_editText field.
        String[][] cases = {{"13800000001", "短信验证码已发送"}, {"xiaohong@mail.example", "验证码已发送至邮箱,请登录邮箱查收"}};
        for (String[] c : cases) {
            RetrievePwdActivity reset = open(loginScreen(), R.id.forget_lable, RetrievePwdActivity.class);
            askCode(reset, R.id.phone_editText, c[0], R.id.get_yzm, c[1]);
            finish(reset, Backend.lastCode(c[0]), "new1");
            waitFor(reset::isFinishing);
            assertEquals("设置新密码成功", ShadowToast.getTextOfLatestToast());
            assertEquals(LoginActivity.class.getName(), started(reset).getComponent().getClassName());
        }
        // Both resets set "new1", and signing in as xiaohong with it reaches the hub.
        LoginActivity login = loginScreen();
        logInOnScreen(login, "xiaohong", "new1");
        assertHub(started(login), "0");
    }

    @Test
    public void resetRefusesWhatIsNeitherAPhoneNorAnEmail() {
        RetrievePwdActivity reset = Robolectric.buildActivity(RetrievePwdActivity.class).setup().get();
        // A plain account name is neither a phone nor an email, so the reset stays on step one
        // with phone_relativeLayout still visible.
        type(reset, R.id.phone_editText, "xiaohong");
        reset.findViewById(R.id.get_yzm).performClick();
        assertEquals("请输入正确的手机号/邮箱", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, reset.findViewById(R.id.phone_relativeLayout).getVisibility());
    }
}
