/*
 * Runs a login screen that signs users in either with an account and password or through QQ or
 * Wechat via ShareSDK, and forwards to FragmentMainActivity when a user id is already stored.
 * Clicks arrive in widgetClick. Password login goes through requestLogin, while third-party login
 * calls ShareSDK's showUser, whose onComplete passes the platform's openid to loginQQ or
 * loginWeiXin. Network and ShareSDK results are posted to mHandler as a Message: what 1 carries
 * password-login JSON, 2 carries third-party JSON and 3 carries text to toast. The handler parses
 * the result, stores session fields in the "userInfo" preferences and starts the main activity.
 * MyDialog is the loading dialog that the login paths show before a request and that the handler
 * dismisses.
 */
package com.talbetec.qingyingbang.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.bean.LoginRetData;
import com.talbetec.qingyingbang.bean.ThirdLoginRetData;
import com.talbetec.qingyingbang.util.CommonMethod;
import com.talbetec.qingyingbang.util.MyApplication;
import com.talbetec.qingyingbang.util.ProgressDialogUtils;
import com.talbetec.qingyingbang.util.TimeUtil;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.net.URLEncoder;
import java.util.HashMap;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * Implements IWXAPIEventHandler with empty onReq and onResp, and PlatformActionListener so
 * ShareSDK authorization results come back to onCancel, onComplete and onError.
 */
