/*
 * Home screen. It shows the organization fragment in a pager, applies a page index passed in the
 * flag extra, and on start checks for an app update and loads the lesson tags. The hub buttons
 * open their feature screens, and the language button opens a popup whose buttons switch the app
 * locale.
 */
package com.talbetec.qingyingbang.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.adapter.FragmentAdapter;
import com.talbetec.qingyingbang.bean.VersionData;
import com.talbetec.qingyingbang.adapter.MyGridAdapter;
import com.talbetec.qingyingbang.bean.LessonTagData;
import com.talbetec.qingyingbang.fragment.Bake_OrganizationFragment;
import com.talbetec.qingyingbang.util.FileConfig;
import com.talbetec.qingyingbang.util.KJHttpUtil;
import com.talbetec.qingyingbang.util.MyApplication;
import com.talbetec.qingyingbang.view.SwitchLanguagePopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * 主页：各功能入口和机构页面
 */
public class FragmentMainActivity extends BaseActivity {
	@BindView(id = R.id.main_viewpager)
	ViewPager main_viewpager;
	@BindView(id = R.id.hub_setting, click = true)
	Button hub_setting;
	@BindView(id = R.id.hub_message, click = true)
	Button hub_message;
	@BindView(id = R.id.hub_notice, click = true)
	Button hub_notice;
	@BindView(id = R.id.hub_exam, click = true)
	Button hub_exam;
	@BindView(id = R.id.hub_practice, click = true)
	Button hub_practice;
	@BindView(id = R.id.hub_pause, click = true)
	Button hub_pause;
	@BindView(id = R.id.hub_cash_history, click = true)
	Button hub_cash_history;
	@BindView(id = R.id.hub_language, click = true)
	Button hub_language;
	@BindView(id = R.id.hub_all_course, click = true)
	Button hub_all_course;
	@BindView(id = R.id.hub_my_course, click = true)
	Button hub_my_course;
	@BindView(id = R.id.hub_course_first, click = true)
	Button hub_course_first;
	@BindView(id = R.id.hub_course_second, click = true)
	Button hub_course_second;
	@BindView(id = R.id.hub_select_root, click = true)
	Button hub_select_root;
	@BindView(id = R.id.hub_select_type, click = true)
	Button hub_select_type;
	@BindView(id = R.id.hub_series, click = true)
	Button hub_series;
	@BindView(id = R.id.hub_train_plan, click = true)
	Button hub_train_plan;
	@BindView(id = R.id.hub_offline, click = true)
	Button hub_offline;
	@BindView(id = R.id.hub_speak, click = true)
	Button hub_speak;
	@BindView(id = R.id.hub_create_course, click = true)
	Button hub_create_course;
	/**
	 * The tag grid has no click binding; taps are handled by the items MyGridAdapter builds.
	 */
	@BindView(id = R.id.hub_tags)
	GridView hub_tags;

	/**
	 * Set when the language popup opens; the locale cases below dismiss it.
	 */
	SwitchLanguagePopupWindow languageWindow;

	@Override
	public void setRootView() {
		setContentView(R.layout.main_tab);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// The pager holds one page, so only index 0 has content.
		List<Object> fragments = new ArrayList<Object>();
		fragments.add(new Bake_OrganizationFragment());
		main_viewpager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
		Bundle bundle = getIntent().getExtras();
		// The flag extra is a numeric string, e.g. "0"; when present it overwrites the shared
		// index, otherwise the index kept in MyApplication from before is reused.
		if (bundle != null && bundle.getString("flag") != null) {
			MyApplication.checkindex = Integer.parseInt(bundle.getString("flag"));
		}
		main_viewpager.setCurrentItem(MyApplication.checkindex);
		// Both requests start together; neither waits for the other.
		checkVersion();
		requestLessonTags();
	}

