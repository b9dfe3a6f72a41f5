/*
 * Screen for binding an email address to the logged-in account. The user enters an address and
 * taps the verification button. If StringUtils.isEmail accepts the address, a 60-second countdown
 * starts and the server is asked to mail a code. Tapping save needs both fields non-empty, then
 * posts the address, code, user id and token. A background Timer drives the countdown by sending
 * what=1 messages to a Handler that updates the visible number. On a successful bind, the address
 * is stored under "email" in "userInfo" and a broadcast is sent before the screen closes.
 */
package com.talbetec.qingyingbang.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.bean.RegisterRetData;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class BindEmailActivity extends BaseActivity{
	@BindView(id = R.id.fanhui, click = true)
	ImageView fanhui;//返回
	@BindView(id = R.id.headphoto)
	ImageView headphoto;//头像
	@BindView(id = R.id.nickName)
	TextView nickName;//名字
	@BindView(id = R.id.bindemail_editText)
	EditText bindemail_editText;//邮箱
	@BindView(id = R.id.verification, click = true)
	RelativeLayout verification;//获取验证码
	@BindView(id = R.id.saveEmail, click = true)
	TextView saveEmail;//保存邮箱
	@BindView(id = R.id.verification_emailinput)
	EditText verification_emailinput;//邮箱验证码
	@BindView(id = R.id.verification_layout, click = true)
	RelativeLayout verification_layout;
	@BindView(id = R.id.verification_text_num, click = true)
	TextView verification_text_num;
	/**
	 * Seconds left on the countdown, reset to 60 when it reaches zero.
	 */
	long recLen = 60; 
	Timer timer;
	/**
	 * Created along with the activity on the main thread, so handleMessage runs there. This is why
	 * the timer task posts a message instead of touching the views itself.
	 */
	final Handler handler = new Handler(){
           public void handleMessage(Message msg){
        	   switch(msg.what){
        	   case 1:
        		   recLen--;
        		   verification_text_num.setText(recLen+"");
        		   // On the sixtieth tick the count reaches 0. The timer is cancelled, so no
        		   // further messages arrive, the countdown view is hidden, and recLen is ready
        		   // for the next request.
        		   if(recLen <= 0){
        			   timer.cancel();
        			   verification_layout.setVisibility(View.GONE);
        			   recLen = 60;
        		   }
        	   }
        	   super.handleMessage(msg);
           }
		
	};
	

	
	@Override
	public void setRootView() {
		super.setRootView();
		// Window features must be requested before setContentView, which is why this runs ahead of
		// the layout being set.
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
		setContentView(R.layout.bind_email);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		fanhui.setOnClickListener(this);
		saveEmail.setOnClickListener(this);
		verification.setOnClickListener(this);
		 // Expects the launching intent to carry extras with "photoUrl" and "nickName";
		 // getExtras() returning null would throw here.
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
		case R.id.saveEmail:// 保存邮箱
			// Only emptiness is checked at save time; the address format is checked only when a
			// code is requested.
			if(StringUtils.isEmpty(bindemail_editText.getText().toString())){
				ViewInject.toast("请填写邮箱号");
				return;
			}
			if(StringUtils.isEmpty(verification_emailinput.getText().toString())){
				ViewInject.toast("请输入验证码");
				return;
			}
			bindEmail();
			break;
		case R.id.verification:// 获取验证码
			if(StringUtils.isEmail(bindemail_editText.getText().toString())){
				// The daemon flag means the timer thread does not keep the process alive.
				timer = new Timer(true);
				TimerTask task = new TimerTask(){
					public void run(){
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
						
					}
				};
				// The first tick fires after one second and then once per second, so 60 ticks take
				// the display from 59 down to 0 over about a minute.
				timer.schedule(task,1000,1000);
				verification_layout.setVisibility(View.VISIBLE);
				// The countdown starts before the request is sent and is not stopped if the
				// request fails.
				getMailVerityCode();
			}else{
				ViewInject.toast("请输入正确的邮箱号");
			}
			break;

		}
	}
	
	
	//调用绑定邮箱接口
		private void bindEmail() {

			HttpConfig config = new HttpConfig();
			KJHttp kjh = new KJHttp(config);
			kjh.cleanCache();
			HttpParams params = new HttpParams();
			// Missing keys default to "0", which is then sent as the user id and token.
			SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
			String session_key = settings.getString("sessionkey", "0");
			String userId = settings.getString("userId", "0");
			params.put("mail", bindemail_editText.getText().toString());
			params.put("yzm", verification_emailinput.getText().toString());
			params.put("userid", userId);
			params.put("token",session_key);
			kjh.post("https://api.service.example/app/account/bindEmail", params,
					new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							
							try {
								Gson gson = new Gson();
								RegisterRetData data = new RegisterRetData();
								data = gson.fromJson(t, RegisterRetData.class);
								// A refused bind shows the server message and also closes the
								// screen, so the user must reopen it to retry.
								if (!data.getData().isSuccess()) {
									ViewInject.toast(data.getData().getMsg());
									finish();
									return;
								} else {
									SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
									settings.edit().putString("email", bindemail_editText.getText().toString()).commit();
									// Notifies listeners for this action with what=1 that account
									// details changed; the phone screen sends the same action and
									// extra.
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
		
		//验证码接口
		private void getMailVerityCode() {
			SharedPreferences pref = getSharedPreferences("userInfo", MODE_PRIVATE);
			String session_key = pref.getString("sessionkey", "0");
			HttpConfig config = new HttpConfig();
			KJHttp kjh = new KJHttp(config);
			kjh.cleanCache();
			HttpParams params = new HttpParams();
			params.put("mail", bindemail_editText.getText().toString());
			// Unlike the bind call, this request sends only the address, type "0" and the token,
			// with no user id.
			params.put("type", "0");
			params.put("token", session_key);
			kjh.post("https://api.service.example/app/user/sendMailMassage", params,
					new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							try {
								Gson gson = new Gson();
								RegisterRetData data = new RegisterRetData();
								data = gson.fromJson(t, RegisterRetData.class);
								// A refused code request closes the screen while the countdown is
								// still running.
								if (!data.getData().isSuccess()) {
									ViewInject.toast(data.getData().getMsg());
									finish();
									return;
								} else {
									ViewInject.toast("验证码已发送至邮箱,请登录邮箱查收");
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
		}



}
