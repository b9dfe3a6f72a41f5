package com.talbetec.qingyingbang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.adapter.FragmentAdapter;
import com.talbetec.qingyingbang.fragment.Bake_OrganizationFragment;
import com.talbetec.qingyingbang.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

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

	@Override
	public void setRootView() {
		setContentView(R.layout.main_tab);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		List<Object> fragments = new ArrayList<Object>();
		fragments.add(new Bake_OrganizationFragment());
		main_viewpager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.getString("flag") != null) {
			MyApplication.checkindex = Integer.parseInt(bundle.getString("flag"));
		}
		main_viewpager.setCurrentItem(MyApplication.checkindex);
		// 授课、创建课程只对老师（role 1）显示
		if (getSharedPreferences("userInfo", MODE_PRIVATE).getInt("role", 0) != 1) {
			hub_speak.setVisibility(View.GONE);
			hub_create_course.setVisibility(View.GONE);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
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
		case R.id.hub_create_course:
			startActivity(new Intent(this, CreatCourseActivity.class));
			break;
		case R.id.hub_offline:
			startActivity(new Intent(this, OfflineDownActivity.class));
			break;
		}
	}
}
