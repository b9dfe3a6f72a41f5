/*
 * Handles sign-in with an account and password, or through QQ or WeChat via ShareSDK. On success
 * it stores the session in the "userInfo" preferences and opens FragmentMainActivity. Each attempt
 * shows a loading dialog held in MyDialog, then either posts the credentials with KJHttp or asks a
 * ShareSDK platform for the user's profile, whose callbacks call loginQQ or loginWeiXin. Server
 * replies and platform callback errors reach mHandler as a Message whose what is 1 for a password
 * reply, 2 for a third-party reply and 3 for text to show. A stored user id found at startup skips
 * the screen.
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

import java.util.HashMap;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

@SuppressWarnings("deprecation")
public class LoginActivity extends KJActivity implements IWXAPIEventHandler, PlatformActionListener {

    @BindView(click = true, id = R.id.QQ_login)
    RelativeLayout QQ_login;
    @BindView(click = true, id = R.id.Wechat_login)
    RelativeLayout Wechat_login;
    @BindView(id = R.id.account_edit)
    EditText account_edit;
    @BindView(id = R.id.password)
    EditText password;
    @BindView(click = true, id = R.id.hidpwd)
    ImageView hidpwd;
    @BindView(click = true, id = R.id.login)
    RelativeLayout login;
    @BindView(click = true, id = R.id.forget_lable)
    Button forget_lable;
    @BindView(click = true, id = R.id.fanhui)
    ImageView fanhui;
    @BindView(click = true, id = R.id.registerTextView)
    TextView registerTextView;

    /**
     * Created in setRootView, so its messages are handled on the thread that built the activity;
     * network and platform callbacks post here instead of touching views directly.
     */
    private Handler mHandler;

    /**
     * Loading dialog for the current attempt, replaced on every login click and dismissed by the
     * handler or the failure callbacks; it is null until the first click creates it.
     */
    Dialog MyDialog;
    /**
     * Assigned in initWidget; the handler writes the session into it after a successful reply.
     */
    private SharedPreferences share;

    /**
     * qq is fetched once in initData, while wx is fetched again on every WeChat click.
     */
    Platform qq, wx;
    private IWXAPI apid;

    @Override
    public void initData() {
        super.initData();
        // Asks ShareSDK to clear cookies when authorizing, and the QQ account is dropped, so each
        // QQ login begins a fresh authorization instead of reusing a cached one.
        ShareSDK.removeCookieOnAuthorize(true);

        qq = ShareSDK.getPlatform(this, QQ.NAME);
        qq.removeAccount();

        wx = ShareSDK.getPlatform(this, Wechat.NAME);
    }

    @Override
    public void setRootView() {
        // Locks the screen to portrait and removes the title bar; both must run before
        // setContentView below.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全透明实现
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = this.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // These two flags are added regardless of the SDK check above, so status and navigation
        // bars are translucent whenever the platform honours them.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.login_layout);

        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                Gson gson = new Gson();
                // The switch dispatches on the message code: 1 carries raw JSON from password
                // login, 2 carries JSON from QQ or WeChat login, and 3 carries plain text to
                // toast.
                switch (msg.what) {
                    case 1:
                        LoginRetData data = new LoginRetData();
                        // The dialog is dismissed before parsing, so a malformed reply that throws
                        // inside the try still clears the loading state; the exception is only
                        // printed.
                        MyDialog.dismiss();
                        try {
                            data = gson.fromJson((String) msg.obj, LoginRetData.class);
                            // On success five keys are committed synchronously: token, user id,
                            // the typed account text (untrimmed, unlike the value sent), teacher
                            // role and a formatted login time.
                            if (data.getData().isSuccess()) {
                                // 登录成功
                                share.edit().putString("sessionkey", data.getData().getToken())
                                        .putString("userId", data.getData().getUserid())
                                        .putString("username", account_edit.getText().toString())
                                        .putInt("role", data.getData().getIsTeacher())
                                        .putString("sessionTime", TimeUtil.parserMillisTime(System.currentTimeMillis()))
                                        .commit();
                                Intent intent = new Intent(LoginActivity.this, FragmentMainActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("flag", "0");
                                intent.putExtras(bundle);
                                startActivity(intent);
                                // Finishing removes the login screen from the back stack, so Back
                                // from the main screen does not return here.
                                finish();
                            } else {
                                MyDialog.dismiss();
                                ViewInject.toast(data.getData().getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        ThirdLoginRetData thirdloginData = new ThirdLoginRetData();
                        MyDialog.dismiss();
                        try {
                            thirdloginData = gson.fromJson((String) msg.obj, ThirdLoginRetData.class);
                            // Third-party login stores only the token and user id; username, role
                            // and sessionTime keep whatever values were saved earlier.
                            if (thirdloginData.getData().isSuccess()) {
                                // 登录成功
                                share.edit().putString("sessionkey", thirdloginData.getData().getToken())
                                        .putString("userId", thirdloginData.getData().getUserid())
                                        .commit();
                                Intent intent = new Intent(LoginActivity.this, FragmentMainActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("flag", "0");
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            } else {
                                MyDialog.dismiss();
                                ViewInject.toast(thirdloginData.getData().getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Used for platform cancel and error callbacks, for WeChat server failures and
                    // for invalid authorization; msg.obj must be non-null because toString is
                    // called on it.
                    case 3:
                        MyDialog.dismiss();
                        ViewInject.toast(msg.obj.toString());
                        break;
                }
            }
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
        // Opens the same preferences file the handler writes to.
        share = getSharedPreferences("userInfo", MODE_PRIVATE);

        // An existing session skips login: a stored userId of "42" jumps to FragmentMainActivity,
        // while "" (never logged in) or "0" keeps this screen.
        if (!share.getString("userId", "").equals("0") && !share.getString("userId", "").equals("")) {
            Intent intent = new Intent(MyApplication.getmContext(), FragmentMainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("flag", "0");
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
        super.initWidget();
    }

    /* 显示密码 */
    private Boolean showPassword = false;

    /**
     * KJFrame routes taps on the bound views here; each case returns or breaks before the super
     * call at the end.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui:
                finish();
                break;
            case R.id.registerTextView:
                Intent mmintent = new Intent(MyApplication.getmContext(), RegisterActivity.class);
                startActivity(mmintent);
                break;
            case R.id.hidpwd:
                if (!showPassword) {
                    showPassword = !showPassword;
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Changing the transformation method can move the cursor, so it is put back
                    // after the last character; with "abc" the selection goes to 3.
                    password.setSelection(password.getText().toString().length());
                } else {
                    showPassword = !showPassword;
                    // 密码隐藏
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    password.setSelection(password.getText().toString().length());
                }
                break;
            case R.id.login:
                // Checks run in order: an active network, then a valid account, then a non-empty
                // password; the verification helpers are given messages to show when a check
                // fails.
                if (CommonMethod.getActiveNetwork(MyApplication.getmContext()) != null) {
                    boolean verificationName = CommonMethod.verification(MyApplication.getmContext(), account_edit.getText().toString(),
                            getResources().getString(R.string.useraccount_or_mobile));
                    if (verificationName) {
                        boolean verificationPassword = CommonMethod.verificationNotNull(password.getText().toString(), getResources()
                                .getString(R.string.not_null_pwd), MyApplication.getmContext());
                        if (verificationPassword) {
                            // The dialog is created and shown before the request starts, because
                            // both response paths dismiss MyDialog.
                            MyDialog = createLoadingDialog(this, "");
                            MyDialog.setCancelable(false);
                            MyDialog.show();
                            requestLogin(account_edit.getText().toString().trim(), password.getText().toString().trim(),
                                    mHandler);
                            // This break is reached only after a request is sent; a failed account
                            // or password check falls through to the return below and skips
                            // super.widgetClick.
                            break;
                        }
                    }
                    return;
                } else {
                    ViewInject.toast(getResources().getString(R.string.network_error));
                }
                break;
            case R.id.forget_lable:
                Intent mintent = new Intent(MyApplication.getmContext(), RetrievePwdActivity.class);
                startActivity(mintent);
                break;
            case R.id.Wechat_login:
                // WeChat re-fetches its platform here, while QQ uses the instance prepared in
                // initData; in both cases showUser(null) requests the signed-in user's profile,
                // and the answer arrives in onComplete, onError or onCancel.
                wx = ShareSDK.getPlatform(this, Wechat.NAME);
                if (wx == null) {
                    ViewInject.toast("无法获取wx信息");
                    return;
                } else {
                    MyDialog = createLoadingDialog(this, "");
                    // The listener is set before showUser so the result reaches this activity.
                    wx.setPlatformActionListener(this);
                    wx.SSOSetting(false);  //设置false表示使用SSO授权方式
                    wx.showUser(null);
                    MyDialog.setCancelable(false);
                    MyDialog.show();
                }
                break;
            case R.id.QQ_login:
                if (qq == null) {
                    ViewInject.toast("无法获取qq信息");
                    return;
                } else {
                    MyDialog = createLoadingDialog(this, "");
                    qq.setPlatformActionListener(this);
                    qq.SSOSetting(false);  //设置false表示使用SSO授权方式
                    qq.showUser(null);
                    MyDialog.setCancelable(false);
                    MyDialog.show();
                }
                break;
        }
        super.widgetClick(v);
    }

    // wx消除授权
    private void removeAuthorization(Platform plat) {
        // Called from onDestroy with the WeChat platform; it removes the stored account and clears
        // authorization cookies so the next launch authorizes again.
        plat.isAuthValid();
        plat.removeAccount(true);
        ShareSDK.removeCookieOnAuthorize(true);
    }

    /**
     * 得到自定义的progressDialog
     *
     * @param context
     * @param msg
     * @return
     */
    @SuppressLint("InflateParams")
    public static Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater
                .inflate(R.layout.loading_dialog, null); // 得到加载view
        // Only the inner dialog_view layout, not the inflated root, becomes the dialog's content,
        // and it is sized to wrap its content.
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        // 加载布局
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        // 提示文字

        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.loading_animation);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg); // 设置加载信息
        Dialog loadingDialog = new Dialog(context, R.style.waitDialog);
        // 创建自定义样式dialog
        loadingDialog.setCancelable(false); // 不可以用“返回键”取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // 设置布局
        return loadingDialog;

    }

    @SuppressWarnings("unused")
    private void requestLogin(String userName, String userPwd, final Handler mHandler) {
        // A second, separate progress dialog covers the request itself; it is dismissed in both
        // callbacks, while MyDialog is dismissed by the handler on success or directly on failure.
        final ProgressDialog progressDialog = ProgressDialogUtils.getProgressDialog(this,
                getResources().getString(R.string.login_hint));
        progressDialog.show();
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        // Clears KJHttp's cache so a stale response is not reused for the login post.
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        params.put("username", userName);
        params.put("password", userPwd);
        kjh.post("https://app.edu-service.example/app/user/login", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                progressDialog.dismiss();
                // The raw response text is passed unparsed as code 1; the handler does the JSON
                // decoding.
                Message msg = mHandler.obtainMessage(1, t);
                mHandler.sendMessage(msg);

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // On failure no message reaches the handler, so both dialogs are closed and the
                // error is toasted here.
                MyDialog.dismiss();
                ViewInject.toast(strMsg);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Both WeChat SDK methods are empty, so events delivered here are ignored; the login result
     * comes through the ShareSDK listener methods below.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {


    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Cancellation is posted as code 3 only while the activity is not finishing; the handler
        // then dismisses the dialog and toasts the fixed text.
        if (this != null && !LoginActivity.this.isFinishing()) {
            Message msg = new Message();
            msg.what = 3;
            msg.obj = "onCancel CallBack";
            mHandler.sendMessage(msg);

        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only a valid authorization reads the profile from the platform database; otherwise a
        // code 3 message reports the failure.
        if (platform.isAuthValid()) {
            String userId = platform.getDb().getUserId();
            String nickname = platform.getDb().getUserName();
            String platName = platform.getName();
            String unionid = platform.getDb().get("unionid");
            String userIcon = platform.getDb().getUserIcon();

            // Dispatches by platform name: "QQ" sends the id and nickname, "Wechat" also sends the
            // unionid and icon. A null user id or any other name sends no request.
            if (userId != null) {
                if (platName.equals("QQ")) {
                    loginQQ(userId, nickname);
                } else if (platName.equals("Wechat")) {
                    loginWeiXin(userId, nickname, unionid, userIcon);
                }
            }
        } else {
            Message msg = new Message();
            msg.what = 3;
            msg.obj = "onComplete CallBack";
            mHandler.sendMessage(msg);
            return;
        }
    }

    // qq登录
    void loginQQ(String openid, String nickname) {
        // The nickname is URL-encoded before being put in the parameters, so "ab c" is sent as
        // "ab+c"; if encoding throws, the nickname is left out and only the openid is sent.
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        HttpParams params = new HttpParams();
        params.put("openid", openid);
        try {
            String urlStr = java.net.URLEncoder.encode(new String(nickname.getBytes(),
                    "UTF-8"), "UTF-8");
            params.put("nickname", urlStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        kjh.get("https://app.edu-service.example/app/user/qqLogin", params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // QQ failures close the dialog and toast here instead of posting to the handler.
                MyDialog.dismiss();
                ViewInject.toast(strMsg);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // A success toast is shown before the reply is parsed; the handler still decides
                // from the JSON whether login actually succeeded.
                ViewInject.toast("登录成功");
                Message msg = mHandler.obtainMessage(2, t);
                mHandler.sendMessage(msg);
            }

        });
    }

    // 微信登录
    void loginWeiXin(String openid, String nickname, String unionid, String photo) {
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        HttpParams params = new HttpParams();
        params.put("openid", openid);
        // WeChat values are passed as they are, with no encoding step.
        params.put("nickname", nickname);
        params.put("unionid", unionid);
        params.put("photo", photo);

        kjh.get("https://app.edu-service.example/app/user/wxLogin", params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast(strMsg);
                // A failure is toasted here and also posted as code 3, whose handler dismisses the
                // dialog and shows the same text again.
                Message msg = mHandler.obtainMessage(3, strMsg);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Message msg = mHandler.obtainMessage(2, t);
                mHandler.sendMessage(msg);

            }
        });
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Both branches post code 3, so the dialog is always dismissed; while the activity is
        // still running the throwable's text is shown, otherwise a fixed text.
        if (this != null && !LoginActivity.this.isFinishing()) {
            Message msg = new Message();
            msg.what = 3;
            msg.obj = throwable.toString();
            mHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 3;
            msg.obj = "onError CallBack";
            mHandler.sendMessage(msg);
        }
    }

    /**
     * On destroy the WeChat authorization is removed.
     */
    protected void onDestroy() {
        super.onDestroy();
        removeAuthorization(wx);
    }
}
