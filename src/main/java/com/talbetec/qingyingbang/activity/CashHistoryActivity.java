/*
 * Shows a paged history list for the stored user, loaded from the server 15 rows at a time into a
 * pull-up-to-load list. initWidget reads the preferences, wires the scroll and refresh listeners,
 * installs an adapter over an empty list and requests page 1. Each pull-up either advances
 * pageIndex and requests the next page, or, once pageIndex has reached totalPages, posts message 0
 * so the handler shows a toast and closes the footer. The network callback recomputes totalPages
 * and either installs a new adapter or passes the page to the current one. On failure it rolls
 * back a load-more step.
 */
package com.talbetec.qingyingbang.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.talbetec.qingyingbang.adapter.CashHistoryListAdapter;
import com.talbetec.qingyingbang.bean.TrainCourseData;
import com.talbetec.qingyingbang.bean.TrainPlanCourseRetData;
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

public class CashHistoryActivity extends BaseActivity{

	/**
	 * Bound by the KJFrame annotation to the layout's pull-to-refresh wrapper; the plain ListView
	 * inside it is fetched in initWidget.
	 */
	@BindView(id = R.id.crashhistoryListView)
	PullToRefreshListView cashHistoryRefreshListView;
	@BindView(id = R.id.fanhui,click=true)
	ImageView fanhui;
	/**
	 * Inner ListView of the wrapper; adapters are set on this view, not on the wrapper.
	 */
	ListView cashHistoryListView;
	private String session_key;
	private String userId;
	/**
	 * 1-based number of the last page requested; raised before a load-more request and lowered
	 * again if that request fails.
	 */
	int pageIndex = 1;
	/**
	 * True when the next reply should replace the list with a new adapter, false when it goes to
	 * the existing adapter as a further page.
	 */
	boolean isRefresh = true;
	private List<TrainCourseData> list;
	private SharedPreferences share;
	CashHistoryListAdapter mAdapter;
	boolean isScrolling = false;
	
	
	@Override
	public void setRootView() {
		// Window features must be requested before setContentView, so all window setup runs ahead
		// of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
		    // 透明状态栏
			Window window = getWindow();
	        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
	                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);   
		setContentView(R.layout.cashhistory_layout);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// Missing keys fall back to "0"; requestTeachCashHistory reads the preferences again
		// itself rather than using these fields.
		share = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		session_key = share.getString("sessionkey", "0");
		userId = share.getString("userId", "0");
		fanhui.setOnClickListener(this);
		list = new ArrayList<TrainCourseData>();
		// Only the pull-up gesture at the end of the list is enabled.
		cashHistoryRefreshListView.setMode(Mode.PULL_FROM_END);
		cashHistoryListView = cashHistoryRefreshListView.getRefreshableView();
		
