/*
 * Shows one lesson, named by the "lessonId" extra of the launching Intent, as a page with three
 * tabs: course detail, chapter list and evaluations. judgeUI and the select methods switch between
 * the tabs. initWidget reads the login from the "userInfo" preferences, where "0" means no login,
 * sends the user-info and course-info requests, and registers three broadcast receivers that
 * onDestroy unregisters. Every request builds its own KJHttp client and updates views from its
 * callback. The course-info reply is kept in data, which the tab switches, the rating listener,
 * the chapter lists and joinCourse read later, and a join that joinCourse sees reported as
 * successful reloads it and moves to the chapter tab.
 */
package com.talbetec.qingyingbang.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.adapter.EvaluationAdapter;
import com.talbetec.qingyingbang.adapter.MaterialAdapter;
import com.talbetec.qingyingbang.adapter.MaterialAdapterBakee;
import com.talbetec.qingyingbang.bean.BuyCourseRetData;
import com.talbetec.qingyingbang.bean.CourseChapterCategoryRetData;
import com.talbetec.qingyingbang.bean.CourseChapterRetData;
import com.talbetec.qingyingbang.bean.CourseEvalutionTotalData;
import com.talbetec.qingyingbang.bean.DetailRetData;
import com.talbetec.qingyingbang.bean.MyInfoRetData;
import com.talbetec.qingyingbang.bean.VideoDaoImpl;
import com.talbetec.qingyingbang.bean.VideoData;
import com.talbetec.qingyingbang.pop.OneKeyShareContentPopupWindow;
import com.talbetec.qingyingbang.util.MyApplication;
import com.example.pdfreadertest.MainActivity;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

@SuppressLint("NewApi")
public class SecondLessonCategoryDetailActivity extends BaseActivity {
	/**
	 * Sent as the "pu" extra to PlayActivity when the first lesson hour has KJ_TYPE 6.
	 */
	private static final String CC_USER_ID = "YOUR_CC_USER_ID";

	/**
	 * Set to the lesson name from the course info; selectDetail and selectExamp show it, and
	 * selectMaterail hides it.
	 */
	@BindView(id = R.id.coursedetail_name)
	TextView coursedetail_name;
	/**
	 * Shows the study count followed by 人学过 once the course info arrives.
	 */
	@BindView(id = R.id.course_studycount)
	TextView course_studycount;
	@BindView(id = R.id.pj)
	TextView pj;
	@BindView(id = R.id.yj)
	TextView yj;
	@BindView(id = R.id.vipj)
	TextView vipj;
	@BindView(id = R.id.mf)
	TextView mf;
	/**
	 * Evaluation totals block, shown by selectMaterail and hidden by selectDetail and selectExamp.
	 */
	@BindView(id = R.id.total_evaluation)
	RelativeLayout total_evaluation;
	/**
	 * 老师图片
	 */
	@BindView(id = R.id.js_photo)
	ImageView js_photo;
	/**
	 * 老师姓名
	 */
	@BindView(id = R.id.js_name)
	TextView js_name;
	@BindView(id = R.id.jiangshi)
	TextView jiangshi;
	@BindView(id = R.id.ms)
	TextView ms;
	/**
	 * selectDetail makes it visible, and the chapter and evaluation tabs hide it, as they do rc1,
	 * rc2, jiangshi, js_r1, js_r2 and the two detail lines.
	 */
	@BindView(id = R.id.kcgs)
	TextView kcgs;
	/**
	 * 课程描述
	 */
	@BindView(id = R.id.kcms)
	TextView kcms;
	/**
	 * 评价
	 */
	@BindView(id = R.id.ratingBar1)
	RatingBar ratingBar1;
	/**
	 * 暂无评价时显示
	 */
	@BindView(id = R.id.ratingBar)
	RatingBar ratingBar;
	/**
	 * 评论星
	 */
	@BindView(id = R.id.commentsByMe_ratingBar)
	RatingBar commentsByMe_ratingBar;
	/**
	 * Shown in place of rl_top when a logged-in user has joined a lesson whose KJ_TYPE is not 3; a
	 * tap then opens the first lesson hour through requestChapterCourse1.
	 */
	@BindView(click = true, id = R.id.undo_top)
	RelativeLayout undo_top;
	/**
	 * 详情导航条
	 */
	@BindView(click = true, id = R.id.tv_detail)
	TextView tv_detail;
	@BindView(click = true, id = R.id.tv_examination)
	TextView tv_examination;
	@BindView(click = true, id = R.id.tv_material)
	TextView tv_material;
	/**
	 * Marker under the selected tab; each select method shows one of the three markers and hides
	 * the other two.
	 */
	@BindView(id = R.id.iv_detail_select)
	ImageView iv_detail_select;
	@BindView(id = R.id.iv_exam_select)
	ImageView iv_examp_select;
	@BindView(id = R.id.iv_material_select)
	ImageView iv_material_select;

	/**
	 * rc1 and rc2 are visible on the detail tab and hidden on the chapter and evaluation tabs.
	 */
	@BindView(id = R.id.rc1)
	RelativeLayout rc1;
	@BindView(id = R.id.rc2)
	RelativeLayout rc2;
	/**
	 * 返回销毁本页面
	 */
	@BindView(id = R.id.fanhui, click = true)
	ImageView fanhui;
	/**
	 * 分享课程
	 */
	@BindView(id = R.id.sharecontent, click = true)
	ImageView sharecontent;

	/**
	 * Lesson-hour list. The chapter callbacks fill it only from a non-empty reply, so an empty
	 * reply leaves whatever adapter it had before.
	 */
	@BindView(id = R.id.ptrl_course)
	ListView ptrl_course;
	/**
	 * Evaluation list. The chapter callbacks hide it when they show ptrl_course, and the
	 * evaluation callbacks hide ptrl_course when they show it, so a callback never leaves both
	 * lists shown.
	 */
	@BindView(id = R.id.ptrl_evaluation)
	ListView ptrl_evaluation;
	/**
	 * 详情相关控件
	 */
	@BindView(id = R.id.coursedetail_line)
	ImageView coursedetail_line;
	@BindView(id = R.id.coursedetail_line1)
	ImageView coursedetail_line1;

	@BindView(id = R.id.js_r1)
	RelativeLayout js_r1;
	@BindView(id = R.id.js_r2)
	RelativeLayout js_r2;

