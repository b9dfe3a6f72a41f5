/*
 * Screen for creating a course package: it collects name, introduction, price, start date, type,
 * visibility and a one- or two-level category, then posts them to the server. Category choices
 * come back by broadcast from separate selection screens. Type and visibility are chosen in bottom
 * popups that store Chinese labels, which createCourse later maps to numeric codes. setRootView
 * must run before initWidget, which binds the click targets, captures the reference calendar c and
 * registers the receiver that onDestroy unregisters.
 */
package com.talbetec.qingyingbang.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.bean.AllCourseCategoryData;
import com.talbetec.qingyingbang.pop.SelectCourseRootPopupWindow;
import com.talbetec.qingyingbang.pop.SelectCourseTypePopupWindow;
import com.talbetec.qingyingbang.util.ProgressDialogUtils;
import com.talbetec.qingyingbang.util.TimeUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 创建课程
 */
public class CreatCourseActivity extends BaseActivity{
	
	/**
	 * 返回按钮
	 */
	@BindView(id = R.id.fanhui, click = true)
	ImageView fanhui;
	
	/**
	 * Price text, sent unchanged as the "cost" parameter.
	 */
	@BindView(id=R.id.price_info)
	EditText price_info;
	
	/**
	 * 课包名称
	 */
	@BindView(id=R.id.createcourse_info)
	EditText createcourse_info;
	
	/**
	 * 课包简介
	 */
	@BindView(id=R.id.courseintroduce_info)
	EditText courseintroduce_info;
	
	/**
	 * 课包类型
	 */
	@BindView(id=R.id.coursetype_layout,click=true)
	RelativeLayout coursetype_layout;
	
	/**
	 * 课包类型
	 */
	@BindView(id=R.id.coursetype_info)
	TextView coursetype_info;
	
	/**
	 * 课包权限
	 */
	@BindView(id=R.id.courseroot_layout,click=true)
	RelativeLayout courseroot_layout;
	
	/**
	 * Opens SelectFirstCategoryActivity; its label is then set by categoryChangeReceiver when
	 * "what" is 1.
	 */
	@BindView(id=R.id.coursecategory_select,click=true)
	TextView coursecategory_select;
	
	/**
	 * Opens SelectSecondCategoryActivity with the current categoryId; its label is then set by the
	 * receiver when "what" is 2.
	 */
	@BindView(id=R.id.coursesecondcategory_select,click=true)
	TextView coursesecondcategory_select;
	
	/**
	 * 权限类型
	 */
	@BindView(id=R.id.courseroot_info)
	TextView courseroot_info;
	
	/**
	 * 课包开课时间
	 */
	@BindView(id=R.id.coursedate_info,click=true)
	TextView coursedate_info;
	
	/**
	 * 提交创建课包
	 */
	@BindView(id=R.id.submit_course,click=true)
	Button submit_course;
	
	/**
	 * Category names and ids are filled only by categoryChangeReceiver; an empty id means that
	 * level was not chosen, and the submit branch tests for exactly that.
	 */
	String categoryName ="";
	
	String categoryId = "";
	
	String secondcategoryName ="";
	
	String secondcategoryId = "";
	
	/**
	 * Reference "today" for the date checks and the getters below; it is captured once in
	 * initWidget and never refreshed.
	 */
	private Calendar c;
    /**
     * Rebuilt on every showDatePicker call so the listener always belongs to the newly shown
     * dialog.
     */
    DatePickerDialog.OnDateSetListener dateListener;
    /**
     * Date-check result: 1 for a later date, 2 for today, 3 for an earlier date. It is read only
     * inside the date listener, to decide whether the picker is reset.
     */
    private int flag = 2;
	
	/**
	 * 课包类型选择弹窗
	 */
	SelectCourseTypePopupWindow coursetypePopupWindow;
	
	/**
	 * 课包权限选择弹窗
	 */
	SelectCourseRootPopupWindow courserootPopupWindow;
	
	/**
	 * 课包类型
	 */
	private String courseType="";
	
