/*
 * Shows the signed-in user's purchased lessons in a pull-to-refresh list, fetched 15 rows per page
 * with the session key and user id stored in the "userInfo" preferences. Four tab labels pick a
 * lesson category through group1, which requestMyBuyLessonInfo maps to a kjType request parameter;
 * each tab tap resets to page 1 and rebuilds the list. Pulling up asks for the next page until
 * pageIndex reaches totalPages, which is derived from the server's total row count. The fields
 * flag, group1, pageIndex, totalPages and isRefresh are shared state read by the click handler,
 * the refresh listener and the request callbacks. A full-screen dialog searches courses by name,
 * sending a new query on every text change.
 */
package com.talbetec.qingyingbang.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.adapter.MyCourseListAdapter;
import com.talbetec.qingyingbang.adapter.SearchCourseListAdapter;
import com.talbetec.qingyingbang.bean.MyLessonData;
import com.talbetec.qingyingbang.bean.MyLessonTotalData;
import com.talbetec.qingyingbang.bean.SearchCourseData;
import com.talbetec.qingyingbang.bean.SearchCourseTotalData;
import com.talbetec.qingyingbang.util.ProgressDialogUtils;
import com.talbetec.qingyingbang.util.TimeUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 
 * 我的课程
 * 
 * 
 */
public class MyCourseActivity extends BaseActivity {

	@BindView(id = R.id.mylessonListView)
	PullToRefreshListView mylessonListView;
	/**
	 * Holds the "userInfo" preferences, where the session key and user id are read once in
	 * initWidget.
	 */
	private SharedPreferences share;
	private String session_key;
	private String userId;
	List<MyLessonData> list;
	MyCourseListAdapter myLessonListAdapter;
	/**
	 * True when the next response should replace the list with a fresh adapter, false when it is a
	 * further page handed to the existing adapter.
	 */
	boolean isRefresh = true;
	boolean isScrolling = false;
	/**
	 * Passed as the group argument of requestMyBuyLessonInfo; only 0 is ever assigned here, so the
	 * kjType choice depends on group1 alone.
	 */
	int flag = 0;
	int group1 = 0;
	/**
	 * One-based page number of the most recent request; pull-up increments it and a failed pull-up
	 * request decrements it again.
	 */
	int pageIndex = 1;
	/**
	 * Page count from the last non-empty response; it stays 0 until one arrives, so a pull-up
	 * before that always hits the no-more-data path.
	 */
	int totalPages;
	@BindView(id = R.id.fanhui, click = true)
	ImageView fanhui;
	@BindView(id = R.id.all_mycourse, click = true)
	TextView myCourse;
	@BindView(id = R.id.all_live, click = true)
	TextView liveCourse;
	@BindView(id = R.id.all_bunch, click = true)
	TextView videoCourse;
	@BindView(id = R.id.all_doc, click = true)
	TextView docCourse;
	@BindView(id = R.id.searchmycourse, click = true)
	ImageView searchmycourse;
	private List<SearchCourseData> searchlist;
	ListView myCourseListView;
	ListView search_list;
	TextView searchTextView;

	@SuppressLint("NewApi")
	@Override
	public void setRootView() {
		super.setRootView();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.mycourse_info);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		fanhui.setOnClickListener(this);
		searchlist = new ArrayList<SearchCourseData>();
		searchmycourse.setOnClickListener(this);
		myCourse.setOnClickListener(this);
		liveCourse.setOnClickListener(this);
		videoCourse.setOnClickListener(this);
		docCourse.setOnClickListener(this);
		list = new ArrayList<MyLessonData>();
		myLessonListAdapter = new MyCourseListAdapter(this, list);
		// Only pulling from the list end is enabled, so the gesture serves to load further pages.
		mylessonListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		myCourseListView = mylessonListView.getRefreshableView();
		myCourseListView.setAdapter(myLessonListAdapter);

		share = getSharedPreferences("userInfo", MODE_PRIVATE);
		// A missing key falls back to "0", which requestMyBuyLessonInfo treats as not signed in
		// and answers by hiding the list.
		session_key = share.getString("sessionkey", "0");
		userId = share.getString("userId", "0");
		// 从服务器获取数据
		requestMyBuyLessonInfo(session_key, userId, flag, group1, pageIndex, isRefresh);

