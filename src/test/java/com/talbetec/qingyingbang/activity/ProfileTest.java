/*
 * Checks the profile screen, and each screen its rows open, against the backend. It covers what
 * the profile shows, changing sex, avatar, nickname, password and parent mobile, binding a phone
 * or mail, showing and sharing the QR code, and logging out. It also covers the refusals for
 * empty, malformed or wrong input and for already-bound accounts. Most tests start from profile()
 * and confirm a change twice: once by the screen's toast or text and once through info(), the
 * stored profile. A change that updated only the view would therefore fail.
 */
package com.talbetec.qingyingbang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.talbetec.qingyingbang.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** B1-B10 and A7: the profile (SettingActivity) and what its rows open. */
public class ProfileTest extends AccountTest {

	@Test
	public void profileShowsTheUsersData() throws Exception {
		SettingActivity setting = profile("xiaohong", "222222");
		// The six fields are compared as one joined string, so a mismatch reports all of them at
		// once; the balance shows as 10.0 although info() gives it as 10.
		assertEquals("小红\n女\n10.0\n未绑定\n未绑定\n未绑定\n", texts(setting.findViewById(R.id.nick_name)) + texts(setting.findViewById(R.id.student_sexinfo))
				+ texts(setting.findViewById(R.id.yuer_value)) + texts(setting.findViewById(R.id.bindphone_info))
				+ texts(setting.findViewById(R.id.bind_emailinfo)) + texts(setting.findViewById(R.id.parentphone_info)));
	}

	@Test
	public void changeSex() throws Exception {
		SettingActivity setting = profile("xiaoming", "111111");
		setting.findViewById(R.id.student_sex_layout).performClick();
		// The popup is reached through the activity's sexPopupWindow field, so that field must
		// stay visible to this package.
		setting.sexPopupWindow.getContentView().findViewById(R.id.fmale_btn).performClick();
		waitToast("修改性别成功");
		assertEquals("女", text(setting, R.id.student_sexinfo));
		assertFalse(setting.sexPopupWindow.isShowing());
		// The backend keeps sex as a number, and the female button stores 1.
		assertEquals(1, info().get("sex").getAsInt());
	}

	@Test
	public void changeAvatarWithTheCameraAndCrop() throws Exception {
		// External storage is marked mounted before the profile opens, so the camera branch runs
		// with the state it expects.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SettingActivity setting = profile("xiaoming", "111111");
		setting.findViewById(R.id.sculpture).performClick();
		setting.mediaPopupWindow.getContentView().findViewById(R.id.takephoto_btn).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(setting).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// the camera saves a 300x200 photo where it was asked to
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// No camera app runs under Robolectric, so the test writes a real 300x200 JPEG at the
		// EXTRA_OUTPUT path itself.
		try (FileOutputStream photo = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
		}
		// The result carries no data intent, as with a camera that saved to EXTRA_OUTPUT, so the
		// profile must read the photo from the file.
		shadowOf(setting).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(setting).getNextStartedActivityForResult();
		// 200 is the request code the profile uses when it sends the photo to cropping.
		assertEquals(200, crop.requestCode);
		// The crop screen is built by hand from the intent the profile sent, and its result code
		// and intent are passed back to the profile manually below.
		CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
		cropper.findViewById(R.id.crop_ok).performClick();
		assertTrue(cropper.isFinishing());
		shadowOf(setting).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		// Finishing the profile marks the end of the upload.
		waitFor(setting::isFinishing);
		String photo = info().get("PHOTO").getAsString();
		assertTrue(photo, photo.endsWith(".jpg"));
		try (InputStream in = new URL(photo).openStream()) {
			java.awt.image.BufferedImage uploaded = ImageIO.read(in);
			// The 300x200 photo comes back 200x200, which shows that the crop, not the raw photo,
			// reached the server.
			assertEquals(200, uploaded.getWidth());
			assertEquals(200, uploaded.getHeight());
		}
	}