	/**
	 * 课包权限类型
	 */
	private String courseRoot ="";
	/**
	 * Expects intents carrying extras, with an int "what" plus "category_content" and "id"
	 * strings. "what" 1 updates the first-level category and 2 the second-level one; any other
	 * value is ignored.
	 */
	private BroadcastReceiver categoryChangeReceiver = new BroadcastReceiver(){
		 @Override
		 public void onReceive(Context context, Intent intent){
			 
			 // getInt returns 0 when "what" is absent, which matches neither case.
			 int what = intent.getExtras().getInt("what");
			 switch (what) {
			 case 1:
				 categoryName = intent.getExtras().getString("category_content");
				 categoryId = intent.getExtras().getString("id");
				 coursecategory_select.setText(categoryName);
				 break;
			 case 2:
				secondcategoryName = intent.getExtras().getString("category_content");
				secondcategoryId = intent.getExtras().getString("id");
				coursesecondcategory_select.setText(secondcategoryName);
				break;
			 }
		 }
	};
	
	@Override
	public void setRootView() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置窗口特性
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = this.getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);// 透明导航栏
		// Gives the date dialog its starting day; it must be set before showDatePicker can run.
		calendar = Calendar.getInstance();
		setContentView(R.layout.createcourse);
		
	}

	Calendar calendar;
	@Override
	public void initWidget() {
		super.initWidget();
		fanhui.setOnClickListener(this);
		coursetype_layout.setOnClickListener(this);
		courseroot_layout.setOnClickListener(this);
		coursedate_info.setOnClickListener(this);
		submit_course.setOnClickListener(this);
		coursecategory_select.setOnClickListener(this);
		coursesecondcategory_select.setOnClickListener(this);
		c = Calendar.getInstance();
		
		// Paired with unregisterReceiver in onDestroy, so onDestroy relies on initWidget having
		// already registered the receiver.
		IntentFilter mintentFilter = new IntentFilter();
        mintentFilter.addAction("com.electric.fcategory.change");
         registerReceiver(categoryChangeReceiver, mintentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(categoryChangeReceiver);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.fanhui:
			this.finish();
			break;
		case R.id.coursedate_info:
			showDatePicker();
			break;
		case R.id.coursetype_layout:
			coursetypePopupWindow = new SelectCourseTypePopupWindow(this, itemsOnClick);
			coursetypePopupWindow.showAtLocation(this.findViewById(R.id.createcourse_root), Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.courseroot_layout:
			courserootPopupWindow = new SelectCourseRootPopupWindow(this, rootItemsOnClick);
			courserootPopupWindow.showAtLocation(this.findViewById(R.id.createcourse_root), Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		// Leaves this screen open; the result arrives through the broadcast rather than an
		// activity result.
		case R.id.coursecategory_select:
			Intent intent =new Intent(this,SelectFirstCategoryActivity.class);
			startActivity(intent);
			break;
		case R.id.coursesecondcategory_select:
			// Passes categoryId as "id", which is an empty string if no first-level category has
			// been chosen yet.
			Intent mintent =new Intent(this,SelectSecondCategoryActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("id", categoryId);
			mintent.putExtras(bundle);
			startActivity(mintent);
			break;
		case R.id.submit_course:
			
			// knowId takes the second-level id when one is set and otherwise the first-level id.
			// For example, categoryId "5" with an empty secondcategoryId sends "5". If both are
			// empty nothing is sent and no message appears. Visibility comes from courseRoot,
			// while the type is read from the label text, which the type popup sets to courseType.
			if(!categoryId.equals("")&&!secondcategoryId.equals("")){
				createCourse(createcourse_info.getText().toString(),
						courseintroduce_info.getText().toString(),
						coursedate_info.getText().toString(),
						secondcategoryId,
						price_info.getText().toString(),
						courseRoot,
						coursetype_info.getText().toString());
			}else if(!categoryId.equals("")&&secondcategoryId.equals("")){
				createCourse(createcourse_info.getText().toString(),
						courseintroduce_info.getText().toString(),
						coursedate_info.getText().toString(),
						categoryId,
						price_info.getText().toString(),
						courseRoot,
						coursetype_info.getText().toString());
			}else if(categoryId.equals("")&&!secondcategoryId.equals("")){
				createCourse(createcourse_info.getText().toString(),
						courseintroduce_info.getText().toString(),
						coursedate_info.getText().toString(),
						secondcategoryId,
						price_info.getText().toString(),
						courseRoot,
						coursetype_info.getText().toString());
			}
			break;
		default:
			break;
		}
	}
	
	/** 选择开课日期 */
	private void showDatePicker() {
		dateListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// DatePicker months are zero-based, hence the +1. No zero padding is added, so the
				// third month, second day ends in "-3-2".
				String time = new StringBuilder().append(year).append("-").append((monthOfYear + 1)).append("-")
						.append((dayOfMonth)).toString();
				//当前时间
				String today = TimeUtil.getDay(System.currentTimeMillis());
				// Today is rejected by string equality with TimeUtil.getDay. The flag 2 branch
				// below is reached only if that string formats the date differently from this one.
				if (time.equals(today)) {
					ViewInject.toast("当天日期之前不可选择");
				} else {
					// Compares year, then month, then day against c. A later date is accepted with
					// flag 1, and an earlier one shows a toast with flag 3.
					if (year > getYear()) {
						flag = 1;
						coursedate_info.setText(time);
					} else if (year == getYear()) {
						if ((monthOfYear + 1) > getMonth()) {
							flag = 1;
							coursedate_info.setText(time);
						} else if ((monthOfYear + 1) == getMonth()) {
							if (dayOfMonth > getDay()) {
								flag = 1;
								coursedate_info.setText(time);
							} else if (dayOfMonth == getDay()) {
								flag = 2;
								coursedate_info.setText(time);
							} else {
								flag = 3;
								Toast.makeText(CreatCourseActivity.this, "当前日不能小于今日,请重新设置", 2000)
										.show();

							}
						} else {
							flag = 3;
							Toast.makeText(CreatCourseActivity.this, "当前月不能小于今月，请重新设置", 2000)
									.show();
							
						}
					} else {
						flag = 3;
						Toast.makeText(CreatCourseActivity.this, "当前年不能小于今年，请重新设置", 2000)
								.show();
						
					}
					// For an earlier date the picker is reset to today, with the month converted
					// back to zero-based. Its new change listener writes every later change
					// straight to coursedate_info without repeating these checks.
					if (flag == 3) {
						// 日期早于今天时，将选择器重置到今天
						view.init(getYear(), getMonth() - 1, getDay(),
								new DatePicker.OnDateChangedListener() {

									@Override
									public void onDateChanged(DatePicker view, int year, int monthOfYear,
											int dayOfMonth) {

										String time = new StringBuilder().append(year).append("-")
												.append((monthOfYear + 1)).append("-").append((dayOfMonth))
												.toString();
										
										coursedate_info.setText(time);

									}
								});
					}
				}
			}
		};
		// Always opens at the date captured in setRootView, not at the date last chosen.
		DatePickerDialog dialog = new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}
	
	/**
	 * Each option stores its label in courseType and shows it. The labels must match the strings
	 * tested in createCourse exactly, or kjType is left out of the request. Cancel only dismisses
	 * the popup.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.xssp_btn:
				courseType = "线上视频";
				coursetype_info.setText(courseType);
				coursetypePopupWindow.dismiss();
				break;
			case R.id.spzb_btn:
				courseType = "视频直播";
				coursetype_info.setText(courseType);
				coursetypePopupWindow.dismiss();
				break;
			case R.id.mskc_btn:
				courseType = "面授课程";
				coursetype_info.setText(courseType);
				coursetypePopupWindow.dismiss();
				break;
			case R.id.xswd_btn:
				courseType = "线上文档";
				coursetype_info.setText(courseType);
				coursetypePopupWindow.dismiss();
				break;
			case R.id.cancel_coursetype:
				coursetypePopupWindow.dismiss();
				break;
			default:
				break;
			}

		}

	};
	
	/**
	 * Works the same way as itemsOnClick, but for visibility. The three labels map to
	 * isPublicLesson 1, 2 and 3 in createCourse.
	 */
	private View.OnClickListener rootItemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.qbkj_btn:
				courseRoot = "全部可见";
				courseroot_info.setText(courseRoot);
				courserootPopupWindow.dismiss();
				break;
			case R.id.xykj_btn:
				courseRoot = "学员可见";
				courseroot_info.setText(courseRoot);
				courserootPopupWindow.dismiss();
				break;
			case R.id.sy_btn:
				courseRoot = "私有";
				courseroot_info.setText(courseRoot);
				courserootPopupWindow.dismiss();
				break;
			case R.id.cancel_sex:
				courserootPopupWindow.dismiss();
				break;
			default:
				break;
			}

		}

	};
	
	/**
	 * Shows a progress dialog, reads the session key and user id from the "userInfo" preferences
	 * (each defaulting to "0"), builds the form parameters and posts them. Both callbacks dismiss
	 * the dialog.
	 */
	private void createCourse(String name,String common,String date,String knowId,String cost,String ispublic,String kjtype){
		final ProgressDialog progressDialog = ProgressDialogUtils
				.getProgressDialog(this,getResources().getString(R.string.loading_data));
				progressDialog.show();
				
		SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
		String session_key = settings.getString("sessionkey","0");
		String userId = settings.getString("userId","0");
		//初始化KJH对象
		HttpConfig config = new HttpConfig();
		final KJHttp kjh = new KJHttp(config);
		//清楚网络缓存
		kjh.cleanCache();
		//定义好用于服务器器的params。key = value
		final HttpParams params = new HttpParams();
		params.put("name", name);
		params.put("common", common);
		params.put("date", date);
		params.put("knowId", knowId);
		params.put("cost", cost);
		
		//课程是否公开
		if(ispublic.equals("全部可见")){
			params.put("isPublicLesson", 1);
		}else if(ispublic.equals("学员可见")){
			params.put("isPublicLesson", 2);
		}else if(ispublic.equals("私有")){
			params.put("isPublicLesson", 3);
		}
		
		//课包类型。2为视频直播包，3为面授课包,6为线上视频,7为线上文档
		if(kjtype.equals("视频直播")){
			params.put("kjType", 2);
		}else if(kjtype.equals("线上视频")){
			params.put("kjType", 6);
		}else if(kjtype.equals("线上文档")){
			params.put("kjType", 7);
		}else if(kjtype.equals("面授课程")){
			params.put("kjType", 3);
		}
		
		params.put("token", session_key);
		params.put("userid", userId);
		
		
		kjh.post("https://app.courses.example/app/lesson/appSaveLesson",params,new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				progressDialog.dismiss();
				JSONObject jsonObject;
				try {
					// The response must be a JSON object with a boolean "success" and a "msg". Its
					// message is shown either way, and the screen closes only on success. A parse
					// error is only printed, and the dialog has already been dismissed by then.
					jsonObject = new JSONObject(t);
					boolean success = jsonObject.getBoolean("success");
					if (success) {
						ViewInject.toast(jsonObject.get("msg").toString());
						finish();
						return;
					} else {
						ViewInject.toast(jsonObject.get("msg").toString());
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					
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
	
	/**
	 * 获取全部的课程分类
	 */
	public void requestAllCategoryCourse() {
		
		//初始化KJH对象
		HttpConfig config = new HttpConfig();
		final KJHttp kjh = new KJHttp(config);
		//清楚网络缓存
		kjh.cleanCache();
		//定义好用于服务器器的params。key = value
		final HttpParams params = new HttpParams();
		
		// Sends only the session token, which defaults to "0" when none is stored.
		SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
		String session_key = settings.getString("sessionkey", "0");
		params.put("token", session_key);


		//post 请求
		kjh.post("https://app.courses.example/app/lesson/doFindLessonCategory",params,new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Gson gson= new Gson();
				JsonParser parser = new JsonParser();
				// The body must be a top-level JSON array; any other shape makes getAsJsonArray
				// throw. Each element is deserialized into AllCourseCategoryData with Gson.
				JsonArray Jarray = parser.parse(t).getAsJsonArray();
				ArrayList<AllCourseCategoryData> msgData = new ArrayList<AllCourseCategoryData>();
				if (Jarray.size() > 0) {
					for (JsonElement obj : Jarray) {
						AllCourseCategoryData data = gson.fromJson(obj, AllCourseCategoryData.class);
						msgData.add(data);
					}
				} else {
					return;
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}
		});
	}
	/**
	 * Reads from c as captured in initWidget.
	 */
	public int getYear() {
		return c.get(Calendar.YEAR);
	}

	/**
	 * Returns a one-based month, which is why the date listener compares it with monthOfYear + 1
	 * and subtracts 1 again when resetting the picker.
	 */
	public int getMonth() {
		return c.get(Calendar.MONTH) + 1;
	}

	public int getDay() {
		return c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Reads the hour and minute from the same fixed calendar c.
	 */
	public int getHour() {
		return c.get(Calendar.HOUR_OF_DAY);
	}

	public int getMin() {
		return c.get(Calendar.MINUTE);
	}

}
