/*
 * Lets the signed-in user change their password. initWidget shows the avatar and name from the
 * intent extras, opens the "userInfo" preferences and registers the activity as the click listener
 * for the save, back and two eye icons. On save, widgetClick requires both boxes to be non-empty,
 * then modifyPwd posts the trimmed old and new passwords with the stored user id and session key.
 * The reply is parsed into RegisterRetData: a false flag shows the server's message, otherwise a
 * toast is shown and the screen closes. One showPassword flag is shared by both eye icons, so a
 * tap on either one flips the same state.
 */
package com.talbetec.qingyingbang.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.bean.RegisterRetData;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class ModifyPwdActivity extends BaseActivity {
	@BindView(id = R.id.headphoto)
	ImageView headphoto;

	@BindView(id = R.id.nickName)
	TextView nickName;

	@BindView(id = R.id.oldpwd_editText)
	EditText oldpwd_editText;

	@BindView(id = R.id.newpwd_editText)
	EditText newpwd_editText;

	@BindView(id = R.id.saveTextView, click = true)
	TextView saveTextView;

	@BindView(id = R.id.fanhui, click = true)
	ImageView fanhui;

	@BindView(id = R.id.hidpwd1, click = true)
	ImageView hidpwd1;

	@BindView(id = R.id.hidpwd2, click = true)
	ImageView hidpwd2;
	/**
	 * The flag starts false and is not tied to either field, so each box's masking depends on the
	 * order of taps across both icons.
	 */
	private Boolean showPassword = false;

	private SharedPreferences share;

	@Override
	public void setRootView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (Build.VERSION.SDK_INT >= 19) {
			// 透明状态栏
			Window window = getWindow();
			window.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.modify_pwd);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.saveTextView:
			// Missing preferences give "0" for both values, which are sent as they are.
			String session_key = share.getString("sessionkey", "0");
			String userId = share.getString("userId", "0");

			// The emptiness checks run on the raw text, but the values sent are trimmed. A box
			// holding only spaces passes the check and is sent as "".
			if (oldpwd_editText.getText().toString().equals("")) {
				ViewInject.toast(getResources().getString(
						R.string.please_input_oldpwd));
				break;
			}
			if (newpwd_editText.getText().toString().equals("")) {
				ViewInject.toast(getResources().getString(
						R.string.please_input_newpwd));
				break;
			}
			// The argument order here is session key, then user id, which matches modifyPwd's
			// parameters.
			modifyPwd(oldpwd_editText.getText().toString().trim(),
					newpwd_editText.getText().toString().trim(), session_key, userId);
			break;
		case R.id.fanhui:
			finish();
			break;
		case R.id.hidpwd1:
			// Trace: the flag starts false, so the first tap on hidpwd1 takes the else branch,
			// masks the old password and sets the flag true. A following tap on either icon then
			// reveals that icon's field and sets the flag false.
			if (showPassword) {
				showPassword = !showPassword;

				oldpwd_editText
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				Editable etable = oldpwd_editText.getText();
				// Changing the transformation method can move the caret, so it is placed back
				// after the last character.
				Selection.setSelection(etable,
						oldpwd_editText.getText().toString().length());
			} else {
				showPassword = !showPassword;

				oldpwd_editText
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				Editable etable = oldpwd_editText.getText();
				Selection.setSelection(etable,
						oldpwd_editText.getText().toString().length());
			}
			break;
		case R.id.hidpwd2:
			// The same shared flag as hidpwd1 decides here whether the new-password box is
			// revealed or masked.
			if (showPassword) {
				showPassword = !showPassword;

				newpwd_editText
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				Editable etable = newpwd_editText.getText();
				// As above, this keeps the caret at the end of the new-password text.
				Selection.setSelection(etable,
						newpwd_editText.getText().toString().length());
			} else {
				showPassword = !showPassword;

				newpwd_editText
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				Editable etable = newpwd_editText.getText();
				Selection.setSelection(etable,
						newpwd_editText.getText().toString().length());
			}
			break;
		default:
			break;
		}
		// The click is passed on to the base class after it has been handled here.
		super.widgetClick(v);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// share must be opened before any save tap, because widgetClick reads the session from it.
		share = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		saveTextView.setOnClickListener(this);
		fanhui.setOnClickListener(this);
		saveTextView.setOnClickListener(this);
		hidpwd1.setOnClickListener(this);
		hidpwd2.setOnClickListener(this);

		// The intent must carry extras, because getExtras() returns null when there are none.
		ImageLoader.getInstance().displayImage(
				getIntent().getExtras().getString("photoUrl"), headphoto);
		nickName.setText(getIntent().getExtras().getString("nickName"));
	}

	/**
	 * The session key comes before the user id in this signature, and it is sent to the server as
	 * "token".
	 */
	private void modifyPwd(String oldPwd, String newPwd, String sessionkey, String userId) {
		HttpConfig config = new HttpConfig();
		final KJHttp client = new KJHttp(config);
		// The client's cache is cleared before posting, so no earlier stored response is involved
		// in this request.
		client.cleanCache();
		HttpParams params = new HttpParams();
		params.put("userid", userId);
		params.put("password", oldPwd);
		params.put("newPassword", newPwd);
		params.put("token", sessionkey);
		client.post("https://app.backend.example/app/user/updatePassword", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						Gson gson;
						try {
							gson = new Gson();
							RegisterRetData retData = new RegisterRetData();
							retData = gson.fromJson(result,
									RegisterRetData.class);
							JSONObject jsonObject = new JSONObject(result);
							// A null data object throws here and is caught below, leaving the
							// screen open.
							if (retData.getData().isSuccess() == false) {
								ViewInject.toast(retData.getData().getMsg());
								return;
							} else {
								ViewInject.toast("修改密码成功");
							}
							finish();
						} catch (Exception e) {
							// Exceptions are only printed, with no toast, so the user sees no
							// feedback when the reply cannot be parsed.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						// A transport failure is passed to the base callback only, and nothing is
						// shown here.
						super.onFailure(errorNo, strMsg);
					}
				});
	}

}