	/**
	 * 数据变量
	 */
	String userId;
	/**
	 * Read in initWidget and again by joinCourse; most request methods read the preferences again
	 * into a local of the same name, so they may see a newer value than this field.
	 */
	String session_key;
	/**
	 * courseMoney and viprole are filled by requestMyInfo from the money and VIP values of the
	 * user-info reply, and only when the session key it was called with is neither "0" nor empty.
	 */
	double courseMoney;
	int viprole;
	/**
	 * Filled only by the course-info request, and only with a reply that carries the course; the
	 * tab switches, the rating listener and joinCourse wait for it.
	 */
	DetailRetData data;
	/**
	 * End of the first lesson hour when that hour is a live one (KJ_TYPE 2), parsed by
	 * requestChapterCourse1 with the current year put in front.
	 */
	Date endTime;
	/**
	 * The video data and DAO are made in initWidget and made again before each chapter adapter is
	 * built, so each adapter gets new instances.
	 */
	private VideoDaoImpl mVideoDaoImpl;
	private VideoData mVideoData;
	/**
	 * Share popup, rebuilt from the name, image and share URL of each stored course-info reply; it
	 * stays null until the first reply arrives.
	 */
	OneKeyShareContentPopupWindow shareTopicPopupwindow;
	/**
	 * 判断显示界面;默认进来显示课程详情;UI为0显示课程详情;UI为1显示课程目录;UI为2显示课程评价。
	 */
	int judgeUI = 0;

	/**
	 * Join button. It is shown when there is no login or the lesson is not joined, and hidden once
	 * a logged-in user has joined.
	 */
	@BindView(click = true, id = R.id.attend_layout)
	RelativeLayout attend_layout;

	AlertDialog alertDialog;

	/**
	 * The "userInfo" preferences. userId and sessionkey are read from them, and requestMyInfo
	 * resets them to "0" when the server answers 101.
	 */
	SharedPreferences settings;
	/**
	 * Lesson image area, shown in place of undo_top when the user has not joined or the lesson's
	 * KJ_TYPE is 3.
	 */
	@BindView(id = R.id.rl_top)
	ImageView rl_top;
	CourseChapterRetData chapterdata;

	public SecondLessonCategoryDetailActivity() {
	}

