/*
 * Runs a three-stage sign-up by email. Stage one sends the typed address to the server to request
 * a code, and a successful reply switches the screen to stage two. The next_step button then moves
 * to stage three, and finish_step posts the address, code, password and chosen role. Each stage is
 * shown by toggling the visibility of the input layouts and buttons and by moving the highlight
 * across the step circles and labels. The role field is set by the radio-button listeners and is
 * read when registering. On success the app opens LoginActivity.
 */
package com.talbetec.qingyingbang.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.bean.RegisterRetData;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class MailRegisterActivity extends KJActivity {

	@BindView(click = true, id = R.id.fanhui)
	ImageView fanhui;
	@BindView(click = true, id = R.id.loginTextView)
	TextView loginTextView;
	@BindView(id = R.id.mail_editText)
	EditText mail_editText;
	@BindView(id = R.id.parentphone_editText)
	EditText parentphone_editText;
	@BindView(id = R.id.yzm_editText)
	EditText yzm_editText;
	@BindView(id = R.id.pwd_editText)
	EditText pwd_editText;
	@BindView(click = true, id = R.id.get_mailyzm)
	Button get_mailyzm;
	@BindView(click = true, id = R.id.next_step)
	Button next_step;
	@BindView(click = true, id = R.id.finish_step)
	Button finish_step;
	@BindView(click = true, id = R.id.mail_regist)
	TextView mail_regist;
	@BindView(id = R.id.rb_student)
	RadioButton rb_student;
	@BindView(id = R.id.rb_teacher)
	RadioButton rb_teacher;
	/**
	 * Step indicator: the circle with the register_step_tip_shape background and the label colored
	 * R.color.t mark the current stage, and the others use the normal shape and R.color.t1.
	 */
	@BindView(id = R.id.one_step_circle)
	TextView one_step_circle;
	@BindView(click = true, id = R.id.second_step_circle)
	TextView second_step_circle;
	@BindView(click = true, id = R.id.third_step_circle)
	TextView third_step_circle;

	@BindView(id = R.id.first_step_txt)
	TextView first_step_txt;
	@BindView(id = R.id.second_step_txt)
	TextView second_step_txt;
	@BindView(id = R.id.third_step_txt)
	TextView third_step_txt;

	/**
	 * These three layouts hold the mail, code and password inputs, and their visibility decides
	 * which stage the user sees.
	 */
	@BindView(id = R.id.mail_relativeLayout)
	RelativeLayout mail_relativeLayout;
	@BindView(id = R.id.yzm_relativeLayout)
	RelativeLayout yzm_relativeLayout;
	@BindView(id = R.id.pwd_relativeLayout)
	RelativeLayout pwd_relativeLayout;

	@BindView(id = R.id.radiogroup)
	RadioGroup radiogroup;
	private static final int STUD = 1;// 学生
	private static final int TEA = 3;// 教师
	/**
	 * Stays 0 until one of the radio buttons is checked, so registEmailInfo sends 0 if the user
	 * never picks a role.
	 */
	int role;// 学生:1 教师:3

	@Override
	public void setRootView() {
		// Window features must be requested before setContentView, which is why setContentView
		// comes last here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The translucent status flag is set on API 19 and above inside this block, and the two
		// addFlags calls below set the status and navigation flags without a version check.
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.mail_registe);
	}

	@Override
	public void initWidget() {
		super.initWidget();

		loginTextView.setOnClickListener(this);
		fanhui.setOnClickListener(this);
		get_mailyzm.setOnClickListener(this);
		mail_regist.setOnClickListener(this);
		// Only the checked event is acted on, so the unchecked event fired for the other button in
		// the group cannot overwrite role.
		rb_student.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					role = STUD;
				}
			}
		});
		rb_teacher.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					role = TEA;
				}
			}
		});

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.fanhui:
			finish();
			break;
		case R.id.loginTextView:
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;
		// Moves from the code stage to the password stage, leaving only the password layout and
		// the finish button visible. The mail and code EditTexts keep their text while GONE, and
		// registEmailInfo still reads them.
		case R.id.next_step:
			one_step_circle.setBackgroundResource(R.drawable.register_step_tip_shape_normal);
			second_step_circle.setBackgroundResource(R.drawable.register_step_tip_shape_normal);
			third_step_circle.setBackgroundResource(R.drawable.register_step_tip_shape);

			first_step_txt.setTextColor(getResources().getColor(R.color.t1));
			second_step_txt.setTextColor(getResources().getColor(R.color.t1));
			third_step_txt.setTextColor(getResources().getColor(R.color.t));
			get_mailyzm.setVisibility(View.GONE);
			next_step.setVisibility(View.GONE);
			finish_step.setVisibility(View.VISIBLE);
			mail_relativeLayout.setVisibility(View.GONE);
			yzm_relativeLayout.setVisibility(View.GONE);
			pwd_relativeLayout.setVisibility(View.VISIBLE);
			mail_regist.setVisibility(View.GONE);
			break;
		case R.id.finish_step:
			// Passes the role field as it stands at the time of the click.
			registEmailInfo(role);
			break;
		case R.id.mail_regist:
			Intent mintent = new Intent(this, RegisterActivity.class);
			startActivity(mintent);
			break;
		case R.id.get_mailyzm:
			getMailVerityCode();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取邮箱验证码
	 */
	private void getMailVerityCode() {
		// When no session key has been stored, the string "0" is sent as the token.
		SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
		String session_key = settings.getString("sessionkey", "0");

		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		params.put("mail", mail_editText.getText().toString());
		params.put("type", "0");
		params.put("token", session_key);
		kjh.post("https://app.school-portal.example/app/user/sendMailMassage", params, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Any exception while parsing the body or reading its data is caught and only
				// printed, so the screen stays at the mail stage with no message.
				try {
					Gson gson = new Gson();
					RegisterRetData regist = new RegisterRetData();
					regist = gson.fromJson(t, RegisterRetData.class);
					if (!regist.getData().isSuccess()) {
						ViewInject.toast(regist.getData().getMsg());
					} else {
						// On a successful send, advances to stage two: the second circle and label
						// are highlighted, the code layout and next_step are shown, and the mail
						// layout and the get-code button are hidden.
						one_step_circle.setBackgroundResource(R.drawable.register_step_tip_shape_normal);
						second_step_circle.setBackgroundResource(R.drawable.register_step_tip_shape);
						third_step_circle.setBackgroundResource(R.drawable.register_step_tip_shape_normal);

						first_step_txt.setTextColor(getResources().getColor(R.color.t1));
						second_step_txt.setTextColor(getResources().getColor(R.color.t));
						third_step_txt.setTextColor(getResources().getColor(R.color.t1));
						get_mailyzm.setVisibility(View.GONE);
						next_step.setVisibility(View.VISIBLE);
						mail_relativeLayout.setVisibility(View.GONE);
						yzm_relativeLayout.setVisibility(View.VISIBLE);
						mail_regist.setVisibility(View.GONE);

						ViewInject.toast("验证码已发送至邮箱,请登录邮箱查收");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Shows the message that KJHttp passes for a network or HTTP failure.
				ViewInject.toast(strMsg);
			}

		});
	}

	/**
	 * Collects values from all three stages, including fields hidden in earlier stages, along with
	 * the same type "0" and token that the code request uses.
	 */
	private void registEmailInfo(int role) {
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
		String session_key = settings.getString("sessionkey", "0");
		HttpParams params = new HttpParams();
		params.put("mail", mail_editText.getText().toString());
		params.put("password", pwd_editText.getText().toString());
		params.put("yzm", yzm_editText.getText().toString());
		params.put("role", role);
		params.put("type", "0");
		params.put("token", session_key);
		kjh.post("https://app.school-portal.example/app/user/regUserFromMail", params, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					Gson gson = new Gson();
					RegisterRetData regist = new RegisterRetData();
					regist = gson.fromJson(t, RegisterRetData.class);
					JSONObject jsonObject = new JSONObject(t);
					// The server's success flag decides the outcome. A failure toasts the server
					// message and keeps the user on the password stage so they can retry.
					if (!regist.getData().isSuccess()) {
						ViewInject.toast(regist.getData().getMsg());
					} else {
						ViewInject.toast("注册成功");
						// After a successful registration the app opens the login screen, and
						// finish() removes this activity so Back does not return to the form.
						Intent intent = new Intent(MailRegisterActivity.this, LoginActivity.class);
						startActivity(intent);
						finish();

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
