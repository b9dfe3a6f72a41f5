/*
 * Lets the user set or change a parent's phone number. initWidget shows the avatar and name from
 * the intent extras and prefills the box from the "parentInfo" preferences. widgetClick rejects an
 * empty box and otherwise calls modifyParentMobile with the user id and session key from
 * "userInfo". After the server confirms, the number is written back to "parentInfo", a broadcast
 * announces the change and the screen closes. The next visit therefore prefills the box with the
 * value the server accepted.
 */
package com.talbetec.qingyingbang.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class ModifyParentMobileActivity extends BaseActivity {
	@BindView(id = R.id.headphoto)
	ImageView headphoto;

	@BindView(id = R.id.nickName)
	TextView nickName;

	@BindView(id = R.id.parentmobile_editText)
	EditText parentmobile_editText;

	@BindView(id = R.id.saveTextView, click = true)
	TextView saveTextView;

	@BindView(id = R.id.fanhui, click = true)
	ImageView fanhui;

	private SharedPreferences share;
	/**
	 * Holds the last parent number the server confirmed. It is read in initWidget and written only
	 * after a successful save.
	 */
	private SharedPreferences parentShare;

	@Override
	public void setRootView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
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
		setContentView(R.layout.modify_parentmobile);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.saveTextView:
			// When no session is stored, both values default to "0" and are still sent.
			String session_key = share.getString("sessionkey", "0");
			String userId = share.getString("userId", "0");
			// Only an exactly empty box is blocked, and the number is not checked for format
			// before it is sent.
			if (parentmobile_editText.getText().toString().equals("")) {
				ViewInject.toast("家长手机号修改为空");
				break;
			}
			modifyParentMobile(parentmobile_editText.getText().toString(),
					userId, session_key);
			break;
		case R.id.fanhui:
			finish();
			break;
		default:
			break;
		}
		super.widgetClick(v);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// share and parentShare must both be opened here before widgetClick or the save callback
		// uses them.
		share = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		parentShare = getSharedPreferences("parentInfo", Context.MODE_PRIVATE);
		saveTextView.setOnClickListener(this);
		fanhui.setOnClickListener(this);
		saveTextView.setOnClickListener(this);

		// This needs the launching intent to carry extras, since getExtras() returns null without
		// them.
		ImageLoader.getInstance().displayImage(
				getIntent().getExtras().getString("photoUrl"), headphoto);
		nickName.setText(getIntent().getExtras().getString("nickName"));

		// The box is empty when no parent number has been saved yet.
		parentmobile_editText.setText(parentShare.getString("parentmobile", ""));
	}

	/**
	 * parentmobile is final so that the anonymous callback can store it after the server replies.
	 */
	private void modifyParentMobile(final String parentmobile, String userId,
			String sessionkey) {
		HttpConfig config = new HttpConfig();
		config.cacheTime = 20000;
		final KJHttp client = new KJHttp(config);
		HttpParams params = new HttpParams();
		params.put("userid", userId);
		params.put("parentPhone", parentmobile);
		params.put("token", sessionkey);
		client.post("https://app.backend.example/app/account/bindParentPhone",
				params, new HttpCallBack() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							// The success field is read as a string. "101" shows the server's msg,
							// "true" saves and closes, and any other value such as "false" does
							// nothing, leaving the screen open without a toast.
							if (jsonObject.getString("success").equals("101")) {
								ViewInject.toast(jsonObject.get("msg")
										.toString());
							} else if (jsonObject.getString("success").equals(
									"true")) {
								ViewInject.toast("保存成功");
								// The number is cached locally only after the server accepts it,
								// so the prefill never shows a number that was rejected.
								parentShare.edit()
										.putString("parentmobile", parentmobile)
										.commit();
								// 发送广播，更新家长手机号
								sendBroadcast(new Intent(
										"com.talbetec.lywx.parentphone.change")
										.putExtra("what", 1));
								// The screen finishes only on the "true" branch, so the user can
								// correct the number after a "101" reply.
								finish();
							}
						} catch (Exception e) {
							// A body that is not JSON, or one with no success key, ends here with
							// only a stack trace.
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
					}
				});
	}
}
