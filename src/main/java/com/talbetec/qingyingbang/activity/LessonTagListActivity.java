/*
 * Shows a paged, filterable list of lessons for the item whose "aid" and "name" arrive in the
 * launching intent, plus a full-screen dialog that searches courses as the user types. Filter taps
 * and pull gestures update the shared fields flag, group1, group2, pageIndex and isRefresh, then
 * call requestSecondCategoryAllCourse. That method turns those fields into query parameters, sends
 * a GET with the stored session token and, on reply, either installs a fresh adapter or hands the
 * next page to the existing one. Each successful reply rewrites totalPages, which bounds further
 * pulls, and a Handler message ends the pull gesture when no page is left. Search replies write
 * into search_list, which exists only once openSearch has built the dialog.
 */
package com.talbetec.qingyingbang.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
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
import com.talbetec.qingyingbang.adapter.LessonTagListAdapter;
import com.talbetec.qingyingbang.adapter.SearchCourseListAdapter;
import com.talbetec.qingyingbang.bean.LessonTagListData;
import com.talbetec.qingyingbang.bean.LessonTagTotalData;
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

public class LessonTagListActivity extends BaseActivity {

	@BindView(click = true, id = R.id.searchmycourse)
	ImageView searchmycourse;
	@BindView(id = R.id.index_info)
	TextView index_info;

	ImageView select_categroy;
	ImageView backImageView;
	public static String cateId;
	private TextView myCourse, freeCourse, costCourse, liveCourse, videoCourse, hotCourse, latestCourse;
	TextView categoryName, searchTextView;

	ListView courseListView, search_list, listView;
	LessonTagListAdapter courseAdapter;
	/**
	 * Cost filter code, passed as the group argument: 0 for none, 1 for free (lessonCost 0), 2 for
	 * paid (lessonCost 1).
	 */
	int flag = 0;
	/**
	 * group1 holds the course-form choice (0 none, 3 or 4 from the live and recorded tabs) and
	 * group2 the ordering choice (0 none, 5 hot, 6 latest); the three codes together pick one
	 * branch in requestSecondCategoryAllCourse.
	 */
	int group1 = 0, group2 = 0;
	/**
	 * One-based page to request; every filter tap resets it to 1, pull-up raises it, and a failed
	 * pull-up request lowers it again so the same page is asked for next time.
	 */
	int pageIndex = 1;
	/**
	 * True when the next reply should replace the list, false when it is a further page; it is
	 * passed by value, so each request's callbacks see the value from the moment of the call.
	 */
	boolean isRefresh = true;
	/**
	 * Total page count from the last successful reply; it stays 0 until the first one arrives.
	 */
	int totalPages;
	boolean isScrolling = false;
	private List<LessonTagListData> list;
	private List<SearchCourseData> searchlist;
	PullToRefreshListView ptrlSpecialTrain;

	@Override
	public void setRootView() {
		// FLAG_TRANSLUCENT_STATUS exists only from KitKat (API 19) on, so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.lessontag_main);
	}

