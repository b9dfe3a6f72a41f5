/*
 * Runs phone registration as a three-step form on one screen: phone number, then SMS code, then
 * password and parent phone. Tapping get_yzm validates the number and posts it. Only a reply whose
 * data reports success hides the phone row and shows the code row and the next button. next_step
 * switches to the password step without checking the code locally. finish_step posts phone, code,
 * password, parent phone, role and type together and closes the screen on success. At each switch
 * the three step circles and labels are recolored to mark the current step.
 */
package com.talbetec.qingyingbang.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.bean.RegisterRetData;
import com.talbetec.qingyingbang.util.FileUtil;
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

public class RegisterActivity extends KJActivity {
    @BindView(id = R.id.first_step_txt)
    TextView first_step_txt;
    @BindView(id = R.id.one_step_circle)
    TextView one_step_circle;
    @BindView(id = R.id.phone_editText)
    EditText phone_editText;
    @BindView(id = R.id.second_step_txt)
    TextView second_step_txt;
    @BindView(click = true, id = R.id.second_step_circle)
    TextView second_step_circle;
    @BindView(id = R.id.yzm_editText)
    EditText yzm_editText;
    @BindView(click = true, id = R.id.third_step_circle)
    TextView third_step_circle;
    @BindView(id = R.id.third_step_txt)
    TextView third_step_txt;
    @BindView(id = R.id.pwd_editText)
    EditText pwd_editText;
    @BindView(id = R.id.parentphone_editText)
    EditText parentphone_editText;
    @BindView(click = true, id = R.id.fanhui)
    ImageView fanhui;
    @BindView(click = true, id = R.id.finish_step)
    Button finish_step;

    @BindView(click = true, id = R.id.get_yzm)
    Button get_yzm;
    @BindView(click = true, id = R.id.loginTextView)
    TextView loginTextView;
    @BindView(click = true, id = R.id.next_step)
    Button next_step;
    @BindView(id = R.id.rb_student)
    RadioButton rb_student;
    @BindView(id = R.id.rb_teacher)
    RadioButton rb_teacher;
    @BindView(click = true, id = R.id.mail_regist)
    TextView mail_regist;
    @BindView(id = R.id.phone_relativeLayout)
    RelativeLayout phone_relativeLayout;
    @BindView(id = R.id.yzm_relativeLayout)
    RelativeLayout yzm_relativeLayout;
    @BindView(id = R.id.pwd_relativeLayout)
    RelativeLayout pwd_relativeLayout;