	@Test
	public void theCameraPhotoGoesToCropAfterTheProfileIsRecreated() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		logInAs("xiaoming", "111111");
		ActivityController<SettingActivity> profile = Robolectric.buildActivity(SettingActivity.class).setup();
		profile.get().findViewById(R.id.sculpture).performClick();
		profile.get().mediaPopupWindow.getContentView().findViewById(R.id.takephoto_btn).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(profile.get()).getNextStartedActivityForResult();
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream photo = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
		}
		// memory runs short while the camera is open: the profile is made again from its saved state
		SettingActivity setting = profile.recreate().get();
		shadowOf(setting).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The crop request must carry the original photo's path as its "path" extra.
		assertEquals(out.getPath(), shadowOf(setting).getNextStartedActivityForResult().intent.getStringExtra("path"));
	}

	@Test
	public void changeNickname() throws Exception {
		SettingActivity setting = profile("xiaoming", "111111");
		ModifyNameActivity modify = open(setting, R.id.studentreal_name_layout, ModifyNameActivity.class);
		assertEquals("小明", text(modify, R.id.nickName));
		type(modify, R.id.nickname_editText, "明明");
		modify.findViewById(R.id.saveTextView).performClick();
		waitToast("修改昵称成功");
		assertTrue(modify.isFinishing());
		assertEquals("明明", info().get("NAME").getAsString());
	}

	@Test
	public void changePassword() throws Exception {
		SettingActivity setting = profile("xiaoming", "111111");
		ModifyPwdActivity modify = open(setting, R.id.modifypwdRelativeLayout, ModifyPwdActivity.class);
		type(modify, R.id.oldpwd_editText, "111111");
		type(modify, R.id.newpwd_editText, "abc123");
		modify.findViewById(R.id.saveTextView).performClick();
		waitToast("修改密码成功");
		assertTrue(modify.isFinishing());
		// Logging in with the new password is itself the check that the server stored it.
		logInAs("xiaoming", "abc123");
	}

	@Test
	public void bindPhone() throws Exception {
		SettingActivity setting = profile("xiaohong", "222222");
		assertEquals("未绑定", text(setting, R.id.bindphone_info));
		BindPhoneActivity bind = open(setting, R.id.bindphoneRelativeLayout, BindPhoneActivity.class);
		type(bind, R.id.bindphone_editText, "13700000005");
		bind.findViewById(R.id.verification).performClick();
		waitToast("短信验证码已发送");
		// No SMS goes out, so the code is taken from the backend's record of the last code sent to
		// that number.
		type(bind, R.id.verification_phoneinput, backend.Backend.lastCode("13700000005"));
		bind.findViewById(R.id.saveTextView).performClick();
		waitFor(bind::isFinishing);
		// The profile row updates only after the bind screen finishes, so it is polled.
		waitFor(() -> text(setting, R.id.bindphone_info).equals("13700000005"));
	}

	@Test
	public void bindEmail() throws Exception {
		SettingActivity setting = profile("xiaohong", "222222");
		assertEquals("未绑定", text(setting, R.id.bind_emailinfo));
		BindEmailActivity bind = open(setting, R.id.bindemailRelativeLayout, BindEmailActivity.class);
		type(bind, R.id.bindemail_editText, "hong@mail.example");
		bind.findViewById(R.id.verification).performClick();
		waitToast("验证码已发送至邮箱,请登录邮箱查收");
		type(bind, R.id.verification_emailinput, backend.Backend.lastCode("hong@mail.example"));
		bind.findViewById(R.id.saveEmail).performClick();
		waitFor(bind::isFinishing);
		waitFor(() -> text(setting, R.id.bind_emailinfo).equals("hong@mail.example"));
	}

	@Test
	public void changeParentMobile() throws Exception {
		SettingActivity setting = profile("xiaohong", "222222");
		ModifyParentMobileActivity modify = open(setting, R.id.parentmobile_layout, ModifyParentMobileActivity.class);
		type(modify, R.id.parentmobile_editText, "13900000002");
		modify.findViewById(R.id.saveTextView).performClick();
		waitToast("保存成功");
		assertTrue(modify.isFinishing());
		waitFor(() -> text(setting, R.id.parentphone_info).equals("13900000002"));
	}

	@Test
	public void showAndShareMyQrCode() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SettingActivity setting = profile("xiaoming", "111111");
		MyQcodeActivity qcode = open(setting, R.id.qcode_layout, MyQcodeActivity.class);
		assertEquals("小明", text(qcode, R.id.qhead_name));
		ImageView img = qcode.findViewById(R.id.qcode_img);
		waitFor(() -> img.getDrawable() instanceof BitmapDrawable);
		// The QR bitmap appears asynchronously; once it is set, its width must be 200.
		assertEquals(200, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());

		// The property is set only around the share and cleared in finally, so no other test
		// inherits it.
		System.setProperty("sharesdk.Wechat.userId", "wx-1");
		try {
			qcode.findViewById(R.id.shareqcodecontent).performClick();
			qcode.shareQcodePopupWindow.getContentView().findViewById(R.id.share_wechat).performClick();
			waitToast("分享成功");
		} finally {
			System.clearProperty("sharesdk.Wechat.userId");
		}
	}

	@Test
	public void logOut() throws Exception {
		SettingActivity setting = profile("xiaoming", "111111");
		setting.findViewById(R.id.exit_mybtn).performClick();
		waitFor(setting::isFinishing);
		Intent next = shadowOf(setting).getNextStartedActivity();
		assertEquals(FragmentMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("0", next.getStringExtra("flag"));
		// Logout leaves "0" as the stored sessionkey.
		assertEquals("0", setting.getSharedPreferences("userInfo", 0).getString("sessionkey", null));
		// A 101 for the old token shows the server dropped the session too, not only the app.
		assertEquals(101, post("/app/user/info", "userid=" + userId + "&token=" + token).get("success").getAsInt());
	}

	/** Taps the control and expects the toast, the screen staying open. */
	static void refused(Activity a, int control, String toast) {
		// Clearing the toasts first stops an earlier toast from satisfying the check, and it makes
		// a control that shows no toast yield null, which the withdrawal case below relies on.
		ShadowToast.reset();
		a.findViewById(control).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void emptyFieldsAreRefused() throws Exception {
		SettingActivity setting = profile("xiaohong", "222222");
		ModifyNameActivity name = open(setting, R.id.studentreal_name_layout, ModifyNameActivity.class);
		type(name, R.id.nickname_editText, "");
		refused(name, R.id.saveTextView, "昵称修改为空");
		ModifyPwdActivity pwd = open(setting, R.id.modifypwdRelativeLayout, ModifyPwdActivity.class);
		refused(pwd, R.id.saveTextView, "请输入原密码");
		// With the old password filled in, the check moves on to the missing new password.
		type(pwd, R.id.oldpwd_editText, "222222");
		refused(pwd, R.id.saveTextView, "请输入新密码");
		BindPhoneActivity phone = open(setting, R.id.bindphoneRelativeLayout, BindPhoneActivity.class);
		refused(phone, R.id.verification, "请输入手机号");
		type(phone, R.id.bindphone_editText, "12345");
		// A five-digit number fails the phone format check; saving with no code typed is refused
		// next.
		refused(phone, R.id.verification, "请输入正确的手机号");
		refused(phone, R.id.saveTextView, "请输入验证码");
		BindEmailActivity mail = open(setting, R.id.bindemailRelativeLayout, BindEmailActivity.class);
		refused(mail, R.id.saveEmail, "请填写邮箱号");
		type(mail, R.id.bindemail_editText, "hong@");
		refused(mail, R.id.verification, "请输入正确的邮箱号");
		ModifyParentMobileActivity parent = open(setting, R.id.parentmobile_layout, ModifyParentMobileActivity.class);
		refused(parent, R.id.saveTextView, "家长手机号修改为空");
		TeachCashActivity cash = open(setting, R.id.cash_layout, TeachCashActivity.class);
		type(cash, R.id.money_editText, "5");
		// An amount of 5 is refused without any toast.
		refused(cash, R.id.tx, null);
		// None of the refusals reached the server: the name and balance are unchanged.
		assertEquals("小红", info().get("NAME").getAsString());
		assertEquals(10, info().get("money").getAsInt());
	}

	@Test
	public void bindingIsRefusedWithAWrongCodeOrWhenBound() throws Exception {
		SettingActivity setting = profile("xiaohong", "222222");
		BindPhoneActivity phone = open(setting, R.id.bindphoneRelativeLayout, BindPhoneActivity.class);
		type(phone, R.id.bindphone_editText, "13700000005");
		phone.findViewById(R.id.verification).performClick();
		waitToast("短信验证码已发送");
		// A one-digit code can never match the six-digit code that was sent.
		type(phone, R.id.verification_phoneinput, "0");
		phone.findViewById(R.id.saveTextView).performClick();
		waitToast("验证码错误");
		assertFalse(phone.isFinishing());
		BindEmailActivity mail = open(setting, R.id.bindemailRelativeLayout, BindEmailActivity.class);
		type(mail, R.id.bindemail_editText, "hong@mail.example");
		mail.findViewById(R.id.verification).performClick();
		waitToast("验证码已发送至邮箱,请登录邮箱查收");
		type(mail, R.id.verification_emailinput, "0");
		mail.findViewById(R.id.saveEmail).performClick();
		waitToast("验证码错误");
		// Both failed bindings leave the stored phone and mail empty.
		assertEquals("", info().get("SAFEPHONE").getAsString() + info().get("SAFEEMAIL").getAsString());

		// xiaoming already has a bound phone and mail, so both rows only toast and open no screen.
		SettingActivity bound = profile("xiaoming", "111111");
		bound.findViewById(R.id.bindphoneRelativeLayout).performClick();
		assertEquals("已绑定手机", ShadowToast.getTextOfLatestToast());
		bound.findViewById(R.id.bindemailRelativeLayout).performClick();
		assertEquals("已绑定邮箱", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(bound).getNextStartedActivity());
	}
}
