/*
 * Shows the lessons of one series, chosen by the "lessonId" extra of the starting intent, as a
 * paged list loaded 15 rows at a time by POST. initWidget binds an empty adapter, sets the pull
 * labels, requests page 1 and then wires the scroll and pull listeners. requestSeriesLessonCourse
 * reads the stored user id and session key on every call and either replaces the adapter (refresh)
 * or hands a page to it (load more). pageIndex, totalPages and isRefresh are shared between the
 * listeners and the HTTP callbacks.
 */
package com.talbetec.qingyingbang.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.adapter.SeriesCourseListAdapter;
import com.talbetec.qingyingbang.bean.FindAllOpenLessonsRetData;
import com.talbetec.qingyingbang.bean.OpenLessonsData;
import com.talbetec.qingyingbang.util.ProgressDialogUtils;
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

public class MySeriesLessonDetailActivity extends BaseActivity {
	@BindView(id = R.id.seriescourselistView)
	PullToRefreshListView mylessonListView;
	@BindView(click = true, id = R.id.backImg)
	ImageView fanhui;
	ListView listView;
	SeriesCourseListAdapter courseAdapter;
	private List<OpenLessonsData> list;
	/**
	 * Last page requested; advanced before a load-more and stepped back if that request fails.
	 */
	int pageIndex = 1;
	boolean isRefresh = true;
	/**
	 * 0 until a response with a list arrives, so an early pull-up reports that no data is left.
	 */
	int totalPages;
	boolean isScrolling = false;

	@Override
	public void setRootView() {
		// Window features must be requested before setContentView, which comes last.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.aty_serieslesson_detail);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		listView = mylessonListView.getRefreshableView();
		list = new ArrayList<OpenLessonsData>();
		// An empty adapter is bound first so the list exists before the first response.
		courseAdapter = new SeriesCourseListAdapter(this, list);
		listView.setAdapter(courseAdapter);
		// Only the end is pullable, so gestures reach onPullUpToRefresh.
		mylessonListView.setMode(Mode.PULL_FROM_END);
		initPullToRefreshData();

		requestSeriesLessonCourse(pageIndex, isRefresh);
		fanhui.setOnClickListener(this);
		
		mylessonListView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// On idle the adapter receives false; otherwise it receives the previous value and
				// the field becomes true afterwards.
				if(scrollState==OnScrollListener.SCROLL_STATE_IDLE){
					isScrolling = false;
					courseAdapter.setScroll(isScrolling);
					courseAdapter.notifyDataSetChanged();
				}else{
					courseAdapter.setScroll(isScrolling);
					courseAdapter.notifyDataSetChanged();
					isScrolling = true;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				
			}
		});

		mylessonListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isRefresh = true;
						requestSeriesLessonCourse(pageIndex, isRefresh);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isRefresh = false;
						// Effectively pageIndex >= totalPages: with 16 rows totalPages is 2, so a
						// pull on page 1 requests page 2 and a pull on page 2 posts message 0.
						if (pageIndex > totalPages || pageIndex == totalPages) {
							Message msg = new Message();
							msg.what = 0;
							handler.sendMessage(msg);
						} else {
							// Incremented before the request so onFailure can undo it.
							pageIndex = pageIndex + 1;
							requestSeriesLessonCourse(pageIndex, isRefresh);
						}
					}
				});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;

		default:
			break;
		}
	}

	private void initPullToRefreshData() {
		String str = com.talbetec.qingyingbang.util.TimeUtil
				.formatDateTime(System.currentTimeMillis());
		// 顶部刷新区域设置
		ILoadingLayout startLabels = mylessonListView.getLoadingLayoutProxy(
				true, false);
		startLabels.setRefreshingLabel("正在刷新");
		startLabels.setPullLabel("下拉刷新");
		startLabels.setReleaseLabel("释放开始刷新");
		startLabels.setLastUpdatedLabel("最后更新时间:" + str);
		// 底部刷新区域设置
		ILoadingLayout endLabels = mylessonListView.getLoadingLayoutProxy(
				false, true);
		endLabels.setRefreshingLabel("正在加载");
		endLabels.setPullLabel("上拉加载更多");
		endLabels.setReleaseLabel("释放开始加载");
	}

	/**
	 * isRefresh is final so the callbacks can choose between replacing the adapter and passing it
	 * one more page.
	 */
	public void requestSeriesLessonCourse(int pageindex,
			final boolean isRefresh) {
		final ProgressDialog progressDialog = ProgressDialogUtils
				.getProgressDialog(this, getResources().getString(
						R.string.loading_data));
		progressDialog.show();
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		// Read on every call; missing values fall back to "0".
		SharedPreferences settings = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String userId = settings.getString("userId", "0");
		String session_key = settings.getString("sessionkey", "0");
		params.put("token", session_key);
		params.put("userid", userId);
		params.put("page", pageindex);
		params.put("rows", 15);
		// The activity must be started with extras; the "lessonId" string is sent as "seriesid".
		params.put("seriesid", getIntent().getExtras().getString("lessonId"));
		kjh.post("https://app.lessonhost.example/app/account/mySeriesLessonInfo", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						Gson gson = new Gson();
						FindAllOpenLessonsRetData openLessonsData = new FindAllOpenLessonsRetData();
						openLessonsData = gson.fromJson(t,FindAllOpenLessonsRetData.class);

						progressDialog.cancel();
						// No response code is checked here: any body with data and a list updates
						// the page count and the adapter.
						if (openLessonsData.getData() != null && openLessonsData.getData().getList() != null) {
							// Ceiling division by the 15-row page size: 45 rows give 59 / 15 = 3
							// pages.
							totalPages = (Integer.parseInt(openLessonsData.getData().getTotalRow()) + 14) / 15;
							if (isRefresh) {
								courseAdapter = new SeriesCourseListAdapter(MySeriesLessonDetailActivity.this,openLessonsData.getData().getList());
								listView.setAdapter(courseAdapter);
								courseAdapter.notifyDataSetChanged();
							} else {
								courseAdapter.setmList(openLessonsData.getData().getList());
								courseAdapter.notifyDataSetChanged();
							}
						}
						// Runs after every successful response, whether or not a list came back,
						// so the pull indicator is always released.
						mylessonListView.onRefreshComplete();
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						progressDialog.cancel();
						// Only a failed load-more steps pageIndex back.
						if (!isRefresh) {
							pageIndex--;
						}
						mylessonListView.onRefreshComplete();
					}
				});
	}

	/**
	 * Message 0 means no further page; it shows a toast and finishes the pull.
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
}