		// Registered before mAdapter is assigned further down; the callbacks only run once the
		// user scrolls, after initWidget has finished.
		cashHistoryRefreshListView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// On idle the flag is cleared and pushed to the adapter; otherwise the adapter
				// gets the value held before this change and the flag turns true only afterwards,
				// e.g. idle to touch-scroll passes false, a following fling passes true.
				if(scrollState==OnScrollListener.SCROLL_STATE_IDLE){
					isScrolling = false;
					mAdapter.setScroll(isScrolling);
					mAdapter.notifyDataSetChanged();
				}else{
					mAdapter.setScroll(isScrolling);
					mAdapter.notifyDataSetChanged();
					isScrolling = true;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		
	
		cashHistoryRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = true;
			}

			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = false;
				// Same as pageIndex >= totalPages; totalPages is 0 until a non-empty page arrives,
				// and with 31 rows it is 3, so at pageIndex 3 no request is sent.
				if (pageIndex > totalPages || pageIndex == totalPages) {
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				} else {
					// Raised before the request; the failure callback lowers it so the same page
					// is asked for again.
					pageIndex++;
					requestTeachCashHistory(pageIndex, isRefresh);

				}
				
			}
		});
		
		mAdapter = new CashHistoryListAdapter(CashHistoryActivity.this, list);
		cashHistoryListView.setAdapter(mAdapter);
		requestTeachCashHistory(pageIndex, isRefresh);
		initPullToRefreshData();

			
	}
	int totalPages;

	/**
	 * Created on the thread that builds the activity, so the toast and onRefreshComplete run on
	 * the UI thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				ViewInject.toast("已无更新的数据");
				// Closes the pull-up footer, which would otherwise stay in its loading state since
				// no request was made.
				cashHistoryRefreshListView.onRefreshComplete();
				break;
			}
		}

	};

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.fanhui:
			finish();
			break;
		}

	}
	
	private void initPullToRefreshData() {
		String label = TimeUtil.formatDateTime(System.currentTimeMillis());
		// (true, false) addresses the header layout and (false, true) the footer layout.
		ILoadingLayout startLabels = cashHistoryRefreshListView.getLoadingLayoutProxy(true, false);
		startLabels.setRefreshingLabel("正在刷新");
		startLabels.setPullLabel("下拉刷新");
		startLabels.setReleaseLabel("释放开始刷新");

		// The time is taken once here and is not updated after later loads.
		startLabels.setLastUpdatedLabel("最后更新时间:" + label);

		ILoadingLayout endLabels = cashHistoryRefreshListView.getLoadingLayoutProxy(false, true);
		endLabels.setRefreshingLabel("正在加载");
		endLabels.setPullLabel("上拉加载更多");
		endLabels.setReleaseLabel("释放开始加载");

	}
	
	/**
	 * Shows a progress dialog, posts token, user id, page and a page size of 15, then updates the
	 * list from the JSON reply.
	 */
	private void requestTeachCashHistory(final int pageindex,final boolean isRefresh) {
		final ProgressDialog progressDialog = ProgressDialogUtils.getProgressDialog(CashHistoryActivity.this,
				getResources().getString(R.string.loading_data));
		progressDialog.show();
		SharedPreferences settings = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		final String session_key = settings.getString("sessionkey", "0");
		String userId = settings.getString("userId", "0");
		HttpConfig config = new HttpConfig();
		final KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		params.put("token",session_key);
		params.put("userid", userId);
		params.put("page", pageindex);
		// Must match the 15 used to compute totalPages.
		params.put("rows", 15);
		kjh.post("https://courses.example/app/account/txLog",params , new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				progressDialog.dismiss();
				TrainPlanCourseRetData transData = new TrainPlanCourseRetData();
				Gson gson = new Gson();
				transData = gson.fromJson(t, TrainPlanCourseRetData.class);
				// A session key of "0" means none was stored; the list is then hidden whatever the
				// reply holds.
				if (!session_key.equals("0")) {
					if (transData.getList() != null && transData.getList().size() > 0) {
						// Ceiling division: a totalRow of "31" gives (31 + 14) / 15 = 3 pages,
						// "30" gives 2; a non-numeric value makes parseInt throw.
						totalPages = (Integer.parseInt(transData.getTotalRow()) + 14) / 15;
						cashHistoryListView.setVisibility(View.VISIBLE);
						if (isRefresh) {
							// Replaces the adapter built on the empty list.
							mAdapter = new CashHistoryListAdapter(CashHistoryActivity.this, transData.getList());
							cashHistoryListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();

						} else {
							mAdapter.setmList(transData.getList());
							mAdapter.notifyDataSetChanged();

						}
					} else {
						// An empty page hides the whole ListView, including rows shown from
						// earlier pages.
						cashHistoryListView.setVisibility(View.GONE);
					}

				} else {
					cashHistoryListView.setVisibility(View.GONE);
				}

				// Runs on every success path so the pull indicator resets even when nothing was
				// shown.
				cashHistoryRefreshListView.onRefreshComplete();
				
			}
		
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				progressDialog.dismiss();
				if (!isRefresh) {
					pageIndex--;
				}
				cashHistoryRefreshListView.onRefreshComplete();
			}
		});
	}
	

}
