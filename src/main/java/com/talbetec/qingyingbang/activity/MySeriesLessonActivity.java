/*
 * Shows the signed-in user's series lessons as a paged list, fetched 15 rows at a time by GET.
 * initWidget reads the stored user id and session key, binds an empty adapter, requests page 1 and
 * then wires the scroll and pull listeners. requestMySeriesLessonInfo either replaces the adapter
 * (refresh) or hands the new page to it (load more). pageIndex, totalPages and isRefresh are
 * shared between the pull listeners and the HTTP callbacks, and the handler ends a pull when no
 * further page exists.
 */
package com.talbetec.qingyingbang.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.talbetec.qingyingbang.adapter.MySeriesCourseListAdapter;
import com.talbetec.qingyingbang.bean.MySeriesLessonData;
import com.talbetec.qingyingbang.bean.MySeriesLessonTotalData;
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

public class MySeriesLessonActivity extends BaseActivity {
	@BindView(id = R.id.mylessonListView)
	PullToRefreshListView mylessonListView;
	@BindView(click = true, id = R.id.fanhui)
	ImageView fanhui;
	ListView mySeriesCourseListView;
	MySeriesCourseListAdapter myLessonListAdapter;
	List<MySeriesLessonData> list;
	/**
	 * Last page requested, starting at 1; it is advanced before a load-more request and stepped
	 * back if that request fails.
	 */
	int pageIndex = 1;
	boolean isRefresh = true;
	boolean isScrolling = false;
	/**
	 * Stays 0 until a successful response with rows, so a pull-up before then takes the
	 * no-more-data path because 1 is not below 0.
	 */
	int totalPages;
	private SharedPreferences share;
	/**
	 * Both default to the string "0" when nothing is stored under "sessionkey" or "userId"; the
	 * success callback hides the list when the key is that default.
	 */
	private String session_key;
	private String userId;

