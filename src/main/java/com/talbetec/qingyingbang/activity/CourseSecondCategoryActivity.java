/*
 * Shows the user's purchased lessons in a pull-to-refresh list, loaded 15 rows per page, with
 * three tab labels that choose the lesson type and a full-screen dialog for searching courses by
 * name. initWidget reads the session key and user id from the "userInfo" preferences, wires the
 * listeners and loads page 1 of type 0. Tab clicks and pull gestures all go through
 * requestMyBuyLessonInfo and share the fields flag, pageIndex, isRefresh and totalPages. flag
 * picks the kjType sent, pageIndex picks the page, and isRefresh decides whether the response
 * builds a new adapter or is handed to setmList. totalPages is known only after a successful
 * response, and a pull-up at or past it is refused through the handler.
 */
package com.talbetec.qingyingbang.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.adapter.MyCourseListAdapter;
import com.talbetec.qingyingbang.adapter.SearchCourseListAdapter;
import com.talbetec.qingyingbang.bean.MyLessonData;
import com.talbetec.qingyingbang.bean.MyLessonRetData;
import com.talbetec.qingyingbang.bean.SearchCourseData;
import com.talbetec.qingyingbang.bean.SearchCourseTotalData;
import com.talbetec.qingyingbang.util.ProgressDialogUtils;
import com.talbetec.qingyingbang.util.TimeUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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

public class CourseSecondCategoryActivity extends BaseActivity {

	@BindView(id = R.id.all_my, click = true)
	TextView all_my;
	@BindView(id = R.id.all_video, click = true)
	TextView all_video;
	@BindView(id = R.id.all_live, click = true)
	TextView all_live;
	@BindView(id = R.id.fanhui, click = true)
	ImageView fanhui;
	@BindView(id = R.id.mylessonListView)
	PullToRefreshListView mylessonListView;
	@BindView(id = R.id.searchmycourse, click = true)
	ImageView searchmycourse;
	TextView searchTextView;
	ListView myCourseListView;
	ListView search_list;
	/**
	 * Page count from the last non-empty response's totalRow. It stays 0 until then, so a pull-up
	 * before any data arrives is refused because pageIndex 1 already exceeds it.
	 */
	int totalPages;
	private List<SearchCourseData> searchlist;
	private String session_key;
	private String userId;
	MyCourseListAdapter myLessonListAdapter;
	List<MyLessonData> list;
	/**
	 * True when the next response should install a new adapter (initial load, tab switch,
	 * pull-down) and false for a pull-up page load.
	 */
	boolean isRefresh = true;
	boolean isScrolling = false;
	/**
	 * Selected tab: 0 for all_my, 1 for all_live, 2 for all_video. The refresh listener maps these
	 * to kjType 0, 2 and 6, and maps 3 and 4 to kjType 3 and 7.
	 */
	int flag = 0;
	/**
	 * One-based page number sent as "page". It is raised before a pull-up request and lowered
	 * again if that request fails.
	 */
	int pageIndex = 1;
	private SharedPreferences share;
	