		initPullToRefreshData();
		mylessonListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 静止
				if (scrollState == SCROLL_STATE_IDLE) {
					isScrolling = false;
					myLessonListAdapter.setScroll(isScrolling);
					myLessonListAdapter.notifyDataSetChanged();
				} else {
					// 滑动中
					myLessonListAdapter.setScroll(isScrolling);
					myLessonListAdapter.notifyDataSetChanged();
					isScrolling = true;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		mylessonListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
				isRefresh = true;
				requestMyBuyLessonInfo(session_key, userId, flag, group1, pageIndex, isRefresh);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = false;
				// Equivalent to pageIndex >= totalPages: with totalPages 3, pageIndex 3 shows the
				// no-more-data toast, while pageIndex 2 becomes 3 and fetches the last page.
				if ((pageIndex > totalPages) || (pageIndex == totalPages)) {
					// The message goes to the handler below, which shows the toast and ends the
					// pull animation.
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				} else {
					pageIndex++;
					requestMyBuyLessonInfo(session_key, userId, flag, group1, pageIndex, isRefresh);
				}
			}
		});

	}

	private void initPullToRefreshData() {
		// The last-updated text is set once, to the time this method runs.
		String label = TimeUtil.formatDateTime(System.currentTimeMillis());
		ILoadingLayout startLabels = mylessonListView.getLoadingLayoutProxy(true, false);
		startLabels.setRefreshingLabel("正在刷新");
		startLabels.setPullLabel("下拉刷新");
		startLabels.setReleaseLabel("释放开始刷新");
		startLabels.setLastUpdatedLabel("最后更新时间:" + label);
		ILoadingLayout endLabels = mylessonListView.getLoadingLayoutProxy(false, true);
		endLabels.setRefreshingLabel("正在加载");
		endLabels.setPullLabel("上拉加载更多");
		endLabels.setReleaseLabel("释放开始加载");
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.fanhui:
				finish();
				break;
			case R.id.searchmycourse:
				openSearch();
				break;
			// The "all" tab is the only one that resets flag; every tab resets pageIndex to 1 and
			// sets isRefresh so the new category replaces the list instead of being added to it.
			case R.id.all_mycourse:
				flag = 0;
				group1 = 0;
				isRefresh = true;
				pageIndex = 1;
				myCourse.setTextColor(getResources().getColor(R.color.course_selected));
				liveCourse.setTextColor(getResources().getColor(R.color.course_normal));
				videoCourse.setTextColor(getResources().getColor(R.color.course_normal));
				docCourse.setTextColor(getResources().getColor(R.color.course_normal));
				requestMyBuyLessonInfo(session_key, userId, flag, group1, pageIndex, isRefresh);
				break;
			case R.id.all_live:
				// group1 3, 4 and 8 map to kjType 2, 6 and 7 in requestMyBuyLessonInfo.
				group1 = 3;
				isRefresh = true;
				pageIndex = 1;
				liveCourse.setTextColor(getResources().getColor(R.color.course_selected));
				videoCourse.setTextColor(getResources().getColor(R.color.course_normal));
				docCourse.setTextColor(getResources().getColor(R.color.course_normal));
				myCourse.setTextColor(getResources().getColor(R.color.course_normal));
				requestMyBuyLessonInfo(session_key, userId, flag, group1, pageIndex, isRefresh);
				break;
			case R.id.all_bunch:
				group1 = 4;
				isRefresh = true;
				pageIndex = 1;
				liveCourse.setTextColor(getResources().getColor(R.color.course_normal));
				videoCourse.setTextColor(getResources().getColor(R.color.course_selected));
				docCourse.setTextColor(getResources().getColor(R.color.course_normal));
				myCourse.setTextColor(getResources().getColor(R.color.course_normal));
				requestMyBuyLessonInfo(session_key, userId, flag, group1, pageIndex, isRefresh);
				break;
			case R.id.all_doc:
				group1 = 8;
				isRefresh = true;
				pageIndex = 1;
				liveCourse.setTextColor(getResources().getColor(R.color.course_normal));
				videoCourse.setTextColor(getResources().getColor(R.color.course_normal));
				docCourse.setTextColor(getResources().getColor(R.color.course_selected));
				myCourse.setTextColor(getResources().getColor(R.color.course_normal));
				requestMyBuyLessonInfo(session_key, userId, flag, group1, pageIndex, isRefresh);
				break;
		}
	}

	private void openSearch() {
		// Each call builds a new dialog and points search_list and searchTextView at its views, so
		// searchCourse callbacks fill the dialog opened most recently.
		final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
		dialog.setContentView(R.layout.friend_search_dialog);
		TextView cancel = (TextView) dialog.findViewById(R.id.search_cancel);
		search_list = (ListView) dialog.findViewById(R.id.search_list);
		RelativeLayout search_layout = (RelativeLayout) dialog.findViewById(R.id.search_layout);
		searchTextView = (TextView) dialog.findViewById(R.id.search_ret_text);
		search_layout.setVisibility(View.VISIBLE);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchlist.clear();
				dialog.dismiss();
			}
		});

		final EditText search_edit = (EditText) dialog.findViewById(R.id.search_edit);
		search_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every keystroke with non-empty text sends a search; clearing the field only
				// hides the result list.
				if (!StringUtils.isEmpty(s.toString())) {
					searchCourse(s.toString());
				} else {
					search_list.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		dialog.show();
	}

	/**
	 * Posts the course name with page 1 and 15 rows, and shows the results in the dialog's list or
	 * hides the list when there are none.
	 */
	public void searchCourse(String courseName) {
		HttpConfig config = new HttpConfig();

		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();

		HttpParams params = new HttpParams();

		SharedPreferences share = getSharedPreferences("userInfo", MODE_PRIVATE);
		String session_key = share.getString("sessionkey", "0");

		params.put("searchValue", courseName);
		params.put("knowledgeId", "");
		params.put("page", 1);
		params.put("rows", 15);
		params.put("token", session_key);

		kjh.post("https://app.course-server.example/app/lesson/searchCoursePage", params, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				Gson gson = new Gson();
				SearchCourseTotalData searchCourseRetData = new SearchCourseTotalData();
				searchCourseRetData = gson.fromJson(t, SearchCourseTotalData.class);

				// A null or empty result list hides search_list, so an earlier match does not stay
				// on screen.
				if ((null != searchCourseRetData.getData().getList())
						&& (searchCourseRetData.getData().getList().size() > 0)) {
					SearchCourseListAdapter searchadapter = new SearchCourseListAdapter(MyCourseActivity.this,
							searchCourseRetData.getData().getList());
					search_list.setVisibility(View.VISIBLE);
					search_list.setAdapter(searchadapter);
				} else {
					search_list.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}
		});

	}

	/**
	 * Builds the lesson-list request from the category pair and page, shows a progress dialog
	 * while it runs, and on reply either replaces the adapter (isRefresh) or passes the page to
	 * setmList. The final isRefresh parameter shadows the field, so the callbacks see the value
	 * captured at call time, not later changes.
	 */
	private void requestMyBuyLessonInfo(final String sessionkey, String userId, int group, int group1, int pageindex,
			final boolean isRefresh) {
		final ProgressDialog progressDialog = ProgressDialogUtils.getProgressDialog(MyCourseActivity.this,
				getResources().getString(R.string.loading_data));
		progressDialog.show();
		HttpConfig config = new HttpConfig();

		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();

		HttpParams params = new HttpParams();
		String url = "https://app.course-server.example/app/account/getMyLesson";
		params.put("userid", userId);
		// Maps the category pair to kjType: (0,3) gives 2, (0,4) gives 6, (0,8) gives 7 and (0,0)
		// gives 0; a pair matching none of the branches sends no kjType at all.
		if ((group == 0) && (group1 == 3)) {// 直播0-3
			params.put("kjType", 2);
		} else if ((group == 0) && (group1 == 4)) {// 微课0-4
			params.put("kjType", 6);
		} else if ((group == 0) && (group1 == 7)) {// 视频0-7
			params.put("kjType", 3);
		} else if ((group == 0) && (group1 == 8)) {// 文档0-8
			params.put("kjType", 7);
		} else if ((group == 0) && (group1 == 0)) {// 全部
			params.put("kjType", 0);
		}
		params.put("page", pageindex);
		params.put("rows", 15);
		params.put("token", sessionkey);

		kjh.get(url, params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				MyLessonTotalData myLessonRetData = new MyLessonTotalData();
				Gson gson = new Gson();
				myLessonRetData = gson.fromJson(t, MyLessonTotalData.class);
				// The progress dialog is cancelled only while the activity is not finishing.
				if ((MyCourseActivity.this != null) && (!MyCourseActivity.this.isFinishing())) {
					progressDialog.cancel();
				}
				// Success code 101 opens the login screen; only code 0 updates the list and ends
				// the pull state.
				if (myLessonRetData.getSuccess() == 101) {
					Intent intent = new Intent(MyCourseActivity.this, LoginActivity.class);
					startActivity(intent);
				} else if (myLessonRetData.getSuccess() == 0) {
					if (!sessionkey.equals("0")) {
						if ((null != myLessonRetData.getData().getList()) && (myLessonRetData.getData().getList().size() > 0)) {
							// Rounds the total up to whole pages of 15: a total of 31 rows gives
							// (31 + 14) / 15 = 3 pages, and 30 rows gives 44 / 15 = 2.
							totalPages = (Integer.parseInt(myLessonRetData.getData().getTotalRow()) + 14) / 15;
							myCourseListView.setVisibility(View.VISIBLE);
							// A refresh swaps in a new adapter over the response list, and the
							// field is reassigned so later pages and scroll updates reach that
							// adapter.
							if (isRefresh) {
								myLessonListAdapter = new MyCourseListAdapter(MyCourseActivity.this, myLessonRetData
										.getData().getList());
								myCourseListView.setAdapter(myLessonListAdapter);
								myLessonListAdapter.notifyDataSetChanged();
							} else {
								myLessonListAdapter.setmList(myLessonRetData.getData().getList());
								myLessonListAdapter.notifyDataSetChanged();
							}
						} else {
							myCourseListView.setVisibility(View.GONE);
						}
					} else {
						myCourseListView.setVisibility(View.GONE);
					}
					mylessonListView.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Undoes the increment made by onPullUpToRefresh, so the next pull-up asks for the
				// same page again.
				if (!isRefresh) {
					pageIndex--;
				}
				mylessonListView.onRefreshComplete();
				progressDialog.cancel();
			}
		});

	}

	/**
	 * Runs on the thread that created the activity; what 0 is the only handled case, any other
	 * value is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					ViewInject.toast("已无更新的数据");
					mylessonListView.onRefreshComplete();
					break;

				default:
					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