	@Override
	public void setRootView() {
		// Window features must be requested before setContentView, so these calls come ahead of
		// the layout inflation at the end.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.myseries_course_info);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// Read once here and reused for every request, so a key stored later is only seen when
		// initWidget runs again.
		share = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		session_key = share.getString("sessionkey", "0");
		userId = share.getString("userId", "0");
		list = new ArrayList<MySeriesLessonData>();
		// The adapter starts on an empty list so the list view has an adapter before the first
		// response arrives.
		myLessonListAdapter = new MySeriesCourseListAdapter(this, list);
		// Only the end of the list is pullable, so user gestures reach onPullUpToRefresh; the
		// pull-down branch below stays wired but is not started from the top in this mode.
		mylessonListView.setMode(Mode.PULL_FROM_END);
		fanhui.setOnClickListener(this);
		mySeriesCourseListView = mylessonListView.getRefreshableView();
		mySeriesCourseListView.setAdapter(myLessonListAdapter);
		requestMySeriesLessonInfo(session_key, userId, pageIndex, isRefresh);
		initPullToRefreshData();
		
		mylessonListView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// On idle the flag is cleared before the adapter is told; for any other state the
				// adapter gets the value held before this event and the field turns true
				// afterwards. Each change redraws the visible rows.
				if(scrollState==OnScrollListener.SCROLL_STATE_IDLE){
					isScrolling = false;
					myLessonListAdapter.setScroll(isScrolling);
					myLessonListAdapter.notifyDataSetChanged();
				}else{
					myLessonListAdapter.setScroll(isScrolling);
					myLessonListAdapter.notifyDataSetChanged();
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
				requestMySeriesLessonInfo(session_key, userId, pageIndex,
						isRefresh);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isRefresh = false;
				// Effectively pageIndex >= totalPages. Example: with 31 rows totalPages is 3, so
				// pulls on pages 1 and 2 request pages 2 and 3, and a pull on page 3 posts message
				// 0 to the handler instead.
				if (pageIndex > totalPages || pageIndex == totalPages) {
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				} else {
					// Advanced before the call so onFailure can step it back by one.
					pageIndex = pageIndex + 1;
					requestMySeriesLessonInfo(session_key, userId, pageIndex,
							isRefresh);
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

		default:
			break;
		}
	}

	/**
	 * sessionkey and userId are sent as "token" and "userid", pageindex as "page", with a fixed 15
	 * rows; isRefresh is final so the callback can tell a refresh from a load-more.
	 */
	private void requestMySeriesLessonInfo(String sessionkey, String userId,
			int pageindex, final boolean isRefresh) {
		final ProgressDialog progressDialog = ProgressDialogUtils
				.getProgressDialog(this, getResources().getString(
						R.string.loading_data));
		progressDialog.show();
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		params.put("userid", userId);
		params.put("page", pageindex);
		params.put("rows", 15);
		params.put("token", sessionkey);
		kjh.get("https://app.lessonhost.example/app/account/mySeriesLessonList", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						progressDialog.cancel();
						MySeriesLessonTotalData myLessonRetData = new MySeriesLessonTotalData();
						Gson gson = new Gson();
						myLessonRetData = gson.fromJson(t,MySeriesLessonTotalData.class);

						if (MySeriesLessonActivity.this == null|| MySeriesLessonActivity.this.isFinishing()) {

						} else {
							progressDialog.cancel();
						}
						// A response code of 101 opens LoginActivity; only code 0 reaches the list
						// handling, and any other code leaves the list as it was.
						if (myLessonRetData.getSuccess() == 101) {
							Intent intent = new Intent(MySeriesLessonActivity.this, LoginActivity.class);
							startActivity(intent);
						} else if (myLessonRetData.getSuccess() == 0) {
							if(myLessonRetData.getData()!=null){
								if (!sessionkey.equals("0")) {
									if (myLessonRetData.getData().getList() != null&& myLessonRetData.getData().getList().size() > 0) {
										// Rounds up to whole pages of 15: 30 rows give (30 + 14) /
										// 15 = 2 pages, 31 rows give 45 / 15 = 3.
										totalPages = (Integer.parseInt(myLessonRetData.getData().getTotalRow()) + 14) / 15;
										mySeriesCourseListView.setVisibility(View.VISIBLE);
										// A refresh builds a new adapter on the returned list; a
										// load-more passes the page to the existing adapter
										// through setmList.
										if (isRefresh) {
											myLessonListAdapter = new MySeriesCourseListAdapter(MySeriesLessonActivity.this, myLessonRetData.getData().getList());
											mySeriesCourseListView.setAdapter(myLessonListAdapter);
											myLessonListAdapter.notifyDataSetChanged();
										} else {
											myLessonListAdapter.setmList(myLessonRetData.getData().getList());
											myLessonListAdapter.notifyDataSetChanged();
										}
									} else {
										mySeriesCourseListView.setVisibility(View.GONE);
									}
								} else {
									mySeriesCourseListView.setVisibility(View.GONE);
								}
								// The pull indicator is finished here only when the code is 0 and
								// data is present.
								mylessonListView.onRefreshComplete(); 
							}
						}
					}
					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						progressDialog.cancel();
						// Only a failed load-more steps pageIndex back, undoing the increment so
						// the next pull asks for the same page again.
						if (!isRefresh) {
							pageIndex--;
						}
						mylessonListView.onRefreshComplete();
					}
				});
	}

	/**
	 * Sets the texts of the header and footer pull layouts; the header's last-updated label
	 * carries the time this method ran.
	 */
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
		ILoadingLayout endLabels = mylessonListView.getLoadingLayoutProxy(false,
				true);
		endLabels.setRefreshingLabel("正在加载");
		endLabels.setPullLabel("上拉加载更多");
		endLabels.setReleaseLabel("释放开始加载");

	}

	/**
	 * Message 0 is posted when no further page exists; it shows a toast and ends the pull so the
	 * footer leaves its refreshing state.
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