	@Override
	public void initWidget() {
		backImageView = (ImageView) findViewById(R.id.backImg);
		myCourse = (TextView) findViewById(R.id.all_mycourse);
		freeCourse = (TextView) findViewById(R.id.all_free);
		costCourse = (TextView) findViewById(R.id.all_cost);
		liveCourse = (TextView) findViewById(R.id.all_live);
		videoCourse = (TextView) findViewById(R.id.all_bunch);
		hotCourse = (TextView) findViewById(R.id.all_hot);
		latestCourse = (TextView) findViewById(R.id.all_latest);
		ptrlSpecialTrain = (PullToRefreshListView) findViewById(R.id.courselistView);
		// The adapter goes on the inner ListView from getRefreshableView, and later replace-mode
		// replies swap adapters on this same view.
		listView = ptrlSpecialTrain.getRefreshableView();
		list = new ArrayList<LessonTagListData>();
		courseAdapter = new LessonTagListAdapter(this, list);
		listView.setAdapter(courseAdapter);
		// Only the pull-from-end gesture is enabled, so further pages load when the user pulls up
		// at the bottom.
		ptrlSpecialTrain.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// Precondition: the intent carries extras with "name" and "aid"; this line and every later
		// request read getExtras() directly.
		index_info.setText(getIntent().getExtras().getString("name"));
		searchlist = new ArrayList<SearchCourseData>();
		initPullToRefreshData();
		searchmycourse.setOnClickListener(this);
		// First load is page 1 in replace mode with all three filter codes at 0, so no filter
		// parameters are sent.
		requestSecondCategoryAllCourse(pageIndex, isRefresh, flag, group1, group2, getIntent().getExtras().getString("aid"));

		ptrlSpecialTrain.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When idle the adapter gets false. Otherwise it gets the value held before this
				// event, and only then does the field become true, so the first non-idle event
				// still passes false and later ones pass true. Each change calls
				// notifyDataSetChanged so the rows rebind with the new flag.
				if (scrollState == SCROLL_STATE_IDLE) {
					isScrolling = false;
					courseAdapter.setScroll(isScrolling);
					courseAdapter.notifyDataSetChanged();
				} else {
					courseAdapter.setScroll(isScrolling);
					courseAdapter.notifyDataSetChanged();
					isScrolling = true;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		ptrlSpecialTrain.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = true;
				// Repeats the request for the current pageIndex in replace mode, without resetting
				// it to 1.
				requestSecondCategoryAllCourse(pageIndex, isRefresh, flag, group1, group2, getIntent().getExtras().getString("aid"));
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = false;
				// Stops once the current page is the last one or beyond it. With totalPages 3 and
				// pageIndex 3, no request is made; message 0 makes the handler show the toast and
				// close the footer.
				if (pageIndex > totalPages || pageIndex == totalPages) {
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
					return;
				}
				// Advances before the request, e.g. 2 becomes 3; onFailure undoes this if the
				// request fails.
				pageIndex++;
				requestSecondCategoryAllCourse(pageIndex, isRefresh, flag, group1, group2, getIntent().getExtras().getString("aid"));
			}
		});

		backImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		myCourse.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// "All" clears every filter code, so the request carries none of the filter
				// parameters, and only this tab is drawn as selected.
				flag = 0;
				group1 = 0;
				group2 = 0;
				isRefresh = true;
				pageIndex = 1;
				requestSecondCategoryAllCourse(pageIndex, isRefresh, flag, group1, group2, getIntent().getExtras().getString("aid"));
				myCourse.setTextColor(getResources().getColor(R.color.course_selected));
				freeCourse.setTextColor(getResources().getColor(R.color.course_normal));
				costCourse.setTextColor(getResources().getColor(R.color.course_normal));
				liveCourse.setTextColor(getResources().getColor(R.color.course_normal));
				videoCourse.setTextColor(getResources().getColor(R.color.course_normal));
				hotCourse.setTextColor(getResources().getColor(R.color.course_normal));
				latestCourse.setTextColor(getResources().getColor(R.color.course_normal));
			}
		});

		freeCourse.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Sets only the cost code; group1 and group2 keep their values, so filters
				// combine. For example, tapping free after hot sends lessonCost 0 together with
				// type 1.
				flag = 1;
				isRefresh = true;
				pageIndex = 1;
				myCourse.setTextColor(getResources().getColor(R.color.course_normal));
				freeCourse.setTextColor(getResources().getColor(R.color.course_selected));
				costCourse.setTextColor(getResources().getColor(R.color.course_normal));
				requestSecondCategoryAllCourse(pageIndex, isRefresh, flag, group1, group2, getIntent().getExtras().getString("aid"));
			}
		});

		costCourse.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				flag = 2;
				isRefresh = true;
				pageIndex = 1;
				myCourse.setTextColor(getResources().getColor(R.color.course_normal));
				freeCourse.setTextColor(getResources().getColor(R.color.course_normal));
				costCourse.setTextColor(getResources().getColor(R.color.course_selected));
				requestSecondCategoryAllCourse(pageIndex, isRefresh, flag, group1, group2, getIntent().getExtras().getString("aid"));
			}
		});

		liveCourse.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sets only the form code, and 3 becomes kjType 2 in the request; the cost and
				// order choices are kept.
				group1 = 3;
				isRefresh = true;
				pageIndex = 1;
				myCourse.setTextColor(getResources().getColor(R.color.course_normal));
				liveCourse.setTextColor(getResources().getColor(R.color.course_selected));
				videoCourse.setTextColor(getResources().getColor(R.color.course_normal));
				requestSecondCategoryAllCourse(pageIndex, isRefresh, flag, group1, group2, getIntent().getExtras().getString("aid"));
			}
		});

		videoCourse.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 4 becomes kjType 6 in the request.
				group1 = 4;
				isRefresh = true;
				pageIndex = 1;
				myCourse.setTextColor(getResources().getColor(R.color.course_normal));
				liveCourse.setTextColor(getResources().getColor(R.color.course_normal));
				videoCourse.setTextColor(getResources().getColor(R.color.course_selected));
				requestSecondCategoryAllCourse(pageIndex, isRefresh, flag, group1, group2, getIntent().getExtras().getString("aid"));
			}
		});

		hotCourse.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 5 becomes type 1 in the request; the latest tab's 6 becomes type 0.
				group2 = 5;
				isRefresh = true;
				pageIndex = 1;
				myCourse.setTextColor(getResources().getColor(R.color.course_normal));
				hotCourse.setTextColor(getResources().getColor(R.color.course_selected));
				latestCourse.setTextColor(getResources().getColor(R.color.course_normal));
				requestSecondCategoryAllCourse(pageIndex, isRefresh, flag, group1, group2, getIntent().getExtras().getString("aid"));
			}
		});

		latestCourse.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				group2 = 6;
				isRefresh = true;
				pageIndex = 1;
				myCourse.setTextColor(getResources().getColor(R.color.course_normal));
				hotCourse.setTextColor(getResources().getColor(R.color.course_normal));
				latestCourse.setTextColor(getResources().getColor(R.color.course_selected));
				requestSecondCategoryAllCourse(pageIndex, isRefresh, flag, group1, group2, getIntent().getExtras().getString("aid"));
			}
		});
		super.initWidget();
	}

	private void initPullToRefreshData() {
		// The timestamp is taken once here, so the header's last-updated text shows when the
		// screen was built, not when the list last reloaded.
		String strLabelDate = TimeUtil.formatDateTime(System.currentTimeMillis());
		// The flags (true, false) address the header layout; the (false, true) proxy below
		// addresses the footer.
		ILoadingLayout startLabels = ptrlSpecialTrain.getLoadingLayoutProxy(true, false);
		startLabels.setRefreshingLabel("正在刷新");// 刷新时
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabels.setReleaseLabel("释放开始刷新");// 下来达到一定距离时，显示的提示
		startLabels.setLastUpdatedLabel("最后更新时间:" + strLabelDate);

		ILoadingLayout endLabels = ptrlSpecialTrain.getLoadingLayoutProxy(false, true);
		endLabels.setRefreshingLabel("正在加载");// 刷新时
		endLabels.setPullLabel("上拉加载更多");
		endLabels.setReleaseLabel("释放开始加载");
	}

	/**
	 * Posts the typed name untrimmed to the search endpoint, always for page 1 with 15 rows, and
	 * shows the results in search_list, so openSearch must have assigned that field first.
	 */
	public void searchCoursed(String courseName) {
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		// The session token comes from the "userInfo" preferences and is "0" when none is stored.
		SharedPreferences pref = getSharedPreferences("userInfo",MODE_PRIVATE);
		String session_key = pref.getString("sessionkey","0");
		params.put("searchValue", courseName);
		params.put("knowledgeId", "");
		params.put("page", 1);
		params.put("rows", 15);
		params.put("token", session_key);
		kjh.post("https://app.courses.example/app/lesson/searchCoursePage", params, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Gson gson = new Gson();
				SearchCourseTotalData searchCourseRetData = new SearchCourseTotalData();
				searchCourseRetData = gson.fromJson(t, SearchCourseTotalData.class);
				// A non-empty result list gets a new adapter and is shown; a null or empty list
				// hides the result view. The reply must contain a data object, since getData() is
				// read directly.
				if (searchCourseRetData.getData().getList() != null && searchCourseRetData.getData().getList().size() > 0) {
					SearchCourseListAdapter searchadapter = new SearchCourseListAdapter(LessonTagListActivity.this, searchCourseRetData.getData().getList());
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
	 * The parameters group, group1 and group2 shadow the field names; callers pass the flag field
	 * as group. Each call shows its own progress dialog, and both callbacks cancel that same
	 * dialog.
	 */
	public void requestSecondCategoryAllCourse(int pageindex, final boolean isRefresh, int group, int group1, int group2, String aid) {
		final ProgressDialog progressDialog = ProgressDialogUtils.getProgressDialog(this, getResources().getString(R.string.loading_data));
		progressDialog.show();
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		SharedPreferences pref = getSharedPreferences("userInfo",MODE_PRIVATE);
		String session_key = pref.getString("sessionkey","0");

		// The branches set each parameter independently: group 1 or 2 gives lessonCost 0 or 1;
		// group1 3, 4, 7 or 8 gives kjType 2, 6, 3 or 7; group2 5 or 6 gives type 1 or 0. Example:
		// group 1, group1 4, group2 5 sends lessonCost 0, kjType 6, type 1. All codes at 0, or any
		// value outside these sets, matches no branch and sends none of the three.
		if (group == 0 && group1 == 3 && group2 == 0) {
			// 直播
			params.put("kjType", 2);
		} else if (group == 0 && group1 == 4 && group2 == 0) {
			// 录播
			params.put("kjType", 6);
		} else if (group == 0 && group1 == 7 && group2 == 0) {
			params.put("kjType", 3);
		} else if (group == 0 && group1 == 8 && group2 == 0) {
			params.put("kjType", 7);
		} else if (group == 0 && group1 == 0 && group2 == 5) {
			// 最热课程
			params.put("type", 1);
		} else if (group == 0 && group1 == 0 && group2 == 6) {
			params.put("type", 0);
		} else if (group == 1 && group1 == 0 && group2 == 0) {
			// 免费课程
			params.put("lessonCost", 0);
		} else if (group == 2 && group1 == 0 && group2 == 0) {
			// 付费课程
			params.put("lessonCost", 1);
		} else if (group == 1 && group1 == 3 && group2 == 0) {
			// 直播
			params.put("lessonCost", 0);
			params.put("kjType", 2);
		} else if (group == 1 && group1 == 4 && group2 == 0) {
			// 录播
			params.put("lessonCost", 0);
			params.put("kjType", 6);
		} else if (group == 1 && group1 == 7 && group2 == 0) {
			params.put("lessonCost", 0);
			params.put("kjType", 3);
		} else if (group == 1 && group1 == 8 && group2 == 0) {
			params.put("lessonCost", 0);
			params.put("kjType", 7);
		} else if (group == 1 && group1 == 0 && group2 == 5) {
			// 最热课程
			params.put("lessonCost", 0);
			params.put("type", 1);
		} else if (group == 1 && group1 == 0 && group2 == 6) {
			params.put("lessonCost", 0);
			params.put("type", 0);
		} else if (group == 2 && group1 == 3 && group2 == 0) {
			// 直播
			params.put("lessonCost", 1);
			params.put("kjType", 2);
		} else if (group == 2 && group1 == 4 && group2 == 0) {
			// 录播
			params.put("lessonCost", 1);
			params.put("kjType", 6);
		} else if (group == 2 && group1 == 7 && group2 == 0) {
			params.put("lessonCost", 1);
			params.put("kjType", 3);
		} else if (group == 2 && group1 == 8 && group2 == 0) {
			params.put("lessonCost", 1);
			params.put("kjType", 7);
		} else if (group == 2 && group1 == 0 && group2 == 5) {
			// 最热课程
			params.put("lessonCost", 1);
			params.put("type", 1);
		} else if (group == 2 && group1 == 0 && group2 == 6) {
			params.put("lessonCost", 1);
			params.put("type", 0);
		} else if (group == 0 && group1 == 3 && group2 == 5) {
			params.put("kjType", 2);
			params.put("type", 1);
		} else if (group == 0 && group1 == 3 && group2 == 6) {
			params.put("kjType", 2);
			params.put("type", 0);
		} else if (group == 0 && group1 == 4 && group2 == 5) {
			params.put("kjType", 6);
			params.put("type", 1);
		} else if (group == 0 && group1 == 4 && group2 == 6) {
			params.put("kjType", 6);
			params.put("type", 0);
		} else if (group == 0 && group1 == 7 && group2 == 5) {
			params.put("kjType", 3);
			params.put("type", 1);
		} else if (group == 0 && group1 == 8 && group2 == 5) {
			params.put("kjType", 7);
			params.put("type", 1);
		} else if (group == 0 && group1 == 7 && group2 == 6) {
			params.put("kjType", 3);
			params.put("type", 0);
		} else if (group == 0 && group1 == 8 && group2 == 6) {
			params.put("kjType", 7);
			params.put("type", 0);
		}

		else if (group == 1 && group1 == 3 && group2 == 5) {
			params.put("lessonCost", 0);
			params.put("kjType", 2);
			params.put("type", 1);
		} else if (group == 1 && group1 == 3 && group2 == 6) {
			params.put("lessonCost", 0);
			params.put("kjType", 2);
			params.put("type", 0);
		} else if (group == 1 && group1 == 4 && group2 == 5) {
			params.put("lessonCost", 0);
			params.put("kjType", 6);
			params.put("type", 1);
		} else if (group == 1 && group1 == 4 && group2 == 6) {
			params.put("lessonCost", 0);
			params.put("kjType", 6);
			params.put("type", 0);
		} else if (group == 1 && group1 == 7 && group2 == 5) {
			params.put("lessonCost", 0);
			params.put("kjType", 3);
			params.put("type", 1);
		} else if (group == 1 && group1 == 8 && group2 == 5) {
			params.put("lessonCost", 0);
			params.put("kjType", 7);
			params.put("type", 1);
		} else if (group == 1 && group1 == 8 && group2 == 6) {
			params.put("lessonCost", 0);
			params.put("kjType", 7);
			params.put("type", 0);
		} else if (group == 1 && group1 == 7 && group2 == 6) {
			params.put("lessonCost", 0);
			params.put("kjType", 3);
			params.put("type", 0);
		} 

		else if (group == 2 && group1 == 3 && group2 == 5) {
			params.put("lessonCost", 1);
			params.put("kjType", 2);
			params.put("type", 1);
		} else if (group == 2 && group1 == 3 && group2 == 6) {
			params.put("lessonCost", 1);
			params.put("kjType", 2);
			params.put("type", 0);
		} else if (group == 2 && group1 == 4 && group2 == 5) {
			params.put("lessonCost", 1);
			params.put("kjType", 6);
			params.put("type", 1);
		} else if (group == 2 && group1 == 4 && group2 == 6) {
			params.put("lessonCost", 1);
			params.put("kjType", 6);
			params.put("type", 0);
		} else if (group == 2 && group1 == 7 && group2 == 5) {
			params.put("lessonCost", 1);
			params.put("kjType", 3);
			params.put("type", 1);
		} else if (group == 2 && group1 == 8 && group2 == 5) {
			params.put("lessonCost", 1);
			params.put("kjType", 7);
			params.put("type", 1);
		} else if (group == 2 && group1 == 7 && group2 == 6) {
			params.put("lessonCost", 1);
			params.put("kjType", 3);
			params.put("type", 0);
		} else if (group == 2 && group1 == 8 && group2 == 6) {
			params.put("lessonCost", 1);
			params.put("kjType", 7);
			params.put("type", 0);
		}

		// These parameters are sent for every combination, with a fixed page size of 20 rows.
		params.put("aid", aid);
		params.put("page", pageindex);
		params.put("rows", 20);
		params.put("token", session_key);

		kjh.get("https://app.courses.example/app/lesson/getAtLessonList", params, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Gson gson = new Gson();
				final LessonTagTotalData openLessonsData = gson.fromJson(t, LessonTagTotalData.class);
				progressDialog.cancel();
				// A null list leaves the shown list untouched, but the pull gesture is still ended
				// below.
				if (openLessonsData.getData().getList() != null) {
					// totalPage arrives as a string and is parsed to an int; it bounds the next
					// pull-up check.
					totalPages = Integer.parseInt(openLessonsData.getData().getTotalPage());
					if (isRefresh) {
						// Replace mode builds a new adapter around the reply's list, so the list
						// created in initWidget is no longer the one displayed.
						courseAdapter = new LessonTagListAdapter(LessonTagListActivity.this, openLessonsData.getData().getList());
						listView.setAdapter(courseAdapter);
						courseAdapter.notifyDataSetChanged();
					} else {
						// Next-page mode passes the reply's list to the existing adapter through
						// setmList.
						courseAdapter.setmList(openLessonsData.getData().getList());
						courseAdapter.notifyDataSetChanged();
					}
				}
				// Ends the header or footer animation, whichever gesture started this request.
				ptrlSpecialTrain.onRefreshComplete();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// isRefresh here is the final parameter, not the field. Only a failed next-page
				// request rolls pageIndex back, e.g. 3 to 2, so the next pull-up asks for page 3
				// again.
				if (!isRefresh) {
					pageIndex--;
				}
				ptrlSpecialTrain.onRefreshComplete();
				progressDialog.cancel();
			}
		});
	}

	/**
	 * Builds a new full-screen dialog on each tap of the search icon and points search_list and
	 * searchTextView at its views, replacing those from any earlier dialog.
	 */
	private void openSearch() {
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
				// Cancel empties searchlist and then dismisses the dialog.
				searchlist.clear();
				dialog.dismiss();
			}
		});
		EditText search_edit = (EditText) dialog.findViewById(R.id.search_edit);
		search_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every change that leaves non-empty text sends a new search, one request per
				// keystroke; emptying the box hides the results without sending a request.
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
	 * The same search call as searchCoursed, except the text is trimmed first, so "  math " is
	 * sent as "math".
	 */
	public void searchCourse(String courseName) {
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		SharedPreferences pref = getSharedPreferences("userInfo",MODE_PRIVATE);
		String session_key = pref.getString("sessionkey","0");
		params.put("knowledgeId", "");
		params.put("searchValue", courseName.trim());
		params.put("page", 1);
		params.put("rows", 15);
		params.put("token", session_key);
		kjh.post("https://app.courses.example/app/lesson/searchCoursePage", params, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Gson gson = new Gson();
				SearchCourseTotalData searchCourseRetData = new SearchCourseTotalData();
				searchCourseRetData = gson.fromJson(t, SearchCourseTotalData.class);
				// Every reply builds its own adapter, and replies are applied as they arrive, so
				// the list shows whichever request answered last.
				if (searchCourseRetData.getData().getList() != null && searchCourseRetData.getData().getList().size() > 0) {
					SearchCourseListAdapter searchadapter = new SearchCourseListAdapter(LessonTagListActivity.this, searchCourseRetData.getData().getList());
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

	Handler handlerx = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			}
		}
	};

	/**
	 * Message 0 is the no-more-pages signal posted by onPullUpToRefresh; it is handled on this
	 * Handler's thread after the pull callback has returned.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					ViewInject.toast("已无更新的数据");
					// The pull-up returned without a request, so no HTTP callback will end the
					// footer animation; this call does it instead.
					ptrlSpecialTrain.onRefreshComplete();
					break;
			}
		}
	};

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.searchmycourse:
				openSearch();
				break;
		}
	}

}