	/**
	 * 检查版本，有新版本时下载安装包
	 */
	private void checkVersion() {
		KJHttpUtil.postUpdataVersion(this, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					VersionData version = new Gson().fromJson(t, VersionData.class);
					// Any difference from the installed versionName counts as an update, so a
					// server version older than the installed one also triggers the download.
					if (!version.getVERSION().equals(getPackageManager().getPackageInfo(getPackageName(), 0).versionName)) {
						// Update details go into MyApplication statics, where other screens can
						// read them.
						MyApplication.upFlag = version.getCOERCIVE();
						MyApplication.versionDesc = version.getDESCRIPTION();
						MyApplication.downUrl = version.getDOWNLOADURL();
						// Prepares the folder under the main file path before the installer is
						// downloaded into it as update.apk.
						FileConfig.initFile(FileConfig.MAIN_FILE_PATH);
						// No progress callback is passed.
						KJHttpUtil.upAPK(FileConfig.MAIN_FILE_PATH + "/update.apk", MyApplication.downUrl, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 课程标签（MyGridAdapter 的格子进入该标签的课程列表） */
	private void requestLessonTags() {
		HttpParams params = new HttpParams();
		// Token from userInfo, "0" when the user has no session.
		params.put("token", getSharedPreferences("userInfo", MODE_PRIVATE).getString("sessionkey", "0"));
		new KJHttp(new HttpConfig()).post("https://app.courses.example/app/lesson/getLessonTag", params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// TypeToken keeps the List element type, so Gson builds LessonTagData objects.
				List<LessonTagData> tags = new Gson().fromJson(t, new TypeToken<List<LessonTagData>>() {
				}.getType());
				// A new adapter replaces the grid contents on each successful reply.
				hub_tags.setAdapter(new MyGridAdapter(FragmentMainActivity.this, tags));
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.hub_language:
			// A new popup is created on every tap and anchored to the bottom of the pager.
			languageWindow = new SwitchLanguagePopupWindow(this, this);
			languageWindow.showAtLocation(main_viewpager, Gravity.BOTTOM, 0, 0);
			break;
		// The three language button ids share one case.
		case R.id.zw_btn:
		case R.id.yw_btn:
		case R.id.rw_btn:
			Configuration config = getResources().getConfiguration();
			// zw_btn picks Chinese, yw_btn English, and any other of the three Japanese.
			config.locale = v.getId() == R.id.zw_btn ? Locale.CHINESE : v.getId() == R.id.yw_btn ? Locale.ENGLISH : Locale.JAPANESE;
			// Changes the locale of this activity's Resources; text already on screen keeps its
			// old language until it is loaded again.
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
			languageWindow.dismiss();
			break;
		// Each remaining case starts its feature screen with a plain intent carrying no extras.
		case R.id.hub_setting:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.hub_message:
			startActivity(new Intent(this, MyMessageActivity.class));
			break;
		case R.id.hub_notice:
			startActivity(new Intent(this, NoticeInfoActivity.class));
			break;
		case R.id.hub_exam:
			startActivity(new Intent(this, MyExamActivity.class));
			break;
		case R.id.hub_practice:
			startActivity(new Intent(this, MyPracticeActivity.class));
			break;
		case R.id.hub_pause:
			startActivity(new Intent(this, MembersPauseActivity.class));
			break;
		case R.id.hub_cash_history:
			startActivity(new Intent(this, CashHistoryActivity.class));
			break;
		case R.id.hub_my_course:
			startActivity(new Intent(this, MyCourseActivity.class));
			break;
		case R.id.hub_course_first:
			startActivity(new Intent(this, CourseFirstCategoryActivity.class));
			break;
		case R.id.hub_course_second:
			startActivity(new Intent(this, CourseSecondCategoryActivity.class));
			break;
		case R.id.hub_select_root:
			startActivity(new Intent(this, SelectCourseRootActivity.class));
			break;
		case R.id.hub_select_type:
			startActivity(new Intent(this, SelectCourseTypeActivity.class));
			break;
		case R.id.hub_series:
			startActivity(new Intent(this, MySeriesLessonActivity.class));
			break;
		case R.id.hub_train_plan:
			startActivity(new Intent(this, TrainPlanCourseActivity.class));
			break;
		case R.id.hub_speak:
			startActivity(new Intent(this, SpeakCourseActivity.class));
			break;
		case R.id.hub_create_course:
			startActivity(new Intent(this, CreatCourseActivity.class));
			break;
		case R.id.hub_all_course:
			// All courses opens the fragment-based course screen.
			startActivity(new Intent(this, CourseFragmentActivity.class));
			break;
		case R.id.hub_offline:
			startActivity(new Intent(this, OfflineDownActivity.class));
			break;
		}
	}
}
