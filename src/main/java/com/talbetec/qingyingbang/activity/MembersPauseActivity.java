/*
 * Lets a member request a pause between a start date and an end date. Each text field opens a
 * DatePickerDialog whose listener checks the picked date against a Calendar snapshot taken in
 * initWidget. It writes accepted dates into the field and records the outcome in the shared flag.
 * The submit button posts both field texts, along with the stored user id and session key, and
 * closes the screen when the server reports success.
 */
package com.talbetec.qingyingbang.activity;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.bean.RegisterRetData;
import com.talbetec.qingyingbang.util.ProgressDialogUtils;
import com.talbetec.qingyingbang.util.TimeUtil;
import com.google.gson.Gson;

import java.util.Calendar;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 请假activity
 *
 */
public class MembersPauseActivity extends BaseActivity {
	@BindView(click = true, id = R.id.fanhui)
	ImageView fanhui;
	@BindView(click=true,id=R.id.kssj_editText)
	TextView kssj_editText;
	@BindView(click=true,id=R.id.jssj_editText)
	TextView jssj_editText;
	@BindView(click=true,id=R.id.tjsq)
	Button tjsq;
	
	/**
	 * Snapshot taken once in initWidget, so getYear, getMonth and getDay compare against the time
	 * the screen opened, not the time of each pick.
	 */
	private Calendar c = null;
	/**
	 * Shared by both pickers: 1 means a future date, 2 means today and 3 means a rejected earlier
	 * date. It starts at 2 and holds the result of the most recent pick from either field.
	 */
	private int flag=2;
	/**
	 * Created in setRootView and used only to give each dialog its initial date.
	 */
	Calendar calendar;
	OnDateSetListener dateListener;
	@Override
	public void setRootView() {
		super.setRootView();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		calendar=Calendar.getInstance();
		setContentView(R.layout.member_pause);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		c = Calendar.getInstance();
		kssj_editText.setOnClickListener(this);
		jssj_editText.setOnClickListener(this);
		tjsq.setOnClickListener(this);
		fanhui.setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.fanhui:
			finish();
			break;
		case R.id.kssj_editText:
			showStartDatePicker();
			break;
		case R.id.jssj_editText:
			showEndDatePicker();
			break;
		case R.id.tjsq:
			// Sends whatever text the two fields show, with no check that both are set or that the
			// end date follows the start date.
			requestMembersPause(kssj_editText.getText().toString(),jssj_editText.getText().toString());
			break;

		}
	}
	/**
	 * 开始时间日期
	 */
	private void showStartDatePicker() {
		dateListener = new OnDateSetListener() {
			

			public void onDateSet(DatePicker view, int year, int month,
					int dayOfMonth) {
				// DatePicker months are 0-based, hence the +1. The parts are not zero-padded, so
				// month index 2 and day 7 produce text ending in "-3-7".
				String time = new StringBuilder().append(year).append("-").append(month + 1)
						.append("-").append(dayOfMonth).toString();
				String today=TimeUtil.getDay(System.currentTimeMillis());
				// This is a plain string comparison with TimeUtil.getDay's text for now. When they
				// match, a toast is shown and both the field and flag are left as they were.
				if (time.equals(today)) {
					ViewInject.toast("当天日期之前不可选择");
				}
				else {
					// The checks compare year, then the 1-based month, then the day with the
					// snapshot. For example, with a snapshot of month 5, day 10: month index 4
					// with day 9 gives flag 3 and a toast, day 10 gives flag 2 and sets the field,
					// and month index 5 gives flag 1.
					if (year>getYear()) {
						flag=1;
						kssj_editText.setText(time);
					}
					else if (year==getYear()) {
						if ((month + 1)>getMonth()) {
							 flag=1;
							 kssj_editText.setText(time);
						}
						else if ((month + 1)==getMonth()) {
							if ( dayOfMonth >getDay()) {
								flag=1;
								kssj_editText.setText(time);
							}
							else if (dayOfMonth == getDay()) {
								flag=2;
								kssj_editText.setText(time);
							} 
							else {
								flag=3;
								Toast.makeText(MembersPauseActivity.this, "当前日不能小于今日,请重新设置", 2000).show();
							}
						}
						else {
							flag=3;
							Toast.makeText(MembersPauseActivity.this, "当前月不能小于今月，请重新设置", 2000).show();
						}
					}
					else {
						flag=3;
						Toast.makeText(MembersPauseActivity.this, "当前年不能小于今年，请重新设置", 2000).show();
					}
					// For a rejected date, the dialog's picker is reset to the snapshot date, with
					// getMonth() - 1 converting back to the 0-based month. A change listener is
					// attached that writes every later scroll straight into the field without the
					// checks above.
					if (flag==3) {

						view.init(getYear(), getMonth() - 1, getDay(),
								new DatePicker.OnDateChangedListener() {

									public void onDateChanged(DatePicker view,
											int year, int monthOfYear,
											int dayOfMonth) {
										String time = new StringBuilder()
												.append(year).append("-")
												.append(monthOfYear + 1)
												.append("-").append(dayOfMonth)
												.toString();
										kssj_editText.setText(time);

									}
								});
					} 
				}
			}
		};

		DatePickerDialog dialog = new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}
	/**
	 * 结束时间日期
	 */
	private void showEndDatePicker() {
		// Applies the same rules as the start picker, but writes jssj_editText. It also reuses
		// flag and the dateListener field, so each open replaces the previous listener.
		dateListener = new OnDateSetListener() {
			

			public void onDateSet(DatePicker view, int year, int month,
					int dayOfMonth) {
				String time = new StringBuilder().append(year).append("-").append(month + 1)
						.append("-").append(dayOfMonth).toString();
				String today=TimeUtil.getDay(System.currentTimeMillis());
				if (time.equals(today)) {
					ViewInject.toast("当天日期之前不可选择");
				}
				else {
					if (year>getYear()) {
						flag=1;
						jssj_editText.setText(time);
					}
					else if (year==getYear()) {
						if ((month + 1)>getMonth()) {
							 flag=1;
							 jssj_editText.setText(time);
						}
						else if ((month + 1)==getMonth()) {
							if ( dayOfMonth >getDay()) {
								flag=1;
								jssj_editText.setText(time);
							}
							else if (dayOfMonth == getDay()) {
								flag=2;
								jssj_editText.setText(time);
							} 
							else {
								flag=3;
								Toast.makeText(MembersPauseActivity.this, "当前日不能小于今日,请重新设置", 2000).show();
							}
						}
						else {
							flag=3;
							Toast.makeText(MembersPauseActivity.this, "当前月不能小于今月，请重新设置", 2000).show();
						}
					}
					else {
						flag=3;
						Toast.makeText(MembersPauseActivity.this, "当前年不能小于今年，请重新设置", 2000).show();
					}
					// The same reset as for the start field, so later scrolls write into the
					// end-date field unchecked.
					if (flag==3) {

						view.init(getYear(), getMonth() - 1, getDay(),
								new DatePicker.OnDateChangedListener() {

									public void onDateChanged(DatePicker view,
											int year, int monthOfYear,
											int dayOfMonth) {
										String time = new StringBuilder()
												.append(year).append("-")
												.append(monthOfYear + 1)
												.append("-").append(dayOfMonth)
												.toString();
										jssj_editText.setText(time);

									}
								});
					} 
				}
			}
		};

		DatePickerDialog dialog = new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	public int getYear() {
		return c.get(Calendar.YEAR);
	}

	/**
	 * Returns a 1-based month, unlike Calendar.MONTH, which is why the pickers compare it with
	 * month + 1.
	 */
	public int getMonth() {
		return c.get(Calendar.MONTH) + 1;

	}

	public int getDay() {
		return c.get(Calendar.DAY_OF_MONTH);
	}

	public int getHour() {
		return c.get(Calendar.HOUR_OF_DAY);
	}

	public int getMin() {
		return c.get(Calendar.MINUTE);
	}
	/**
	 * 提交会员暂停申请
	 */
	private void requestMembersPause(String startTime,String endtime) {
		// The dialog is shown before the request and dismissed in both callbacks.
		final ProgressDialog progressDialog= ProgressDialogUtils.getProgressDialog(this, getResources().getString(R.string.loading_data));
		progressDialog.show();
		SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
		String session_key = settings.getString("sessionkey", "0");
		// Falls back to "0" when no user id has been stored, just as the session key does.
		String userId = settings.getString("userId", "0");

		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		params.put("userid", userId);
		params.put("token", session_key);
		params.put("vippausestarttime", startTime);
		params.put("vippauseendtime",endtime);
		kjh.post("https://app.school-portal.example/app/lesson/pauseMyVip", params, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Dismissing before parsing keeps a parse exception, which is only printed, from
				// leaving the dialog on screen.
				progressDialog.dismiss();
				try {
					Gson gson = new Gson();
					RegisterRetData regist = new RegisterRetData();
					regist = gson.fromJson(t, RegisterRetData.class);
					// Both branches toast the server's message, and only a success closes the
					// screen.
					if (!regist.getData().isSuccess()) {
						ViewInject.toast(regist.getData().getMsg());
					} else {
						ViewInject.toast(regist.getData().getMsg());
						finish();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				progressDialog.dismiss();
				ViewInject.toast(strMsg);
			}

		});
	}

}