public class LoginActivity1 extends BaseActivity implements IWXAPIEventHandler,
		PlatformActionListener {

	@BindView(id = R.id.account_edit)
	EditText account_edit;
	@BindView(id = R.id.password)
	EditText password;
	@BindView(id = R.id.hidpwd, click = true)
	ImageView hidpwd;
	@BindView(id = R.id.login, click = true)
	RelativeLayout login;
	@BindView(id = R.id.QQ_login, click = true)
	RelativeLayout QQ_login;
	@BindView(id = R.id.Wechat_login, click = true)
	RelativeLayout Wechat_login;
	@BindView(id = R.id.forget_lable, click = true)
	Button forget_lable;
	@BindView(id = R.id.registerTextView, click = true)
	TextView registerTextView;
	@BindView(id = R.id.fanhui, click = true)
	ImageView fanhui;

	/**
	 * Opened in initWidget on the "userInfo" file. initWidget reads userId from it to decide on
	 * auto-forwarding, and mHandler writes session fields into it.
	 */
	private SharedPreferences share;
	/**
	 * Toggled by the hidpwd click; false means the password field masks its input.
	 */
	private Boolean showPassword = false;
	/**
	 * Loading dialog shared by the login paths. A login click creates it anew, and mHandler or the
	 * failure callbacks dismiss it, so those rely on a click having created it first.
	 */
	Dialog MyDialog;

	private IWXAPI apid;
	/**
	 * Created in setRootView, so it is bound to that thread's looper. ShareSDK and HTTP callbacks
	 * post here, so parsing, preference writes and activity starts happen on that looper.
	 */
	private Handler mHandler;

	@Override
	public void initData() {
		super.initData();
		// Removes the stored QQ account and asks for cookie removal on authorize, so a QQ click
		// starts a fresh authorization rather than reusing an earlier one.
		ShareSDK.removeCookieOnAuthorize(true);
		qq = ShareSDK.getPlatform(this, QQ.NAME);
		qq.removeAccount();
		wx = ShareSDK.getPlatform(this, Wechat.NAME);
	}

	@Override
	public void setRootView() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// FLAG_TRANSLUCENT_STATUS exists from API level 19 (KitKat), hence the version check.
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 透明状态栏
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.login_layout);
		// Dispatches on msg.what: 1 is the password-login reply, 2 the QQ/Wechat login reply, 3 a
		// text to show; any other code is ignored.
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				Gson gson = new Gson();
				switch (msg.what) {
				case 1: {
					LoginRetData data = new LoginRetData();
					MyDialog.dismiss();
					try {
						data = gson.fromJson(((String) msg.obj),
								LoginRetData.class);
						// A success value of 0 means the login passed. The code stores the token,
						// user id, typed account, isTeacher as "role" and the current time
						// formatted by TimeUtil as "sessionTime", then opens the main screen with
						// flag "1".
						if (data.getSuccess() == 0) {
							share.edit()
									.putString("sessionkey", data.getData().getToken())
									.putString("userId", data.getData().getUserid())
									.putString("username",account_edit.getText().toString())
									.putInt("role",data.getData().getIsTeacher())
									.putString("sessionTime",TimeUtil.parserMillisTime(System.currentTimeMillis())).commit();
							Intent intent = new Intent(LoginActivity1.this,
									FragmentMainActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("flag", "1");
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							MyDialog.dismiss();
							ViewInject.toast(data.getMsg());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
					break;
				case 2: {
					ThirdLoginRetData thirdLoginRetData = new ThirdLoginRetData();
					MyDialog.dismiss();

					try { 
						thirdLoginRetData = gson.fromJson(((String) msg.obj),
								ThirdLoginRetData.class);
						// Success here is a boolean inside data. Only the token and user id are
						// stored, the main screen gets flag "0", and this activity finishes so
						// back does not return to it.
						if (thirdLoginRetData.getData().isSuccess()) {
							share.edit()
									.putString("sessionkey", thirdLoginRetData.getData().getToken())
									.putString("userId", thirdLoginRetData.getData().getUserid()).commit();
							Intent intent = new Intent(LoginActivity1.this,
									FragmentMainActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("flag", "0");
							intent.putExtras(bundle);
							startActivity(intent);
							LoginActivity1.this.finish();
						} else {
							MyDialog.dismiss();
							ViewInject.toast(thirdLoginRetData.getData().getMsg());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
					break;
				// Shared path for cancel, error and failure texts: it hides the loading dialog and
				// toasts the text carried in obj.
				case 3:
					MyDialog.dismiss();
					ViewInject.toast(msg.obj.toString());
					break;
				default:
					break;
				}
			};
		};
	}

	@Override
	public void initWidget() {

		login.setOnClickListener(this);
		registerTextView.setOnClickListener(this);

		fanhui.setVisibility(View.GONE);
		fanhui.setOnClickListener(this);
		hidpwd.setOnClickListener(this);
		Wechat_login.setOnClickListener(this);
		QQ_login.setOnClickListener(this);

		share = this.getSharedPreferences("userInfo", MODE_PRIVATE);

		// A stored userId other than "" or "0" counts as logged in. For example, "0" keeps the
		// user on this screen, while "123" jumps straight to the main screen with flag "0" and
		// finishes this one.
		if (!share.getString("userId", "").equals("0")&&(!share.getString("userId", "").equals(""))) {
			Intent intent = new Intent(MyApplication.getmContext(),
					FragmentMainActivity.class);
			Bundle data = new Bundle();
			data.putString("flag", "0");
			intent.putExtras(data);
			startActivity(intent);
			this.finish();
		}

		super.initWidget();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.fanhui:
			this.finish();
			break;
		case R.id.registerTextView:
			Intent mmintent = new Intent(MyApplication.getmContext(),
					RegisterActivity.class);
			startActivity(mmintent);
			break;
		case R.id.hidpwd:
			// Flips the flag and switches between plain and masked text. setSelection keeps the
			// caret at the end of the text after the switch.
			if (!showPassword) {
				showPassword = !showPassword;
				password.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				password.setSelection(password.getText().toString().length());
			} else {
				showPassword = !showPassword;
				password.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				password.setSelection(password.getText().toString().length());
			}
			break;
		case R.id.login:
			// Requires an active network, an account that passes CommonMethod.verification and a
			// non-empty password. Only then is the dialog shown, the trimmed fields sent, and the
			// break taken to reach super.widgetClick. A failed check returns early, and those
			// helpers receive the message resource to report.
			if (CommonMethod.getActiveNetwork(MyApplication.getmContext()) != null) {
				boolean isAccount = CommonMethod.verification(
						MyApplication.getmContext(), account_edit.getText()
								.toString(),
						getResources().getString(R.string.useraccount_or_mobile));
				if (isAccount) {
					boolean isPwd = CommonMethod.verificationNotNull(password
							.getText().toString(), getResources().getString(
							R.string.not_null_pwd), MyApplication.getmContext());
					if (isPwd) {
						MyDialog = createLoadingDialog(this, "");
						MyDialog.setCancelable(false);
						MyDialog.show();
						requestLogin(account_edit.getText().toString().trim(),
								password.getText().toString().trim(), mHandler);
						break;
					}
				}
				return;
			} else {
				ViewInject.toast(getResources().getString(R.string.network_error));
			}
			break;
		case R.id.forget_lable:
			Intent mintent = new Intent(MyApplication.getmContext(),
					RetrievePwdActivity.class);
			startActivity(mintent);
			break;
		case R.id.Wechat_login:
			 // The Wechat platform is fetched again on each click. showUser(null) starts
			 // authorization for the current user, and the result comes back to onComplete,
			 // onCancel or onError because this activity is set as the listener.
			 wx =  ShareSDK.getPlatform(this, Wechat.NAME);
			if(wx==null){
				ViewInject.toast("无法获取wx信息");
				return;
			}
			MyDialog = createLoadingDialog(this, "");
			wx.setPlatformActionListener(this);
			wx.SSOSetting(false);
			wx.showUser(null);
			MyDialog.setCancelable(false);
			MyDialog.show();
			break;
		case R.id.QQ_login:
			// Same flow as Wechat but reuses the QQ platform obtained in initData.
			if(qq!=null){
			MyDialog = createLoadingDialog(this, "");
			qq.setPlatformActionListener(this);
			qq.SSOSetting(false);
			qq.showUser(null);
	        MyDialog.setCancelable(false);
			MyDialog.show();
			}else{
				ViewInject.toast("无法获取qq信息");
				return;
			}
			break;
		default:
			break;
		}
		super.widgetClick(v);
	}
    
	/**
	 * Removes the stored account of the given platform and asks ShareSDK to clear cookies on the
	 * next authorize; onDestroy calls it for wx only.
	 */
	private void removeAuthorization(Platform plat) {
		plat.isAuthValid();
		plat.removeAccount(true);
		ShareSDK.removeCookieOnAuthorize(true);
	}
 
	/**
	 * Inflates loading_dialog, starts loading_animation on its image, sets msg as the tip text
	 * (callers here pass ""), and wraps dialog_view in a waitDialog-styled, non-cancelable Dialog
	 * sized to wrap its content. It returns the dialog unshown, so the caller must call show.
	 */
	@SuppressLint("InflateParams")
	public static Dialog createLoadingDialog(Context context, String msg) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.waitDialog);// 创建自定义样式dialog

		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局
		return loadingDialog;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeAuthorization(wx);
	}

	/**
	 * Shows a second ProgressDialog alongside MyDialog and posts the credentials as form fields
	 * from a fresh KJHttp whose cache is cleared. On success it hides the progress dialog and
	 * passes the raw body to the handler as what 1, and the handler then dismisses MyDialog. On
	 * failure it dismisses both dialogs and toasts the error here.
	 */
	private void requestLogin(final String userName, final String userPwd,
			final Handler mHandler) {

		final ProgressDialog progressDialog = ProgressDialogUtils
				.getProgressDialog(
						this,
						getResources().getString(R.string.login_hint));
		progressDialog.show();
		// init config
		HttpConfig config = new HttpConfig();
		final KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();

		HttpParams params = new HttpParams();
		params.put("username", userName);
		params.put("password", userPwd);
		kjh.post("https://app.service.example/app/user/login", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(final String t) {
						super.onSuccess(t);
						progressDialog.dismiss();
						Message msg = mHandler.obtainMessage(1, t);
						mHandler.sendMessage(msg);
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						MyDialog.dismiss();
						ViewInject.toast(strMsg);
						progressDialog.dismiss();

					}
				});
	}

	/**
	 * qq is set in initData; wx is set there and again on each Wechat click, and onDestroy passes
	 * wx to removeAuthorization.
	 */
	Platform qq;
	Platform wx;

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// When the activity is finishing the cancel is ignored; otherwise a what-3 message hides
		// the dialog and shows the callback text.
		if(this==null||this.isFinishing()){
			
		}else{
			Message msg = new Message();
			msg.what = 3;
			msg.obj = "onCancel CallBack";
			mHandler.sendMessage(msg);
		} 
 
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> arg2) {  
		 // Reads the openid, name, unionid and icon from the platform's stored data and dispatches
		 // on the platform name "QQ" or "Wechat". With a null openid or another name, no request
		 // is made and no message is posted.
		 if (plat.isAuthValid()) { 
			 String openid = plat.getDb().getUserId();
			 String nickname = plat.getDb().getUserName();
			 String plat_name = plat.getName();
			 String unionid = plat.getDb().get("unionid");
			 String photo = plat.getDb().getUserIcon();
			 if (openid != null) {
				 if (plat_name.equals("QQ")) {
					 loginQQ(openid,nickname); 
				 } else if (plat_name.equals("Wechat")) { 
					 loginWeiXin(openid, nickname,unionid,photo); 
	              } 
	         }  
		 }else {
			    // An invalid authorization is reported through the what-3 path.
			    Message msg = new Message();
				msg.what = 3;
				msg.obj = "onComplete CallBack";
				mHandler.sendMessage(msg);
			    }
	} 
		

	@Override
	public void onReq(BaseReq arg0) {

	}

	@Override
	public void onResp(BaseResp arg0) {

	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable t) {
		// Both branches post what 3: a finishing activity gets the fixed text, otherwise the
		// throwable's toString is shown.
		if(this==null||this.isFinishing()){
			Message msg_all = new Message();
			msg_all.what = 3;
			msg_all.obj = "onError CallBack";
			mHandler.sendMessage(msg_all); 
		}else{
			Message msg = new Message();
			msg.what = 3;
			msg.obj = t.toString();
			mHandler.sendMessage(msg);
		} 
	}

	/**
	 * Sends the openid and nickname as GET parameters. The nickname is URL-encoded as UTF-8; if
	 * encoding throws, the nickname parameter is left out and the request still goes out. On
	 * success it toasts, then posts what 2; on failure it dismisses MyDialog and toasts the error.
	 */
	void loginQQ(String openid, String nickname) {
		// init config
		HttpConfig config = new HttpConfig();
		final KJHttp kjh = new KJHttp(config);

		HttpParams params = new HttpParams();
		params.put("openid", openid);
		try {
			String urlStr = URLEncoder.encode(new String(nickname.getBytes(),"UTF-8"),"UTF-8"); 
			params.put("nickname",urlStr);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		kjh.get("https://app.service.example/app/user/qqLogin", params, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				 
				super.onFailure(errorNo, strMsg);
				MyDialog.dismiss();
				ViewInject.toast(strMsg);
			}

			public void onSuccess(String t) {
				super.onSuccess(t);
				ViewInject.toast("登录成功");
				Message msg = mHandler.obtainMessage(2, t);
				mHandler.sendMessage(msg);
			}

		});

	}

	/**
	 * Passes openid, nickname, unionid and photo unencoded. On failure it toasts and also posts
	 * what 3, which dismisses the dialog and toasts the same text again; on success it posts what
	 * 2.
	 */
	void loginWeiXin(String openid, String nickname,String unionid,String photo) {

		// init config
		HttpConfig config = new HttpConfig();
		final KJHttp kjh = new KJHttp(config);

		HttpParams params = new HttpParams();
		params.put("openid", openid);
		params.put("nickname", nickname);
		params.put("unionid", unionid);
		params.put("photo", photo);
	 
		kjh.get("https://app.service.example/app/user/wxLogin", params,
				new HttpCallBack() {
					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						ViewInject.toast(strMsg);
						Message msg = mHandler.obtainMessage(3, strMsg);
						mHandler.sendMessage(msg);
					}

					public void onSuccess(String t) {
						super.onSuccess(t);
						Message msg = mHandler.obtainMessage(2, t);
						mHandler.sendMessage(msg);
					}

				});

	}
}