    /**
     * Set to 1 when the student button is checked and to 3 when the teacher button is checked. It
     * stays 0 until one of those listeners fires. It is read only when finish_step sends the
     * registration.
     */
    int role;
    @Override
    public void setRootView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        // The translucent status-bar flag is set explicitly only from API 19 onward.
        if (Build.VERSION.SDK_INT >= 19) {  
            Window window = getWindow();  
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,  
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
       
             }  
        //透明状态栏  
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
        //透明导航栏  
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); 
        setContentView(R.layout.register_user);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
        case R.id.back: // 返回
        	finish();
            break;
        case R.id.fanhui: // 返回
            finish();
            break;
        case R.id.loginTextView:
            // Opens the login screen while this screen stays on the back stack.
            Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
            startActivity(intent);
            break;
        // Sends the SMS code request. The form advances only inside that request's success
        // callback.
        case R.id.get_yzm:
            getPhoneVerityCode();
            break;

        // Moves to step three. Only the third circle gets the highlighted shape, and only the
        // third label gets color t. The phone and code rows and the buttons for them are hidden,
        // and the password row and finish button are shown. The entered code is not checked here.
        // It is sent with the final request.
        case R.id.next_step:
            one_step_circle.setBackgroundResource(R.drawable.register_step_tip_shape_normal);
            second_step_circle.setBackgroundResource(R.drawable.register_step_tip_shape_normal);
            third_step_circle.setBackgroundResource(R.drawable.register_step_tip_shape);
            first_step_txt.setTextColor(getResources().getColor(R.color.t1));
            second_step_txt.setTextColor(getResources().getColor(R.color.t1));
            third_step_txt.setTextColor(getResources().getColor(R.color.t));
            get_yzm.setVisibility(View.GONE);
            next_step.setVisibility(View.GONE);
            finish_step.setVisibility(View.VISIBLE);
            phone_relativeLayout.setVisibility(View.GONE);
            yzm_relativeLayout.setVisibility(View.GONE);
            pwd_relativeLayout.setVisibility(View.VISIBLE);
            mail_regist.setVisibility(View.GONE);
           break;
        case R.id.finish_step:
            // Passes the role chosen by the radio buttons, which is 0 if neither was checked.
            registInfo(role);
            break;

        case R.id.mail_regist:
            Intent mintent = new Intent(RegisterActivity.this, MailRegisterActivity.class);
            startActivity(mintent);
            break;
        default:
            break;
        }
        // Called after the switch, so the base class sees every click after this screen's own
        // handling.
        super.widgetClick(v);
    }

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
        // Both listeners act only when a button becomes checked. Unchecking does nothing, so role
        // keeps the last value set.
        rb_student.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    role=1;
                }
            }
        });
        rb_teacher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    role=3;
                }
            }
        });
    }

    private void getPhoneVerityCode() {
        // The number is checked for emptiness first and then with FileUtil.isPhoneNum. No request
        // is sent unless both checks pass.
        if (StringUtils.isEmpty(phone_editText.getText().toString())) {
            ViewInject.toast("请输入手机号");
        } else if (FileUtil.isPhoneNum(phone_editText.getText().toString()) == false) {
            ViewInject.toast("请输入正确的手机号");
        } else {

            HttpConfig config = new HttpConfig();
            KJHttp kjh = new KJHttp(config);
            kjh.cleanCache();
            HttpParams params = new HttpParams();
            params.put("phone", phone_editText.getText().toString());
            // Type 0 is sent here and again with the registration request.
            params.put("type", 0);
            kjh.post("https://app.edu-service.example/app/user/sendPhoneMessag", params, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        Gson gson = new Gson();
                        RegisterRetData ret = new RegisterRetData();
                        ret = gson.fromJson(t, RegisterRetData.class);
                        JSONObject retJson = new JSONObject(t);

                        // ret.getData() is read directly. A reply without data throws, and the
                        // catch below only prints the stack trace, so the user sees nothing.
                        if (ret.getData().isSuccess() == false) {
                            // On a rejected request the server's own message is shown and the form
                            // stays on step one.
                            ViewInject.toast(ret.getData().getMsg());
                        } else {
                            ViewInject.toast("短信验证码已发送");
                            // Moves to step two. The second circle and label are highlighted, the
                            // code row and next button are shown, and the phone row is hidden.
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
                            mail_regist.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    // Network or HTTP failures show the library's error text, and the form does
                    // not advance.
                    ViewInject.toast(strMsg);
                }
            });
        }
    }

    /**
     * Only the password is checked for emptiness and the parent phone with StringUtils.isPhone.
     * The phone and code fields are sent as they are, because they were entered in earlier steps.
     */
    private void registInfo(int role) {

        if (StringUtils.isEmpty(pwd_editText.getText().toString())) {
            ViewInject.toast("请输入密码");
        }
        else if (!StringUtils.isPhone(parentphone_editText.getText().toString())) {
            ViewInject.toast("请输入家长手机号");
        }
        else {

            HttpConfig config = new HttpConfig();
            KJHttp kjh = new KJHttp(config);
            kjh.cleanCache();
            HttpParams params = new HttpParams();
            params.put("phone", phone_editText.getText().toString());
            params.put("yzm", yzm_editText.getText().toString());
            params.put("password", pwd_editText.getText().toString());
            params.put("parentPhone", parentphone_editText.getText().toString());
            // Either 1 or 3 from the radio buttons, or 0 if neither was checked.
            params.put("role", role);
            params.put("type", 0);
            kjh.post("https://app.edu-service.example/app/user/regUserFromPhone", params, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        Gson gson = new Gson();
                        RegisterRetData ret = new RegisterRetData();
                        ret = gson.fromJson(t, RegisterRetData.class);
                        JSONObject retJson = new JSONObject(t);

                        // Same reply shape as the code request. A rejected registration shows the
                        // server's message and keeps the password step open.
                        if (ret.getData().isSuccess() == false) {
                            ViewInject.toast(ret.getData().getMsg());
                        } else {
                            ViewInject.toast("注册成功");
                            // Closing the screen on success returns to whatever screen opened
                            // registration.
                            RegisterActivity.this.finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    // Failures leave all entered fields in place, so finish_step can be tapped
                    // again.
                    ViewInject.toast(strMsg);
                }
            });
        }
    }

}
