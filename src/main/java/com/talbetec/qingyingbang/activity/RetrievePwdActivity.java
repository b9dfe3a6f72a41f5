/*
 * Runs a three-step password reset screen: the user enters a mobile number or email, requests a
 * verification code, then enters that code with a new password. Clicks on bound views reach
 * widgetClick, which advances the step indicator and shows or hides layouts and buttons.
 * getPhoneVerityCode validates the input, moves the display to step two and posts a send-code
 * request to a phone or mail endpoint. registInfo later posts the code and new password to the
 * matching endpoint. On a successful reset it opens LoginActivity and finishes this activity.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.bean.FindPwdRetData;
import com.talbetec.qingyingbang.bean.RegisterRetData;
import com.talbetec.qingyingbang.util.CommonMethod;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class RetrievePwdActivity extends KJActivity {

    @BindView(id = R.id.phone_relativeLayout)
    RelativeLayout phone_relativeLayout;
    @BindView(id = R.id.yzm_relativeLayout)
    RelativeLayout yzm_relativeLayout;
    @BindView(id = R.id.pwd_relativeLayout)
    RelativeLayout pwd_relativeLayout;
    @BindView(id = R.id.one_step_circle)
    TextView one_step_circle;
    @BindView(id = R.id.second_step_txt)
    TextView second_step_txt;
    @BindView(id = R.id.third_step_circle, click = true)
    TextView third_step_circle;
    @BindView(id = R.id.first_step_txt)
    TextView first_step_txt;
    @BindView(id = R.id.third_step_txt)
    TextView third_step_txt;
    @BindView(id = R.id.next_step, click = true)
    Button next_step;
    @BindView(id = R.id.finish_step, click = true)
    Button finish_step;
    @BindView(id = R.id.get_yzm, click = true)
    Button get_yzm;
    @BindView(id = R.id.mail_regist, click = true)
    TextView mail_regist;
    @BindView(id = R.id.loginTextView, click = true)
    TextView loginTextView;
    @BindView(id = R.id.second_step_circle, click = true)
    TextView second_step_circle;
    @BindView(id = R.id.fanhui, click = true)
    ImageView fanhui;
    @BindView(id = R.id.phone_editText)
    EditText phone_editText;
    @BindView(id = R.id.yzm_editText)
    EditText yzm_editText;
    @BindView(id = R.id.pwd_editText)
    EditText pwd_editText;
    @BindView(id = R.id.back,click = true)
    ImageView back;


    /**
     * KJActivity calls this to build the window, so every window feature and flag is set here
     * before the layout is attached.
     */
    @Override
    public void setRootView() {

        // requestWindowFeature must run before setContentView below, because Android throws once
        // content has been set; portrait orientation is locked at the same time.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //透明状态栏和导航栏


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        
        // These flags are added on every API level, making the status and navigation bars
        // translucent so the layout draws behind them.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        setContentView(R.layout.find_phonepwd);

    }

    /**
     * Dispatches each click by view id; the parent widgetClick is still called after the switch
     * for every id, including ones handled here.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

            case R.id.fanhui:

                finish();
                break;
            case R.id.loginTextView:                //登陆
                // The login screen is opened on top without finishing this activity, so pressing
                // back returns to the reset flow.
                Intent intent = new Intent(RetrievePwdActivity.this, LoginActivity.class);
                startActivity(intent);

                break;
            case R.id.get_yzm:                        //获取验证码
                getPhoneVerityCode();
                break;
            // Moves straight to step three without contacting the server: the code typed so far is
            // only checked when the reset request in registInfo is sent.
            case R.id.next_step:                        //下一步
                one_step_circle.setBackgroundResource(R.drawable.register_step_tip_shape_normal);
                second_step_circle.setBackgroundResource(R.drawable.register_step_tip_shape_normal);
                third_step_circle.setBackgroundResource(R.drawable.register_step_tip_shape);

                first_step_txt.setTextColor(getResources().getColor(R.color.t1));
                second_step_txt.setTextColor(getResources().getColor(R.color.t1));
                third_step_txt.setTextColor(getResources().getColor(R.color.t));

                // Only the finish button and the password layout stay visible; the phone and code
                // fields are hidden, but their text is kept and read again by registInfo.
                get_yzm.setVisibility(View.GONE);
                next_step.setVisibility(View.GONE);
                finish_step.setVisibility(View.VISIBLE);

                phone_relativeLayout.setVisibility(View.GONE);
                yzm_relativeLayout.setVisibility(View.GONE);
                pwd_relativeLayout.setVisibility(View.VISIBLE);

                mail_regist.setVisibility(View.GONE);
                break;
            // registInfo reads the phone/email, code and password fields at the moment of the tap.
            case R.id.finish_step:                //完成
                registInfo();

                break;
            case R.id.mail_regist:                    //邮箱认证
                Intent mintent = new Intent(RetrievePwdActivity.this, MailRegisterActivity.class);
                startActivity(mintent);
                break;
            default:
                break;
        }
        super.widgetClick(v);
    }

    /**
     * The parent initWidget runs first, then this activity is set as the click listener so taps on
     * these views reach widgetClick.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        loginTextView.setOnClickListener(this);
        get_yzm.setOnClickListener(this);
        next_step.setOnClickListener(this);
        finish_step.setOnClickListener(this);
        mail_regist.setOnClickListener(this);
        second_step_circle.setOnClickListener(this);
        third_step_circle.setOnClickListener(this);
        fanhui.setOnClickListener(this);

    }

    /**
     * The field is read again on each check, so all checks and the request use the current text.
     */
    private void getPhoneVerityCode() {

        // Emptiness is checked first, then that the input is a mobile number or an email.
        if (StringUtils.isEmpty(phone_editText.getText().toString())) {
            ViewInject.toast("请输入手机号/邮箱");
            return;
        }
        // Input is rejected only if it passes neither CommonMethod check; either one passing is
        // enough to continue.
        if (!CommonMethod.isMobileNO(phone_editText.getText().toString()) && !CommonMethod.isEmail(phone_editText.getText().toString())) {
            ViewInject.toast("请输入正确的手机号/邮箱");
            return;
        }

        // The step indicator and layouts switch to step two before the input is classified.
        one_step_circle.setBackgroundResource(R.drawable.register_step_tip_shape_normal);
        second_step_circle.setBackgroundResource(R.drawable.register_step_tip_shape);
        third_step_circle.setBackgroundResource(R.drawable.register_step_tip_shape_normal);

        first_step_txt.setTextColor(getResources().getColor(R.color.t1));
        second_step_txt.setTextColor(getResources().getColor(R.color.t));
        third_step_txt.setTextColor(getResources().getColor(R.color.t1));

        get_yzm.setVisibility(View.GONE);
        next_step.setVisibility(View.VISIBLE);

        phone_relativeLayout.setVisibility(View.GONE);
        yzm_relativeLayout.setVisibility(View.VISIBLE);

        // Once the display is on step two, the get-code and mail buttons are hidden, so the code
        // can only be requested again after returning to step one.
        mail_regist.setVisibility(View.GONE);

        // If no session key has been stored, the literal "0" is sent as the token.
        SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String session_key = sp.getString("sessionkey", "0");


        // A new KJHttp client is built for each request and its cache is cleared, so a cached
        // reply is not reused for a repeated send.
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        // The mobile check is tested first, so input that both checks accept takes the phone
        // branch.
        if (CommonMethod.isMobileNO(phone_editText.getText().toString())) {
            //获取验证码
            params.put("phone", phone_editText.getText().toString());
            params.put("type", "1");
            params.put("token", session_key);
            // The reply is mapped onto RegisterRetData; a reply without a data object throws
            // inside the try, which only prints the stack trace, so the user sees no message.
            kjh.post("https://api.service.example/app/user/sendPhoneMessag", params, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        Gson gson = new Gson();
                        RegisterRetData retData = new RegisterRetData();
                        retData = gson.fromJson(t, RegisterRetData.class);


                        JSONObject jsonObject = new JSONObject(t);

                        // When the server reports failure, its own message is shown; otherwise a
                        // fixed confirmation is shown.
                        if (!retData.getData().isSuccess()) {
                            ViewInject.toast(retData.getData().getMsg());
                        } else {
                            ViewInject.toast("短信验证码已发送");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    ViewInject.toast(strMsg);
                }
            });
        } else if (CommonMethod.isEmail(phone_editText.getText().toString())) {     //邮箱
            params.put("mail", phone_editText.getText().toString());
            params.put("type", "1");
            params.put("token", session_key);
            // The email branch posts the same type and token under a mail key to the mail
            // endpoint.
            kjh.post("https://api.service.example/app/user/sendMailMassage", params, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        Gson gson = new Gson();
                        RegisterRetData retData = new RegisterRetData();
                        retData = gson.fromJson(t, RegisterRetData.class);


                        JSONObject jsonObject = new JSONObject(t);

                        // Parsing and error handling match the phone branch; only the confirmation
                        // text differs.
                        if (!retData.getData().isSuccess()) {
                            ViewInject.toast(retData.getData().getMsg());
                        } else {
                            //success
                            ViewInject.toast("验证码已发送至邮箱,请登录邮箱查收");
                        }

                    } catch (Exception e) {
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

    /**
     * No field is validated here, so empty code or password text is sent as is and left to the
     * server to reject.
     */
    private void registInfo() {

        // As in getPhoneVerityCode, a new client with a cleared cache is used for this request.
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();

        SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String session_key = sp.getString("sessionkey", "0");


        // The phone request is sent for any input that is not an email. Unlike the send-code calls,
        // it carries no token.
        HttpParams params = new HttpParams();
        params.put("phone", phone_editText.getText().toString());
        params.put("yzm", yzm_editText.getText().toString());
        params.put("password", pwd_editText.getText().toString());
        params.put("type", "1");
        //手机号设置新密码
        if (!CommonMethod.isEmail(phone_editText.getText().toString())) {
        // The phone reset reply is mapped onto FindPwdRetData; if its data object is null, nothing
        // is shown.
        kjh.post("https://api.service.example/app/user/regUserFromPhone", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    Gson gson = new Gson();
                    FindPwdRetData retData = new FindPwdRetData();
                    retData = gson.fromJson(t, FindPwdRetData.class);
                    if(retData.getData()!=null){

                        if (!retData.getData().isSuccess()) {
                            ViewInject.toast(retData.getData().getMsg());
                        } else {
                            //success
                            ViewInject.toast("设置新密码成功");

                            // After a successful reset the login screen is opened and this
                            // activity finishes, so back does not return to the reset form.
                            Intent intent = new Intent(RetrievePwdActivity.this, LoginActivity.class);

                            RetrievePwdActivity.this.startActivity(intent);
                            RetrievePwdActivity.this.finish();

                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Transport failures show the framework's message and leave the form in place for
                // another try.
                ViewInject.toast(strMsg);
            }
        });
        }

        // The same params object is reused, so the mail request also carries the phone, yzm,
        // password and type entries set earlier, with mail and token added.
        if (CommonMethod.isEmail(phone_editText.getText().toString())) {
            //邮箱注册
            params.put("mail", phone_editText.getText().toString());
            // These put calls repeat keys already set above with the same field values, so
            // password, yzm and type are sent unchanged.
            params.put("password", pwd_editText.getText().toString());
            params.put("yzm", yzm_editText.getText().toString());
            params.put("type", "1");
            params.put("token", session_key);
            // The mail reply is read through JSONObject, not a bean, with success and msg taken
            // from the top level of the reply.
            kjh.post("https://api.service.example/app/user/regUserFromMail", params, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        JSONObject jsonObject = new JSONObject(t);

                        // getBoolean throws if success is missing or not a boolean; the catch
                        // below only prints it, so no message appears.
                        if (!jsonObject.getBoolean("success")) {
                            ViewInject.toast(jsonObject.getString("msg"));
                        } else {
                            //success
                            ViewInject.toast("设置新密码成功");
                            // Success ends the same way as the phone path: the login screen opens
                            // and this activity finishes.
                            Intent intent = new Intent(RetrievePwdActivity.this, LoginActivity.class);
                            RetrievePwdActivity.this.startActivity(intent);
                            RetrievePwdActivity.this.finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    // As in the other callbacks, the error text is shown and the user stays on the
                    // password step.
                    super.onFailure(errorNo, strMsg);
                    ViewInject.toast(strMsg);
                }
            });
        }
    }

}