	/**
	 * Sets up the window before the content: no title bar, portrait only, translucent status and
	 * navigation bars, and then the layout.
	 */
	@Override
	public void setRootView() {
		super.setRootView();
		alertDialog = new AlertDialog.Builder(this).create();
		// Window features have to be requested before setContentView at the end of this method;
		// Android throws if a feature is requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// From KitKat on, the translucent status flag is first merged into the window attributes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = this.getWindow();
			WindowManager.LayoutParams winParams = window.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			window.setAttributes(winParams);
		}
		// These addFlags calls sit outside the version check and add the translucent status and
		// navigation flags.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.aty_secondcategory_detail);
	}

	/**
	 * Order matters here. The session fields are read before the first requests, because
	 * requestSecondCategoryCourse sends the session_key field as its token. CourseDetailTopClick
	 * then applies the starting tab, judgeUI 0, which styles the detail tab and hides both lists.
	 */
	@Override
	public void initWidget() {
		super.initWidget();
		mVideoData = new VideoData();
		mVideoDaoImpl = new VideoDaoImpl(MyApplication.getmContext());
		// The activity is the click listener for these views, and widgetClick handles their ids.
		fanhui.setOnClickListener(this);
		sharecontent.setOnClickListener(this);
		attend_layout.setOnClickListener(this);
		commentsByMe_ratingBar.setOnClickListener(this);
		undo_top.setOnClickListener(this);
		settings = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// A missing value reads as "0", which every later check treats as no login.
		userId = settings.getString("userId", "0");
		session_key = settings.getString("sessionkey", "0");

		requestMyInfo(session_key, userId);
		requestSecondCategoryCourse();
		CourseDetailTopClick();
		setListener();

		// Each receiver acts only on broadcasts whose "what" extra is 1; other values are ignored.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.electric.evaluationlist.change");
		registerReceiver(evaluationlistReceiver, mFilter);

		IntentFilter downloadStatusFilter = new IntentFilter();
		downloadStatusFilter.addAction("com.electric.downloadstatues.change");
		IntentFilter buyCourseFilter = new IntentFilter();
		buyCourseFilter.addAction("com.electric.buycourse.change");
		registerReceiver(buycourseReceiver, buyCourseFilter);
		// Registered here and unregistered in onDestroy, so the receivers live as long as this
		// page.
		registerReceiver(downstatuesReceiver, downloadStatusFilter);
		// Only a logged-in user who has joined the course is sent to EvaluateActivity. Everyone
		// else gets a toast and the lesson image in place of undo_top. Before the course info has
		// come, a rating does nothing.
		commentsByMe_ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				if (!session_key.equals("0") && data != null && data.getData().getIsJoinStudy() != 0) {// 进行课程评价操作
					Intent intent = new Intent(SecondLessonCategoryDetailActivity.this, EvaluateActivity.class);
					Bundle bundle = new Bundle();
					// The lesson id from this page's Intent is passed on under the key "leId".
					bundle.putString("leId", getIntent().getExtras().getString("lessonId"));
					intent.putExtras(bundle);
					SecondLessonCategoryDetailActivity.this.startActivity(intent);
					rl_top.setVisibility(View.GONE);
					undo_top.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(data.getData().getLESSONIMG(), rl_top);
				} else if (session_key.equals("0") && data != null) {// 提示加入课程，未登录
					// The two prompt branches give the same toast and show the lesson image in
					// rl_top; they differ only in whether a session key is stored.
					ViewInject.toast("请先参加该课程");
					rl_top.setVisibility(View.VISIBLE);
					undo_top.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(data.getData().getLESSONIMG(), rl_top);
				} else if (!session_key.equals("0") && data != null && data.getData().getIsJoinStudy() == 0) {// 提示加入课程，未参加
					ViewInject.toast("请先参加该课程");
					rl_top.setVisibility(View.VISIBLE);
					undo_top.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(data.getData().getLESSONIMG(), rl_top);
				}
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Only the four ids below are handled; clicks on other views do nothing in this switch.
		switch (v.getId()) {
			case R.id.fanhui:
				SecondLessonCategoryDetailActivity.this.finish();
				break;
			case R.id.sharecontent:
				// shareTopicPopupwindow is created only after a successful course-info response,
				// so before that there is nothing to share.
				if (shareTopicPopupwindow != null) {
					// Shown as a drop-down under the view with id djtb, with no offset.
					shareTopicPopupwindow.showAsDropDown(findViewById(R.id.djtb), 0, 0);
				}
				break;
			case R.id.undo_top:
				// Without a login the tap is ignored. judgeUI is passed on so the callbacks know
				// which tab's list to show or hide.
				if (!session_key.equals("0")) {
					requestChapterCourse1(judgeUI);
					requestEvalutionCourse1(judgeUI);
				}
				break;
			case R.id.attend_layout:
				joinCourse();
				break;
		}
	}

	/**
	 * Loads the course info and sets the header, price, rating and join state. A success code of
	 * 101 opens the login screen, and code 0 with course data fills the views. Any other reply
	 * leaves data and the views as they were.
	 */
	public void requestSecondCategoryCourse() {
		// Each call builds a new client and clears its cache before posting, so an earlier stored
		// reply is not reused.
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();

		SharedPreferences settings = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String userId = settings.getString("userId", "0");
		// Unlike the chapter and evaluation requests, the token here comes from the session_key
		// field; only userId is read again from the preferences.
		params.put("token", session_key);
		params.put("leId", getIntent().getExtras().getString("lessonId"));
		params.put("userid", userId);
		kjh.post("https://api.lessons.example/app/lesson/LessonInfo", params, new HttpCallBack() {
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Gson gson = new Gson();
				DetailRetData reply = gson.fromJson(t, DetailRetData.class);
				if (reply.getSuccess() == 101) {
					Intent intent = new Intent(SecondLessonCategoryDetailActivity.this, LoginActivity.class);
					SecondLessonCategoryDetailActivity.this.startActivity(intent);
				} else if (reply.getSuccess() == 0 && reply.getData() != null) {
					// Stored before the views are filled, so the tab switches, the chapter
					// callbacks and joinCourse see this reply from now on.
					data = reply;
					coursedetail_name.setText(data.getData().getLE_NAME());
					course_studycount.setText(data.getData().getSTUDYNUM() + "人学过");
					pj.setText(data.getData().getCOURSE_REVIEW() + "星评价");
					js_name.setText(data.getData().getNAME());
					ImageLoader.getInstance().displayImage(data.getData().getPHOTO(), js_photo);
					ms.setText(data.getData().getMAINLEARNEX());
					// String.valueOf of the cost is compared with "0" and "0.0", so a zero cost
					// counts as free whether it arrives as an integer or a floating-point value. A
					// cost of 12.5 shows 价格：12.5学豆 and two price views; a cost of 0 shows mf
					// instead.
					if (!String.valueOf(data.getData().getLESSONCOST()).equals("0")
							&& !String.valueOf(data.getData().getLESSONCOST()).equals("0.0")) {
						mf.setVisibility(View.GONE);
						yj.setVisibility(View.VISIBLE);
						vipj.setVisibility(View.VISIBLE);
						yj.setText("价格：" + String.valueOf(data.getData().getLESSONCOST()) + "学豆");
					} else {
						mf.setVisibility(View.VISIBLE);
						yj.setVisibility(View.GONE);
						vipj.setVisibility(View.GONE);
					}
					// Both bars only display the course rating, so they are disabled against
					// touch.
					ratingBar1.setEnabled(false);
					ratingBar.setEnabled(false);
					// A COURSE_REVIEW of 0 means no rating yet and shows the placeholder bar; a
					// review of 4 shows ratingBar1 with 4 stars.
					if (data.getData().getCOURSE_REVIEW() != 0) {
						// 显示课程总评价分数
						ratingBar1.setVisibility(View.VISIBLE);
						ratingBar.setVisibility(View.GONE);
						ratingBar1.setRating(data.getData().getCOURSE_REVIEW());
					} else {
						ratingBar1.setVisibility(View.GONE);
						ratingBar.setVisibility(View.VISIBLE);
					}
					// data is non-null here, so exactly one of the three branches runs: a login
					// with the lesson joined, no login, or a login without joining. A joined
					// lesson of KJ_TYPE 3 still shows the lesson image in rl_top instead of
					// undo_top.
					if (!session_key.equals("0") && data.getData().getIsJoinStudy() != 0) {// 进行课程评价操作
						attend_layout.setVisibility(View.GONE);
						if (data.getData().getKJ_TYPE() == 3) {
							undo_top.setVisibility(View.GONE);
							rl_top.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(data.getData().getLESSONIMG(), rl_top);
						} else {
							if (data.getData().getIsJoinStudy() != 0) {
								undo_top.setVisibility(View.VISIBLE);
								rl_top.setVisibility(View.GONE);
							}

						}
					} else if (session_key.equals("0")) {// 提示加入课程，未登录
						attend_layout.setVisibility(View.VISIBLE);
						rl_top.setVisibility(View.VISIBLE);
						undo_top.setVisibility(View.GONE);
						ImageLoader.getInstance().displayImage(data.getData().getLESSONIMG(), rl_top);
					} else if (!session_key.equals("0") && data.getData().getIsJoinStudy() == 0) {// 提示加入课程，未参加
						attend_layout.setVisibility(View.VISIBLE);
						rl_top.setVisibility(View.VISIBLE);
						undo_top.setVisibility(View.GONE);
						ImageLoader.getInstance().displayImage(data.getData().getLESSONIMG(), rl_top);
					}
					// The description scrolls inside its own view through ScrollingMovementMethod.
					kcms.setText(data.getData().getREMARK());
					kcms.setMovementMethod(ScrollingMovementMethod.getInstance());
					// Rebuilt on each reply so the share button offers this lesson's current name,
					// image and URL.
					shareTopicPopupwindow = new OneKeyShareContentPopupWindow(SecondLessonCategoryDetailActivity.this,
							data.getData().getLE_NAME(), data.getData().getLESSONIMG(), data.getData().getShareUrl());
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}
		});
	}

	/**
	 * Same request and view updates as requestSecondCategoryCourse, but the response's success
	 * code is not checked. A reply without course data leaves data and the views as they were,
	 * and a 101 reply never sends the user to login. The receivers use this version.
	 */
	public void requestSecondCategoryCourse1() {
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();

		SharedPreferences settings = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String userId = settings.getString("userId", "0");
		params.put("token", session_key);
		params.put("leId", getIntent().getExtras().getString("lessonId"));
		params.put("userid", userId);
		kjh.post("https://api.lessons.example/app/lesson/LessonInfo", params, new HttpCallBack() {
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Gson gson = new Gson();
				DetailRetData reply = gson.fromJson(t, DetailRetData.class);
				if (reply.getData() == null) {
					return;
				}
				data = reply;
				coursedetail_name.setText(data.getData().getLE_NAME());
				course_studycount.setText(data.getData().getSTUDYNUM() + "人学过");
				pj.setText(data.getData().getCOURSE_REVIEW() + "星评价");
				ImageLoader.getInstance().displayImage(data.getData().getPHOTO(), js_photo);
				js_name.setText(data.getData().getNAME());
				ms.setText(data.getData().getMAINLEARNEX());
				if (!String.valueOf(data.getData().getLESSONCOST()).equals("0")
						&& !String.valueOf(data.getData().getLESSONCOST()).equals("0.0")) {
					mf.setVisibility(View.GONE);
					yj.setVisibility(View.VISIBLE);
					vipj.setVisibility(View.VISIBLE);
					yj.setText("价格：" + String.valueOf(data.getData().getLESSONCOST()) + "学豆");
				} else {
					mf.setVisibility(View.VISIBLE);
					yj.setVisibility(View.GONE);
					vipj.setVisibility(View.GONE);
				}
				ratingBar1.setEnabled(false);
				ratingBar.setEnabled(false);
				if (data.getData().getCOURSE_REVIEW() != 0) {
					// 显示课程总评价分数
					ratingBar1.setVisibility(View.VISIBLE);
					ratingBar.setVisibility(View.GONE);
					ratingBar1.setRating(data.getData().getCOURSE_REVIEW());
				} else {
					ratingBar1.setVisibility(View.GONE);
					ratingBar.setVisibility(View.VISIBLE);
				}
				if (!session_key.equals("0") && data.getData().getIsJoinStudy() != 0) {// 进行课程评价操作
					attend_layout.setVisibility(View.GONE);
					if (data.getData().getKJ_TYPE() == 3) {
						undo_top.setVisibility(View.GONE);
						rl_top.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(data.getData().getLESSONIMG(), rl_top);
					} else {
						undo_top.setVisibility(View.VISIBLE);
						rl_top.setVisibility(View.GONE);
					}
				} else if (session_key.equals("0")) {// 提示加入课程，未登录
					attend_layout.setVisibility(View.VISIBLE);
					rl_top.setVisibility(View.VISIBLE);
					undo_top.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(data.getData().getLESSONIMG(), rl_top);
				} else if (!session_key.equals("0") && data.getData().getIsJoinStudy() == 0) {// 提示加入课程，未参加
					attend_layout.setVisibility(View.VISIBLE);
					rl_top.setVisibility(View.VISIBLE);
					undo_top.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(data.getData().getLESSONIMG(), rl_top);
				}
				kcms.setText(data.getData().getREMARK());
				kcms.setMovementMethod(ScrollingMovementMethod.getInstance());
				shareTopicPopupwindow = new OneKeyShareContentPopupWindow(SecondLessonCategoryDetailActivity.this,
						data.getData().getLE_NAME(), data.getData().getLESSONIMG(), data.getData().getShareUrl());
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}
		});
	}

	// 获取课程章节内容
	public void requestChapterCourse() {
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();

		SharedPreferences settings = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String session_key = settings.getString("sessionkey", "0");
		String userId = settings.getString("userId", "0");
		params.put("token", session_key);
		params.put("leId", getIntent().getExtras().getString("lessonId"));
		params.put("userid", userId);
		params.put("hideHead", 1);
		// A userId of "0" means no login: no request is sent and the chapter list keeps what it
		// had.
		if (!userId.equals("0")) {
			kjh.get("https://api.lessons.example/app/lesson/lessonHour", params, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Gson gson = new Gson();
					chapterdata = new CourseChapterRetData();
					chapterdata = gson.fromJson(t, CourseChapterRetData.class);
					if (chapterdata.getData() != null && chapterdata.getData().size() > 0) {
						ptrl_evaluation.setVisibility(View.GONE);
						ptrl_course.setVisibility(View.VISIBLE);
						ptrl_course.setDivider(null);
						mVideoData = new VideoData();
						mVideoDaoImpl = new VideoDaoImpl(MyApplication.getmContext());
						// The adapter gets the chapters, the session key read above, the lesson
						// name and join state from data, and false as its last argument;
						// requestChapterCourse2 passes true there for a joined, logged-in user.
						ptrl_course.setAdapter(new MaterialAdapter(SecondLessonCategoryDetailActivity.this,
								chapterdata.getData(), mVideoData, mVideoDaoImpl, session_key, data.getData().getLE_NAME(), data.getData().getIsJoinStudy(), false));
					}
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
				}
			});
		}
	}

	// 获取分类课程章节内容
	public void requestChapterCategoryCourse() {
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		SharedPreferences settings = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String session_key = settings.getString("sessionkey", "0");
		String userId = settings.getString("userId", "0");
		params.put("token", session_key);
		params.put("leId", getIntent().getExtras().getString("lessonId"));
		params.put("userid", userId);
		// Same login rule as the other chapter requests. This one asks the classification endpoint
		// and fills the list with MaterialAdapterBakee, and it is the request CourseDetailTopClick
		// and selectExamp use for the chapter tab.
		if (!userId.equals("0")) {
			kjh.get("https://api.lessons.example/app/lesson/getLessonClassificationHour", params, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Gson gson = new Gson();
					CourseChapterCategoryRetData categoryData = new CourseChapterCategoryRetData();
					categoryData = gson.fromJson(t, CourseChapterCategoryRetData.class);
					// The rows take the course name and join state from data, so they are shown only
					// once the course info has come.
					if (categoryData.getData() != null && categoryData.getData().size() > 0 && data != null) {
						ptrl_evaluation.setVisibility(View.GONE);
						ptrl_course.setVisibility(View.VISIBLE);
						ptrl_course.setDivider(null);
						mVideoData = new VideoData();
						mVideoDaoImpl = new VideoDaoImpl(MyApplication.getmContext());
						ptrl_course.setAdapter(new MaterialAdapterBakee(SecondLessonCategoryDetailActivity.this,
								categoryData.getData(), mVideoData, mVideoDaoImpl, session_key, data.getData().getLE_NAME(),
								data.getData().getIsJoinStudy(), false));
					}
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
				}
			});
		}
	}

	// 按第一个课时的类型跳转到直播详情、视频播放或PDF页面
	@SuppressWarnings("unused")
	public void requestChapterCourse1(final int selectedTab) {
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();

		SharedPreferences settings = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		final String session_key = settings.getString("sessionkey", "0");
		String userId = settings.getString("userId", "0");
		params.put("token", session_key);
		params.put("leId", getIntent().getExtras().getString("lessonId"));
		params.put("hideHead", 1);
		params.put("userid", userId);
		if (!userId.equals("0")) {
			kjh.get("https://api.lessons.example/app/lesson/lessonHour", params, new HttpCallBack() {
				@SuppressLint("SimpleDateFormat")
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Gson gson = new Gson();
					chapterdata = new CourseChapterRetData();
					chapterdata = gson.fromJson(t, CourseChapterRetData.class);
					if (chapterdata.getData() != null && chapterdata.getData().size() > 0) {
						// Only the first lesson hour decides where to go: type 2 opens the live
						// page, type 6 the player, and type 7 the PDF reader when its URL contains
						// ".pdf". Other types open nothing, and the tab handling below runs in
						// every case.
						if (chapterdata.getData().get(0).getKJ_TYPE() == 2) {
							Calendar ca = Calendar.getInstance();
							// Times from the server carry no year, so the current year and a dash
							// are put in front to fit this pattern.
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM月dd日 HH:mm");
							try {

								int year = ca.get(Calendar.YEAR);
								sdf.parse(year + "-" + chapterdata.getData().get(0).getStarttime());
								// An end time with two space-separated parts carries its own day
								// and is parsed as it is. An end time with one part, such as
								// "21:00", takes the day part of the start time, so a start of
								// "MM月dd日 19:00" yields "MM月dd日 21:00".
								if (chapterdata.getData().get(0).getEndtime().split(" ").length == 2) {
									endTime = sdf.parse(year + "-" + chapterdata.getData().get(0).getEndtime());
								} else {
									endTime = sdf.parse(year + "-" + chapterdata.getData().get(0).getStarttime().split(" ")[0] + " " + chapterdata.getData().get(0).getEndtime());
								}

								// The live page gets only the first hour's live URL, under
								// "content".
								Intent intent = new Intent(SecondLessonCategoryDetailActivity.this, LiveDetailActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("content", chapterdata.getData().get(0).getLiveUrl());
								intent.putExtras(bundle);
								startActivity(intent);

							} catch (ParseException e) {
								// A time that does not fit the pattern ends up here. The live page
								// is not opened, but the list handling below still runs.
								e.printStackTrace();
							}

						} else if (chapterdata.getData().get(0).getKJ_TYPE() == 6) {
							Intent intent = new Intent(SecondLessonCategoryDetailActivity.this, PlayActivity.class);
							Bundle mBundle = new Bundle();
							// The player's extras go into one bundle stored under the "data"
							// extra, together with the first hour's ids and this lesson's id.
							mBundle.putInt("playMode", 10000);
							mBundle.putString("uuid", chapterdata.getData().get(0).getLeuuid());
							mBundle.putString("vuid", chapterdata.getData().get(0).getENTER_URL());// 视频id
							mBundle.putString("checkCode", "0");
							mBundle.putString("payname", "0");
							mBundle.putString("userkey", chapterdata.getData().get(0).getLekey());
							mBundle.putString("pu", CC_USER_ID);

							mBundle.putBoolean("pano", false);
							mBundle.putBoolean("hasSkin", true);
							mBundle.putString("lessonId", getIntent().getExtras().getString("lessonId"));
							intent.putExtra("data", mBundle);
							startActivity(intent);
							// This page is closed after the player starts, so going back from the
							// player does not return here.
							finish();
							finish();
						} else if (chapterdata.getData().get(0).getKJ_TYPE() == 7) {
							// The URL only has to contain ".pdf" somewhere; any other type-7 URL
							// opens nothing.
							if (chapterdata.getData().get(0).getENTER_URL().contains(".pdf")) {
								Intent intent = new Intent(SecondLessonCategoryDetailActivity.this, MainActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("pdfurl", chapterdata.getData().get(0).getENTER_URL());
								intent.putExtras(bundle);
								startActivity(intent);
							}

						}

						// selectedTab is the judgeUI value at the time of the tap. On the chapter
						// tab, 1, the list is rebuilt from this reply with false as the adapter's
						// last argument; on the detail or evaluation tab the chapter list is
						// hidden.
						if (selectedTab != 1) {
							ptrl_course.setVisibility(View.GONE);
						} else {
							ptrl_evaluation.setVisibility(View.GONE);
							ptrl_course.setVisibility(View.VISIBLE);
							ptrl_course.setDivider(null);
							mVideoData = new VideoData();
							mVideoDaoImpl = new VideoDaoImpl(MyApplication.getmContext());
							ptrl_course.setAdapter(new MaterialAdapter(SecondLessonCategoryDetailActivity.this,
									chapterdata.getData(), mVideoData, mVideoDaoImpl, session_key, data.getData().getLE_NAME(), data.getData().getIsJoinStudy(), false));
						}
					}
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
				}
			});
		}
	}

	/**
	 * Formats a millisecond time in the device's default zone as month, day, hour and minute with
	 * no year, the same layout that requestChapterCourse1 gives a year before parsing.
	 */
	public String getCompleteDate(long time) {
		Date da = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
		return sdf.format(da);
	}

	/**
	 * 刷新课程章节列表
	 */
	public void requestChapterCourse2() {
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();

		SharedPreferences settings = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String session_key = settings.getString("sessionkey", "0");
		String userId = settings.getString("userId", "0");
		params.put("token", session_key);
		params.put("leId", getIntent().getExtras().getString("lessonId"));
		params.put("hideHead", 1);
		params.put("userid", userId);
		// Sent only with a stored userId. downstatuesReceiver calls it, so a broadcast with "what"
		// 1 rebuilds the chapter list from the plain lesson-hour request.
		if (!userId.equals("0")) {
			kjh.get("https://api.lessons.example/app/lesson/lessonHour", params, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Gson gson = new Gson();
					chapterdata = new CourseChapterRetData();
					chapterdata = gson.fromJson(t, CourseChapterRetData.class);
					// The rows take the course name and join state from data, so they are shown only
					// once the course info has come.
					if (chapterdata.getData() != null && chapterdata.getData().size() > 0 && data != null) {
						ptrl_evaluation.setVisibility(View.GONE);
						ptrl_course.setVisibility(View.VISIBLE);
						ptrl_course.setDivider(null);
						mVideoData = new VideoData();
						mVideoDaoImpl = new VideoDaoImpl(MyApplication.getmContext());
						ptrl_course.setAdapter(new MaterialAdapter(SecondLessonCategoryDetailActivity.this,
								chapterdata.getData(), mVideoData, mVideoDaoImpl, session_key, data.getData().getLE_NAME(), data.getData().getIsJoinStudy(), true));
						// The adapter left on the list is the one chosen here. Its last argument
						// is true only for a logged-in user who has joined, so a session of "0" or
						// an IsJoinStudy of 0 gives false.
						if (session_key.equals("0") || data.getData().getIsJoinStudy() == 0) {
							ptrl_course.setAdapter(new MaterialAdapter(SecondLessonCategoryDetailActivity.this,
									chapterdata.getData(), mVideoData, mVideoDaoImpl, session_key, data.getData().getLE_NAME(), data.getData().getIsJoinStudy(), false));
						} else {
							ptrl_course.setAdapter(new MaterialAdapter(SecondLessonCategoryDetailActivity.this,
									chapterdata.getData(), mVideoData, mVideoDaoImpl, session_key, data.getData().getLE_NAME(), data.getData().getIsJoinStudy(), true));
						}
					}
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
				}
			});
		}
	}

	/**
	 * 获取课程评价界面
	 */
	public void requestEvalutionCourse() {
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		SharedPreferences settings = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String session_key = settings.getString("sessionkey", "0");
		String userId = settings.getString("userId", "0");
		params.put("token", session_key);
		params.put("leId", getIntent().getExtras().getString("lessonId"));
		// Unlike the chapter requests, this one is sent without a login check and without a
		// userid. A pageSize of 10000 asks for the evaluations in one page.
		params.put("pageSize", 10000);
		kjh.get("https://api.lessons.example/app/lesson/evalutionList", params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Gson gson = new Gson();
				CourseEvalutionTotalData courseRetData = new CourseEvalutionTotalData();
				courseRetData = gson.fromJson(t, CourseEvalutionTotalData.class);
				// A non-empty list is shown with a new adapter and ptrl_course is hidden, whatever
				// tab is selected; an empty list changes nothing.
				if (courseRetData.getData().getList() != null && courseRetData.getData().getList().size() > 0) {
					ptrl_course.setVisibility(View.GONE);
					ptrl_evaluation.setVisibility(View.VISIBLE);
					ptrl_evaluation.setDivider(null);
					ptrl_evaluation.setAdapter(
							new EvaluationAdapter(SecondLessonCategoryDetailActivity.this, courseRetData.getData().getList()));
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}
		});
	}

	/**
	 * 获取课程评价，按当前界面决定是否显示
	 */
	@SuppressWarnings("unused")
	public void requestEvalutionCourse1(final int selectedTab) {
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		SharedPreferences settings = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String session_key = settings.getString("sessionkey", "0");
		String userId = settings.getString("userId", "0");
		params.put("token", session_key);
		params.put("leId", getIntent().getExtras().getString("lessonId"));
		// Sent without the pageSize parameter that requestEvalutionCourse adds.
		kjh.get("https://api.lessons.example/app/lesson/evalutionList", params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Gson gson = new Gson();
				CourseEvalutionTotalData courseRetData = new CourseEvalutionTotalData();
				courseRetData = gson.fromJson(t, CourseEvalutionTotalData.class);
				if (courseRetData.getData().getList() != null && courseRetData.getData().getList().size() > 0) {
					// With a non-empty list, tab 0 hides both lists, tab 1 hides only the
					// evaluation list, and tab 2 shows it with a new adapter. An empty list or
					// another tab value changes nothing.
					if (selectedTab == 0) {
						ptrl_course.setVisibility(View.GONE);
						ptrl_evaluation.setVisibility(View.GONE);
					}
					if (selectedTab == 1) {
						ptrl_evaluation.setVisibility(View.GONE);
					} else if (selectedTab == 2) {
						ptrl_course.setVisibility(View.GONE);
						ptrl_evaluation.setVisibility(View.VISIBLE);
						ptrl_evaluation.setDivider(null);
						ptrl_evaluation.setAdapter(
								new EvaluationAdapter(SecondLessonCategoryDetailActivity.this, courseRetData.getData().getList()));
					}
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}
		});
	}

	private BroadcastReceiver evaluationlistReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int what = intent.getExtras().getInt("what");
			switch (what) {
				// A "what" of 1 reloads the course info, which carries the total rating, and the
				// evaluation list.
				case 1:
					requestSecondCategoryCourse1();
					requestEvalutionCourse();
					break;
			}
		}
	};
	private BroadcastReceiver buycourseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int what = intent.getExtras().getInt("what");
			switch (what) {
				case 1:
					// Reloads the course info for the new join state and then the user info;
					// requestMyInfo gets the session_key and userId fields as they are at this
					// moment.
					requestSecondCategoryCourse1();
					requestMyInfo(session_key, userId);
					break;
			}
		}
	};
	private BroadcastReceiver downstatuesReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int what = intent.getExtras().getInt("what");
			switch (what) {
				// Rebuilds the chapter list, with the adapter flag chosen by the current join
				// state.
				case 1:
					requestChapterCourse2();
					break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The three receivers registered in initWidget are removed here so they do not outlive the
		// activity.
		unregisterReceiver(evaluationlistReceiver);
		unregisterReceiver(downstatuesReceiver);
		unregisterReceiver(buycourseReceiver);
	}

	// 加入课程对话框的按钮及按键监听
	private class MyDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnKeyListener {
		/**
		 * The positive button posts joinStudy with the userId and session_key fields; the negative
		 * button only closes the dialog.
		 */
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					dialog.dismiss();
					HttpConfig config = new HttpConfig();
					KJHttp kjh = new KJHttp(config);
					kjh.cleanCache();
					HttpParams params = new HttpParams();
					params.put("leId", getIntent().getExtras().getString("lessonId"));
					params.put("userid", userId);
					params.put("token", session_key);
					kjh.post("https://api.lessons.example/app/lesson/joinStudy", params, new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							try {
								// The server's "msg" text is shown. If the reply is not JSON with
								// a msg, the JSONException is printed and the reload below still
								// runs.
								ViewInject.toast(new JSONObject(t).get("msg").toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// The course info is reloaded whatever the reply said, and the page
							// moves to the chapter tab.
							requestSecondCategoryCourse();
							selectExamp();
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
						}
					});
					break;
				case DialogInterface.BUTTON_NEGATIVE: // 关闭对话框
					dialog.dismiss();
					break;
			}
		}

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Consumes the first press of back so it does not close the dialog; held-down repeats
			// and other keys are passed on.
			return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
		}
	}

	/**
	 * Each tab label sets judgeUI to its tab and calls its select method, even when that tab is
	 * already selected. A second tap on the chapter tab therefore sends the course-info and
	 * chapter requests again.
	 */
	private void setListener() {
		tv_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (judgeUI != 0) {
					judgeUI = 0;
					selectDetail();
				} else {
					selectDetail();
				}
			}
		});
		tv_examination.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (judgeUI != 1) {
					judgeUI = 1;
					selectExamp();
				} else {
					selectExamp();
				}
			}
		});
		tv_material.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (judgeUI != 2) {
					judgeUI = 2;
				}
				selectMaterail();
			}
		});
	}

	/**
	 * 顶部三个按钮初始化样式
	 */
	@SuppressLint("NewApi")
	private void CourseDetailTopClick() {
		if (judgeUI == 0) {
			tv_detail.setTextColor(getResources().getColor(R.color.selected));
			tv_examination.setTextColor(getResources().getColor(R.color.plugin_camera_black));
			tv_material.setTextColor(getResources().getColor(R.color.plugin_camera_black));
			iv_detail_select.setVisibility(View.VISIBLE);
			iv_examp_select.setVisibility(View.GONE);
			iv_material_select.setVisibility(View.GONE);
			ptrl_course.setVisibility(View.GONE);
			ptrl_evaluation.setVisibility(View.GONE);
		} else if (judgeUI == 1) {
			tv_examination.setTextColor(getResources().getColor(R.color.selected));
			tv_detail.setTextColor(getResources().getColor(R.color.plugin_camera_black));
			tv_material.setTextColor(getResources().getColor(R.color.plugin_camera_black));
			iv_detail_select.setVisibility(View.GONE);
			iv_examp_select.setVisibility(View.VISIBLE);
			iv_material_select.setVisibility(View.GONE);
			ptrl_course.setVisibility(View.VISIBLE);

			ptrl_evaluation.setVisibility(View.GONE);
			requestChapterCategoryCourse();
		} else if (judgeUI == 2) {
			tv_material.setTextColor(getResources().getColor(R.color.selected));
			tv_examination.setTextColor(getResources().getColor(R.color.plugin_camera_black));
			tv_detail.setTextColor(getResources().getColor(R.color.plugin_camera_black));
			iv_detail_select.setVisibility(View.GONE);
			iv_examp_select.setVisibility(View.GONE);
			iv_material_select.setVisibility(View.VISIBLE);
			ptrl_course.setVisibility(View.GONE);
			ptrl_evaluation.setVisibility(View.VISIBLE);
			requestEvalutionCourse();
		}
	}

	/**
	 * Shows the detail sections and hides both lists. The join state is shown from data once the
	 * course info has come.
	 */
	private void selectDetail() {
		ptrl_course.setVisibility(View.GONE);
		tv_detail.setTextColor(getResources().getColor(R.color.selected));
		tv_examination.setTextColor(getResources().getColor(R.color.plugin_camera_black));
		tv_material.setTextColor(getResources().getColor(R.color.plugin_camera_black));
		iv_detail_select.setVisibility(View.VISIBLE);
		iv_examp_select.setVisibility(View.GONE);
		iv_material_select.setVisibility(View.GONE);

		coursedetail_name.setVisibility(View.VISIBLE);
		rc1.setVisibility(View.VISIBLE);
		rc2.setVisibility(View.VISIBLE);

		coursedetail_line.setVisibility(View.VISIBLE);
		kcgs.setVisibility(View.VISIBLE);
		kcms.setVisibility(View.VISIBLE);
		ptrl_evaluation.setVisibility(View.GONE);
		ptrl_course.setVisibility(View.GONE);

		coursedetail_line1.setVisibility(View.VISIBLE);

		jiangshi.setVisibility(View.VISIBLE);
		js_r1.setVisibility(View.VISIBLE);
		js_r2.setVisibility(View.VISIBLE);

		// The rating bar and totals belong to the evaluation tab; the detail and chapter tabs hide
		// them.
		commentsByMe_ratingBar.setVisibility(View.GONE);
		total_evaluation.setVisibility(View.GONE);
		// Same three-way choice as the course-info callback, with data tested first. Before the
		// course info arrives, no branch runs and the top views stay as they were.
		if (!session_key.equals("0") && data != null && data.getData().getIsJoinStudy() != 0) {// 进行课程评价操作
			attend_layout.setVisibility(View.GONE);
			if (data.getData().getKJ_TYPE() == 3) {
				undo_top.setVisibility(View.GONE);
				rl_top.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(data.getData().getLESSONIMG(), rl_top);
			} else {
				if (data.getData().getIsJoinStudy() != 0) {
					undo_top.setVisibility(View.VISIBLE);
					rl_top.setVisibility(View.GONE);
				}

			}
		} else if (session_key.equals("0") && data != null) {// 提示加入课程，未登录
			attend_layout.setVisibility(View.VISIBLE);
			rl_top.setVisibility(View.VISIBLE);
			undo_top.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(data.getData().getLESSONIMG(), rl_top);
		} else if (!session_key.equals("0") && data != null && data.getData().getIsJoinStudy() == 0) {// 提示加入课程，未参加
			attend_layout.setVisibility(View.VISIBLE);
			rl_top.setVisibility(View.VISIBLE);
			undo_top.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(data.getData().getLESSONIMG(), rl_top);
		}

	}

	/**
	 * Chapter tab. Its data read is wrapped in a try block, so it survives a null data, as when
	 * the tab is tapped before the course info has come. It then reloads both the course info and
	 * the chapters.
	 */
	private void selectExamp() {
		ptrl_course.setVisibility(View.VISIBLE);
		tv_examination.setTextColor(getResources().getColor(R.color.selected));
		tv_detail.setTextColor(getResources().getColor(R.color.plugin_camera_black));
		tv_material.setTextColor(getResources().getColor(R.color.plugin_camera_black));
		iv_detail_select.setVisibility(View.GONE);
		iv_examp_select.setVisibility(View.VISIBLE);
		iv_material_select.setVisibility(View.GONE);

		coursedetail_name.setVisibility(View.VISIBLE);
		rc1.setVisibility(View.GONE);
		rc2.setVisibility(View.GONE);

		coursedetail_line.setVisibility(View.GONE);
		kcgs.setVisibility(View.GONE);
		kcms.setVisibility(View.GONE);

		coursedetail_line1.setVisibility(View.GONE);

		jiangshi.setVisibility(View.GONE);
		js_r1.setVisibility(View.GONE);
		js_r2.setVisibility(View.GONE);

		ptrl_evaluation.setVisibility(View.GONE);

		try {

			// With a null data, the first and second branches both reach data.getData() and throw;
			// the catch below stops only this block.
			if (!session_key.equals("0") && data.getData().getIsJoinStudy() != 0) {// 进行课程评价操作
				attend_layout.setVisibility(View.GONE);
				if (data.getData().getKJ_TYPE() == 3) {
					undo_top.setVisibility(View.GONE);
					rl_top.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(data.getData().getLESSONIMG(), rl_top);
				} else {
					if (data.getData().getIsJoinStudy() != 0) {
						undo_top.setVisibility(View.VISIBLE);
						rl_top.setVisibility(View.GONE);
					}

				}
			} else if (session_key.equals("0")) {// 提示加入课程，未登录
				attend_layout.setVisibility(View.VISIBLE);
				rl_top.setVisibility(View.VISIBLE);
				undo_top.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(data.getData().getLESSONIMG(), rl_top);
			} else if (!session_key.equals("0") && data.getData().getIsJoinStudy() == 0) {// 提示加入课程，未参加
				attend_layout.setVisibility(View.VISIBLE);
				rl_top.setVisibility(View.VISIBLE);
				undo_top.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(data.getData().getLESSONIMG(), rl_top);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// These lines come after the catch, so they still run when the join-state block stopped on
		// a null data.
		commentsByMe_ratingBar.setVisibility(View.GONE);
		total_evaluation.setVisibility(View.GONE);

		// The course info and the category chapters are requested together. The chapter rows need
		// data, so if no course info is stored when the chapter reply comes, this call leaves the
		// list unfilled.
		requestSecondCategoryCourse();
		requestChapterCategoryCourse();
	}

	/**
	 * Evaluation tab. It shows the user rating bar and totals and reloads the evaluations. The join
	 * state is shown from data once the course info has come.
	 */
	private void selectMaterail() {
		ptrl_course.setVisibility(View.GONE);
		tv_material.setTextColor(getResources().getColor(R.color.selected));
		tv_examination.setTextColor(getResources().getColor(R.color.plugin_camera_black));
		tv_detail.setTextColor(getResources().getColor(R.color.plugin_camera_black));
		iv_detail_select.setVisibility(View.GONE);
		iv_examp_select.setVisibility(View.GONE);
		iv_material_select.setVisibility(View.VISIBLE);

		coursedetail_name.setVisibility(View.GONE);
		rc1.setVisibility(View.GONE);
		rc2.setVisibility(View.GONE);

		coursedetail_line.setVisibility(View.GONE);
		kcgs.setVisibility(View.GONE);
		kcms.setVisibility(View.GONE);

		coursedetail_line1.setVisibility(View.GONE);

		jiangshi.setVisibility(View.GONE);
		js_r1.setVisibility(View.GONE);
		js_r2.setVisibility(View.GONE);
		if (!session_key.equals("0") && data != null && data.getData().getIsJoinStudy() != 0) {// 进行课程评价操作
			attend_layout.setVisibility(View.GONE);
			if (data.getData().getKJ_TYPE() == 3) {
				undo_top.setVisibility(View.GONE);
				rl_top.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(data.getData().getLESSONIMG(), rl_top);
			} else {
				if (data.getData().getIsJoinStudy() != 0) {
					undo_top.setVisibility(View.VISIBLE);
					rl_top.setVisibility(View.GONE);
				}

			}
		} else if (session_key.equals("0") && data != null) {// 提示加入课程，未登录
			attend_layout.setVisibility(View.VISIBLE);
			rl_top.setVisibility(View.VISIBLE);
			undo_top.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(data.getData().getLESSONIMG(), rl_top);
		} else if (!session_key.equals("0") && data != null && data.getData().getIsJoinStudy() == 0) {// 提示加入课程，未参加
			attend_layout.setVisibility(View.VISIBLE);
			rl_top.setVisibility(View.VISIBLE);
			undo_top.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(data.getData().getLESSONIMG(), rl_top);
		}

		// Only this tab shows the rating bar, whose listener opens EvaluateActivity for a joined
		// user, together with the totals.
		commentsByMe_ratingBar.setVisibility(View.VISIBLE);
		total_evaluation.setVisibility(View.VISIBLE);
		// Unlike the chapter tab, no course-info request is sent here; the join views use the
		// stored data.
		requestEvalutionCourse();
	}

	/**
	 * Not logged in opens the login screen. A free price string ("0" or "0.0") goes to joinStudy
	 * with leId; any other price goes to buyLesson, which takes the lesson id as "id". Before the
	 * course info has come, the price is unknown and a logged-in user's tap does nothing.
	 */
	public void joinCourse() {
		// The user may have logged in since this page opened, so the session is read again.
		userId = settings.getString("userId", "0");
		session_key = settings.getString("sessionkey", "0");
		// A session of "0" means no login. The user is sent to the login screen and no request is
		// made.
		if (session_key.equals("0")) {
			ViewInject.toast("请先登录");
			Intent intent = new Intent(SecondLessonCategoryDetailActivity.this, LoginActivity.class);
			SecondLessonCategoryDetailActivity.this.startActivity(intent);
		} else if (data != null) {
			if (!String.valueOf(data.getData().getLESSONCOST()).equals("0")
					&& !String.valueOf(data.getData().getLESSONCOST()).equals("0.0")) {
				HttpConfig config = new HttpConfig();
				KJHttp kjh = new KJHttp(config);
				kjh.cleanCache();
				HttpParams params = new HttpParams();
				params.put("id", getIntent().getExtras().getString("lessonId"));
				params.put("userid", userId);
				params.put("token", session_key);
				kjh.post("https://api.lessons.example/app/lesson/buyLesson", params, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							Gson gson = new Gson();
							// This local data hides the field, so the buy reply never replaces the
							// stored course info.
							BuyCourseRetData data = new BuyCourseRetData();
							data = gson.fromJson(t, BuyCourseRetData.class);
							// A reply without a data body shows nothing; a body whose success is
							// false shows the server's message.
							if (data.getData() != null) {
								boolean success = data.getData().isSuccess();
								if (!success) {
									ViewInject.toast(data.getData().getMsg());
								} else {
									// On success the course info is reloaded for the new join
									// state, and the page moves to the chapter tab.
									ViewInject.toast("加入成功");
									// 更新数据，刷新课程列表
									requestSecondCategoryCourse();
									selectExamp();

								}
							}
						} catch (Exception ex) {
							// A reply that Gson cannot map lands here and is only printed; no
							// toast is shown.
							ex.printStackTrace();
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
					}
				});
			} else {
				HttpConfig config = new HttpConfig();
				KJHttp kjh = new KJHttp(config);
				kjh.cleanCache();
				HttpParams params = new HttpParams();
				params.put("leId", getIntent().getExtras().getString("lessonId"));
				params.put("userid", userId);
				params.put("token", session_key);
				kjh.post("https://api.lessons.example/app/lesson/joinStudy", params, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							Gson gson = new Gson();
							// The free path reads its reply as BuyCourseRetData too and handles it
							// the same way as the paid path.
							BuyCourseRetData data = new BuyCourseRetData();
							data = gson.fromJson(t, BuyCourseRetData.class);
							if (data.getData() != null) {
								boolean success = data.getData().isSuccess();
								if (!success) {
									ViewInject.toast(data.getData().getMsg());
								} else {
									ViewInject.toast("加入成功");
									// 更新数据，刷新课程列表
									requestSecondCategoryCourse();
									selectExamp();

								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
					}
				});
			}
		}
	}

	/**
	 * Loads the user's money and VIP values with the given session and logs the user out if the
	 * server answers 101. initWidget and buycourseReceiver call it with the current fields.
	 */
	private void requestMyInfo(String sessionkey, String userId) {
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		params.put("token", sessionkey);
		params.put("userid", userId);
		kjh.get("https://api.lessons.example/app/user/info", params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				MyInfoRetData myInfoData = new MyInfoRetData();
				Gson gson = new Gson();
				myInfoData = gson.fromJson(t, MyInfoRetData.class);
				try {
					if (myInfoData.isSuccess() == 101) {// 登录失效，清除登录信息并跳转登录页
						// commit writes the four reset keys before the login page is started. The
						// new-task and clear-task flags drop the existing back stack, and finish
						// closes this page as well.
						settings.edit().putString("sessionkey", "0").putString("userId", "0")
								.putString("username", "0").putString("sessionTime", "0").commit();
						Intent intent = new Intent(SecondLessonCategoryDetailActivity.this, LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
					} else if (!sessionkey.equals("0")) {
						// Otherwise the values are saved only for a session key that is neither
						// "0" nor empty. An exception from a reply without data is caught and
						// printed, leaving the previous values in place.
						if (!sessionkey.equals("") && myInfoData != null) {
							courseMoney = myInfoData.getData().getMoney();
							viprole = myInfoData.getData().getVIP();
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}
		});
	}
}
