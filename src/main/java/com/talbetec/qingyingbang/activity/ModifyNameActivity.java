/*
 * Lets the signed-in user change their display name. initWidget fills the avatar, the current-name
 * label and the edit box from the launching intent's extras, and opens the "userInfo" preferences
 * that hold the session. When save is tapped, widgetClick checks the box and calls modifyNickName,
 * which posts the name with the stored user id and session key. The reply is parsed into
 * RegisterRetData: a false success flag shows the server's message and keeps the screen open,
 * otherwise a toast is shown and the activity finishes.
 */
package com.talbetec.qingyingbang.activity;

import android.content.Context;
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

public class ModifyNameActivity extends BaseActivity {
	@BindView(id = R.id.headphoto)
	ImageView headphoto;

	@BindView(id = R.id.nickName)
	TextView nickName;

	@BindView(id = R.id.nickname_editText)
	EditText nickname_editText;

	@BindView(id = R.id.saveTextView, click = true)
	TextView saveTextView;

	@BindView(id = R.id.fanhui, click = true)
	ImageView fanhui;

	private SharedPreferences share;

	@Override
	public void setRootView() {
		// Window features have to be requested before setContentView, which is why that call comes
		// last in this method.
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
		// Translucent navigation, like translucent status, lets the layout draw behind the system
		// bars.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.modify_name);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.saveTextView:
			// When the preferences have no stored session, both values fall back to "0" and are
			// sent as they are.
			String session_key = share.getString("sessionkey", "0");
			String userId = share.getString("userId", "0");
			// Only the exact empty string is rejected, so a name made of spaces passes and is sent
			// untrimmed.
			if (nickname_editText.getText().toString().equals("")) {
				ViewInject.toast("昵称修改为空");
				break;
			}
			modifyNickName(nickname_editText.getText().toString(), userId,
					session_key);
			break;
		case R.id.fanhui:
			finish();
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
		// widgetClick reads from share, so it must be opened before any tap can arrive.
		share = getSharedPreferences("userInfo", Context.MODE_PRIVATE);

		saveTextView.setOnClickListener(this);
		fanhui.setOnClickListener(this);
		saveTextView.setOnClickListener(this);

		// The intent is expected to carry extras, because getExtras() returns null when it has
		// none and both lookups here would then throw.
		ImageLoader.getInstance().displayImage(
				getIntent().getExtras().getString("photoUrl"), headphoto);
		nickName.setText(getIntent().getExtras().getString("nickName"));

		// The box starts with the current name, so the user edits it rather than retyping it.
		nickname_editText.setText(getIntent().getExtras().getString("nickName"));
	}

	private void modifyNickName(String nickname, String userId, String sessionkey) {
		HttpConfig config = new HttpConfig();
		config.cacheTime = 20000;
		final KJHttp client = new KJHttp(config);
		HttpParams params = new HttpParams();
		params.put("userid", userId);
		params.put("name", nickname);
		params.put("token", sessionkey);
		// The stored session key is sent under the parameter name "token".
		client.post("https://app.backend.example/app/account/updateUsername", params, new HttpCallBack() {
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
							// A reply whose data object is missing makes getData() return null,
							// and the exception is caught below.
							if (retData.getData().isSuccess() == false) {
								ViewInject.toast(retData.getData().getMsg());
								return;
							} else {
								ViewInject.toast("修改昵称成功");
							}
							finish();
						} catch (Exception e) {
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
