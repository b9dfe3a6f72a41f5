/*
 * Screen for binding a phone number to the logged-in account, following the same two-step flow as
 * the email screen but without a countdown. The verification button checks the number with
 * FileUtil.isPhoneNum and asks the server to text a code. The save button needs both the number
 * and the code, then posts them with the user id and token read from "userInfo". On success the
 * number is stored under "phone", a change broadcast is sent and the screen closes. Server
 * refusals and request failures only show a toast and leave the screen open for another try.
 */
package com.talbetec.qingyingbang.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.bean.RegisterRetData;
import com.talbetec.qingyingbang.util.FileUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class BindPhoneActivity extends BaseActivity{
	@BindView(id = R.id.fanhui, click = true)
	ImageView fanhui;//返回
	@BindView(id = R.id.headphoto)
	ImageView headphoto;//头像
	@BindView(id = R.id.nickName)
	TextView nickName;//名字
	@BindView(id = R.id.bindphone_editText)
	EditText bindphone_editText;//手机号
	@BindView(id = R.id.verification, click = true)
	RelativeLayout verification;//获取验证码
	@BindView(id = R.id.saveTextView, click = true)
	TextView saveTextView;//保存手机号
	@BindView(id = R.id.verification_phoneinput)
	EditText verification_phoneinput;//手机验证码


	
	@Override
	public void setRootView() {
		super.setRootView();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (android.os.Build.VERSION.SDK_INT >= 19) { // 高于4.4版本，顶部导航栏兼容
			Window window = this.getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.bind_phone);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		fanhui.setOnClickListener(this);
		verification.setOnClickListener(this);
		saveTextView.setOnClickListener(this);
		 // Expects "photoUrl" and "nickName" extras from the launching intent; getExtras()
		 // returning null would throw here.
		 ImageLoader.getInstance().displayImage(getIntent().getExtras().getString("photoUrl"), headphoto);
		 nickName.setText(getIntent().getExtras().getString("nickName"));
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

		switch (v.getId()) {
		case R.id.fanhui://返回
			finish();
			break;
		case R.id.verification:// 获取验证码
			// Validation happens inside getPhoneVerityCode, so this tap can end in a toast without
			// any request being sent.
			getPhoneVerityCode();
			break;
		case R.id.saveTextView:// 保存手机号
			if(StringUtils.isEmpty(bindphone_editText.getText().toString())){
				ViewInject.toast("请输入手机号");
				return;
			}
			if(StringUtils.isEmpty(verification_phoneinput.getText().toString())){
				ViewInject.toast("请输入验证码");
				return;
			}
			bindPhone();
			break;
		}
	}
	private void  getPhoneVerityCode(){
		if(StringUtils.isEmpty(bindphone_editText.getText().toString())){
			ViewInject.toast("请输入手机号");
			return;
		}
			// The empty check above returns early, so FileUtil.isPhoneNum only ever receives a
			// non-empty string.
			if(FileUtil.isPhoneNum(bindphone_editText.getText().toString())){
				HttpConfig config = new HttpConfig();
				KJHttp kjh = new KJHttp(config);
				kjh.cleanCache();
				HttpParams params = new HttpParams();
				params.put("phone", bindphone_editText.getText().toString());
				// Sends the type as an int 0, with neither token nor user id, unlike the email
				// code request, which sends a string "0" and a token.
				params.put("type", 0);
				kjh.post("https://api.service.example/app/user/sendPhoneMessag", params,
						new HttpCallBack() {
							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
								try {
									Gson gson = new Gson();
									RegisterRetData data = new RegisterRetData();
									data = gson.fromJson(t, RegisterRetData.class);
									// A refused request only shows the server message; the screen
									// stays open, unlike the email screen, which closes.
									if (!data.getData().isSuccess()) {
										ViewInject.toast(data.getData().getMsg());
									} else {
										ViewInject.toast("短信验证码已发送");
									}
								}catch (Exception e){
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int errorNo, String strMsg) {
								super.onFailure(errorNo, strMsg);
								
								ViewInject.toast(strMsg);
							}
						});
			}else{
				ViewInject.toast("请输入正确的手机号");
			}
	}
	
	//调用绑定手机号接口
			private void bindPhone() {

				HttpConfig config = new HttpConfig();
				KJHttp kjh = new KJHttp(config);
				kjh.cleanCache();
				HttpParams params = new HttpParams();
				// Missing keys default to "0", which is then sent as the user id and token.
				SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
				String session_key = settings.getString("sessionkey", "0");
				String userId = settings.getString("userId", "0");
				params.put("userid", userId);
				params.put("phone", bindphone_editText.getText().toString());
				params.put("yzm", verification_phoneinput.getText().toString());
				params.put("token",session_key);
				kjh.post("https://api.service.example/app/account/bindPhone", params,
						new HttpCallBack() {
							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
								try {
									Gson gson = new Gson();
									RegisterRetData data = new RegisterRetData();
									data = gson.fromJson(t, RegisterRetData.class);
									// A refused bind keeps the entered number and code, so the
									// user can correct them and save again.
									if (!data.getData().isSuccess()) {
										ViewInject.toast(data.getData().getMsg());
										return;
									} else {
										SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
										// The number is saved locally only after the server
										// confirms the bind.
										settings.edit().putString("phone", bindphone_editText.getText().toString()).commit();
										// Uses the same action and what=1 extra as the email
										// screen, so one listener can refresh after either
										// binding.
										sendBroadcast(new Intent("com.talbetec.lywx.phone.change").putExtra("what", 1));
										finish();
									}
								}catch (Exception e){
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int errorNo, String strMsg) {
								super.onFailure(errorNo, strMsg);
								
								// Network or HTTP failures show the library's message and keep the
								// screen open.
								ViewInject.toast(strMsg);
							}
						});
			}



}