	@Override
	public void setRootView() {
		super.setRootView();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.mycourse_info);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		fanhui.setOnClickListener(this);
		searchlist = new ArrayList<SearchCourseData>();
		searchmycourse.setOnClickListener(this);
		all_my.setOnClickListener(this);
		all_live.setOnClickListener(this);
		all_video.setOnClickListener(this);
		list = new ArrayList<MyLessonData>();
		myLessonListAdapter = new MyCourseListAdapter(this, list);
		// Sets the list to the pull-from-end mode. myCourseListView is the inner ListView holding
		// the adapter, which requestMyBuyLessonInfo later replaces on each refresh.
		mylessonListView.setMode(Mode.PULL_FROM_END);
		myCourseListView = mylessonListView.getRefreshableView();
		myCourseListView.setAdapter(myLessonListAdapter);
		share = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		session_key = share.getString("sessionkey", "0");
		userId = share.getString("userId", "0");
		// The initial load uses kjType 0 and page 1 to match the default flag 0 and pageIndex 1.
		// isRefresh is true, so the response installs a fresh adapter.
		requestMyBuyLessonInfo(session_key, userId, 0, pageIndex, isRefresh);
		initPullToRefreshData();
		// Passes the scroll state to the adapter on each state change and redraws the list.
		mylessonListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					isScrolling = false;
					myLessonListAdapter.setScroll(isScrolling);
					myLessonListAdapter.notifyDataSetChanged();
				} else {
					myLessonListAdapter.setScroll(isScrolling);
					myLessonListAdapter.notifyDataSetChanged();
					isScrolling = true;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		mylessonListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isRefresh = true;
						pageIndex = 1;
						// Uses the same flag-to-kjType mapping as the pull-up branch, from page 1
						// with isRefresh true.
						if (flag == 0) {
							requestMyBuyLessonInfo(session_key, userId, 0,
									pageIndex, isRefresh);
						} else if (flag == 1) {
							requestMyBuyLessonInfo(session_key, userId, 2,
									pageIndex, isRefresh);
						} else if (flag == 2) {
							requestMyBuyLessonInfo(session_key, userId, 6,
									pageIndex, isRefresh);
						} else if (flag == 3) {
							requestMyBuyLessonInfo(session_key, userId, 3,
									pageIndex, isRefresh);
						} else if (flag == 4) {
							requestMyBuyLessonInfo(session_key, userId, 7,
									pageIndex, isRefresh);
						}

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isRefresh = false;
						// Refuses when the last page is already loaded. For example, with
						// totalPages 3 and pageIndex 3, the handler shows its toast and no request
						// for page 4 is sent.
						if (pageIndex > totalPages
								|| pageIndex == totalPages) {
							Message msg = new Message();
							msg.what = 0;
							handler.sendMessage(msg);
						} else {
							// The page is raised before the request. If the request fails,
							// onFailure lowers it again because isRefresh is false, so the same
							// page is asked for on the next pull-up.
							pageIndex++;
							if (flag == 0) {
								requestMyBuyLessonInfo(session_key, userId, 0,
										pageIndex, isRefresh);
							} else if (flag == 1) {
								requestMyBuyLessonInfo(session_key, userId, 2,
										pageIndex, isRefresh);
							} else if (flag == 2) {
								requestMyBuyLessonInfo(session_key, userId, 6,
										pageIndex, isRefresh);
							} else if (flag == 3) {
								requestMyBuyLessonInfo(session_key, userId, 3,
										pageIndex, isRefresh);
							} else if (flag == 4) {
								requestMyBuyLessonInfo(session_key, userId, 7,
										pageIndex, isRefresh);
							}
						}
					}
				});
	}

	/**
	 * Created in a field initializer, so it is bound to the thread that builds the activity.
	 * Message 0 shows the end-of-data toast and calls onRefreshComplete, which closes the footer
	 * when no request was sent.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ViewInject.toast("已无更新的数据");
				mylessonListView.onRefreshComplete();
				break;
			}
		}
	};

	private void initPullToRefreshData() {
		// The last-updated time is formatted once, during initWidget, and later refreshes do not
		// change it.
		String label = TimeUtil.formatDateTime(System.currentTimeMillis());
		// The flags (true, false) select the start (pull-down) loading labels, and (false, true)
		// below select the end (pull-up) labels.
		ILoadingLayout startLabels = mylessonListView
				.getLoadingLayoutProxy(true, false);
		startLabels.setRefreshingLabel("正在刷新");// 刷新时
		startLabels.setPullLabel("下拉刷新");// 下来达到一定距离时，显示的提示
		startLabels.setReleaseLabel("释放开始刷新");// 释放时
		startLabels.setLastUpdatedLabel("最后更新时间:" + label);
		ILoadingLayout endLabels = mylessonListView.getLoadingLayoutProxy(
				false, true);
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
		// Each tab sets flag, highlights its own label, resets the other two labels and reloads
		// page 1 with isRefresh true.
		case R.id.all_live:
			flag = 1;
			isRefresh = true;
			pageIndex = 1;
			all_live.setTextColor(getResources().getColor(R.color.selected));
			all_my.setTextColor(getResources().getColor(R.color.plugin_camera_black));
			all_video
					.setTextColor(getResources().getColor(R.color.plugin_camera_black));
			// The live tab sends kjType 2. This must stay equal to what the refresh listener sends
			// for flag 1, so that pulls continue the same list.
			requestMyBuyLessonInfo(session_key, userId, 2, pageIndex, isRefresh);
			break;
		case R.id.all_my:
			flag = 0;
			isRefresh = true;
			pageIndex = 1;
			all_live.setTextColor(getResources().getColor(R.color.plugin_camera_black));
			all_my.setTextColor(getResources().getColor(R.color.selected));
			all_video
					.setTextColor(getResources().getColor(R.color.plugin_camera_black));
			requestMyBuyLessonInfo(session_key, userId, 0, pageIndex, isRefresh);
			break;
		case R.id.all_video:
			flag = 2;
			isRefresh = true;
			pageIndex = 1;
			all_video
					.setTextColor(getResources().getColor(R.color.selected));
			all_live.setTextColor(getResources().getColor(R.color.plugin_camera_black));
			all_my.setTextColor(getResources().getColor(R.color.plugin_camera_black));
			requestMyBuyLessonInfo(session_key, userId, 6, pageIndex, isRefresh);
			break;
		}
	}

	private void openSearch() {
		// Builds a new dialog on every call. The search_list and searchTextView fields are
		// reassigned to this dialog's views, so searchCourse results go to the most recently
		// opened dialog.
		final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
		dialog.setContentView(R.layout.friend_search_dialog);
		final TextView cancel = (TextView) dialog
				.findViewById(R.id.search_cancel);
		search_list = (ListView) dialog.findViewById(R.id.search_list);
		RelativeLayout search_layout = (RelativeLayout) dialog
				.findViewById(R.id.search_layout);
		searchTextView = (TextView) dialog.findViewById(R.id.search_ret_text);
		search_layout.setVisibility(View.VISIBLE);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				searchlist.clear();
				dialog.dismiss();
			}
		});
		EditText search_edit = (EditText) dialog.findViewById(R.id.search_edit);
		search_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each non-empty edit sends a search request. An emptied box hides the list
				// without sending a request.
				if (!StringUtils.isEmpty(s.toString())) {
					searchCourse(s.toString());
				} else {
					search_list.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		dialog.show();

	}

	/**
	 * Posts the name with a fixed page 1, 15 rows and an empty knowledgeId. The token is read
	 * fresh from preferences, not from the session_key field. A failure leaves the list as it was.
	 */
	public void searchCourse(String courseName) {
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		final HttpParams params = new HttpParams();
		SharedPreferences share = getSharedPreferences(
				"userInfo", Context.MODE_PRIVATE);
		String session_key = share
				.getString("sessionkey", "0");
		params.put("searchValue", courseName);
		params.put("knowledgeId", "");
		params.put("page", 1);
		params.put("rows", 15);
		params.put("token", session_key);
		kjh.post("https://app.example/app/lesson/searchCoursePage", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						// 在这里处理返回的数据
						// 把普通的json字符串转换成一个实体类对象
						Gson gson = new Gson();
						SearchCourseTotalData searchCourseRetData = new SearchCourseTotalData();
						searchCourseRetData = gson.fromJson(
								t, SearchCourseTotalData.class);
						// A non-empty list replaces the adapter on search_list. No data, or a null
						// or empty list, hides the list.
						if (searchCourseRetData.getData() != null
								&& searchCourseRetData.getData().getList() != null
								&& searchCourseRetData.getData().getList()
										.size() > 0) {
							SearchCourseListAdapter searchadapter = new SearchCourseListAdapter(
									CourseSecondCategoryActivity.this,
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
	 * Shows a progress dialog for each call, then GETs one page with userId sent as userid and
	 * type sent as kjType. On success the dialog is cancelled only while the activity is not
	 * finishing; on failure it is always cancelled.
	 */
	private void requestMyBuyLessonInfo(final String sessionkey,
			String userId, int type, int pageindex,
			final boolean isRefresh) {
		final ProgressDialog progressDialog = ProgressDialogUtils
				.getProgressDialog(this,
						getResources().getString(R.string.loading_data));
		progressDialog.show();
		HttpConfig config = new HttpConfig();
		final KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		final HttpParams params = new HttpParams();
		params.put("userid", userId);
		params.put("kjType", type);
		params.put("page", pageindex);
		params.put("rows", 15);
		params.put("token", sessionkey);
		kjh.get("https://app.example/app/account/getMyLesson", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						MyLessonRetData myLessonRetData = new MyLessonRetData();
						Gson gson = new Gson();
						myLessonRetData = gson.fromJson(t,
								MyLessonRetData.class);
						if (CourseSecondCategoryActivity.this != null
								&& !CourseSecondCategoryActivity.this
										.isFinishing()) {
							progressDialog.cancel();
						}
						// "0" is the default stored when preferences hold no session key. With
						// that key the list is hidden, whatever the response contains.
						if (!sessionkey.equals("0")) {
							if (myLessonRetData.getList() != null
									&& myLessonRetData.getList().size() > 0) {
								// Must use the same page size of 15 sent as "rows", rounded up.
								totalPages = (Integer.parseInt(myLessonRetData
										.getTotalRow()) + 14) / 15;
								myCourseListView.setVisibility(View.VISIBLE);
								if (isRefresh) {
									// A refresh replaces the adapter object held in the field, and
									// later pull-up pages call setmList on that new object.
									myLessonListAdapter = new MyCourseListAdapter(
											CourseSecondCategoryActivity.this,
											myLessonRetData.getList());
									myCourseListView
											.setAdapter(myLessonListAdapter);
									myLessonListAdapter.notifyDataSetChanged();
								} else {
									myLessonListAdapter.setmList(myLessonRetData
											.getList());
									myLessonListAdapter.notifyDataSetChanged();
								}
							} else {
								// An empty page hides the list, including when the empty page
								// comes from a pull-up.
								myCourseListView.setVisibility(View.GONE);
							}
						} else {
							myCourseListView.setVisibility(View.GONE);
						}
						// Runs after every successful response, so the header or footer stops its
						// refreshing state whichever branch ran.
						mylessonListView.onRefreshComplete();

					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						// isRefresh here is the final parameter of this request, not the field. So
						// only a failed page-load request rolls back the pageIndex increment.
						if (!isRefresh) {
							pageIndex--;
						}
						mylessonListView.onRefreshComplete();
						progressDialog.cancel();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
