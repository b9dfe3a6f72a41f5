/*
 * Shows a paged list of exam scores for one lesson, which is picked by the "lessonId" intent
 * extra, and offers a full-screen dialog that searches courses as the user types. initWidget binds
 * the adapter, loads page 1 and wires the pull gestures. Pulling from the end loads the next page
 * while pageIndex is below totalPages; otherwise it posts message 0 to the handler, which toasts
 * and ends the refresh animation. requestStudySituation sends the page, 20 rows and the stored
 * session token, updates totalPages from each reply, and undoes the page step when a load-more
 * fails. The search dialog shares the search_list field with searchCourse, whose reply fills that
 * list with up to five matches.
 */
package com.talbetec.qingyingbang.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.talbetec.qingyingbang.adapter.SearchCourseListAdapter;
import com.talbetec.qingyingbang.adapter.StudySituationAdapter;
import com.talbetec.qingyingbang.bean.SearchCourseData;
import com.talbetec.qingyingbang.bean.SearchCourseTotalData;
import com.talbetec.qingyingbang.bean.StudySituationData;
import com.talbetec.qingyingbang.bean.StudySituationRetData;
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

/*
 * 学习情况
 */

public class StudySituationActivity extends BaseActivity {
	@BindView(id = R.id.trainplanListView)
	PullToRefreshListView trainplanListView;
	@BindView(click = true, id = R.id.fanhui)
	ImageView fanhui;
	StudySituationAdapter mAdapter;
	private List<StudySituationData> list;
	/**
	 * One-based number of the page last requested. It is incremented before a load-more and
	 * decremented if that request fails, so after each reply it names the last page actually
	 * loaded.
	 */
	int pageIndex = 1;

	@BindView(click = true, id = R.id.searchmycourse)
	ImageView searchmycourse;
	private List<SearchCourseData> searchlist;
	ListView search_list;
	TextView searchTextView;
	/**
	 * Stays 0 until the first reply arrives, so a pull-up before then takes the no-more-data
	 * branch because 1 > 0.
	 */
	int totalPages;
	/**
	 * True means the next successful reply replaces the adapter; false means the reply is handed
	 * to the current adapter as a further page.
	 */
	boolean isRefresh = true;
	ListView trainPlanListView;
	boolean isScrolling = false;
	@Override
	public void setRootView() {
		super.setRootView();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The translucent-status flag exists only from API 19 (KitKat), hence the version check.
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.study_situation);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		fanhui.setOnClickListener(this);
		searchlist = new ArrayList<SearchCourseData>();
		list = new ArrayList<StudySituationData>();
		searchmycourse.setOnClickListener(this);
		// Only pulling from the end is enabled, so the gesture users can make is load-more.
		trainplanListView.setMode(Mode.PULL_FROM_END);
		trainPlanListView = trainplanListView.getRefreshableView();
		mAdapter = new StudySituationAdapter(this, list);
		trainPlanListView.setAdapter(mAdapter);
		// The request is asynchronous, so its reply lands after the listeners below are attached.
		requestStudySituation(pageIndex, isRefresh);
		initPullToRefreshData();

		trainplanListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When idle, the adapter is told scrolling has stopped and is redrawn. On any
				// other state it first receives the flag's value from before this call, and only
				// then is the flag set to true.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					isScrolling = false;
					mAdapter.setScroll(isScrolling);
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter.setScroll(isScrolling);
					mAdapter.notifyDataSetChanged();
					isScrolling = true;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		trainplanListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				isRefresh = true;
				requestStudySituation(pageIndex,isRefresh);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = false;
				// Example: with totalPages 3, a pageIndex of 3 sends no request and posts message
				// 0, while a pageIndex of 2 becomes 3 and fetches page 3.
				if (pageIndex > totalPages || pageIndex == totalPages) {
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				} else {
					pageIndex++;
					requestStudySituation(pageIndex,isRefresh);
				}
			}
		});

	}

	/**
	 * Only what == 0 is handled; any other code is ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 0:
				ViewInject.toast("已无更新的数据");
				trainplanListView.onRefreshComplete();
				break;

			default:
				break;
			}
		};
	};

	private void initPullToRefreshData() {
		// The last-updated label is fixed when this runs and is not changed by later refreshes.
		String label = TimeUtil.formatDateTime(System.currentTimeMillis());
		// The proxy (true, false) styles the header that is pulled down; (false, true) styles the
		// footer that is pulled up.
		ILoadingLayout startLabels = trainplanListView.getLoadingLayoutProxy(true, false);
		startLabels.setRefreshingLabel("正在刷新");// 刷新时
		startLabels.setPullLabel("下拉刷新");// 下拉时显示的提示
		startLabels.setReleaseLabel("释放开始刷新");// 下拉到一定距离时，显示的提示

		startLabels.setLastUpdatedLabel("最后更新时间:" + label);

		ILoadingLayout endLabels = trainplanListView.getLoadingLayoutProxy(false, true);
		endLabels.setRefreshingLabel("正在加载");// 加载时
		endLabels.setPullLabel("上拉加载更多");// 上拉时显示的提示
		endLabels.setReleaseLabel("释放开始加载");// 上拉到一定距离时，显示的提示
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
		default:
			break;
		}
	}

	// 打开搜索
	private void openSearch() {
		// A new dialog is built on each tap. search_list and searchTextView are repointed at that
		// dialog's views, and searchCourse's reply writes to whatever they hold at that time.
		final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
		// 设置它的ContentView
		dialog.setContentView(R.layout.friend_search_dialog);
		TextView cancel = (TextView) dialog.findViewById(R.id.search_cancel);
		search_list = (ListView) dialog.findViewById(R.id.search_list);
		RelativeLayout search_layout = (RelativeLayout) dialog.findViewById(R.id.search_layout);
		searchTextView = ((TextView) dialog.findViewById(R.id.search_ret_text));
		search_layout.setVisibility(View.VISIBLE);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				searchlist.clear();
				dialog.dismiss();
			}
		});

		EditText search_edit = (EditText) dialog.findViewById(R.id.search_edit);
		search_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 实时查询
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

	private void requestStudySituation(int pageindex,final boolean isRefresh) {
		// The spinner is shown for every page request and cancelled in both callbacks.
		final ProgressDialog progressDialog =ProgressDialogUtils.getProgressDialog(this, getResources().getString(R.string.loading_data));

		progressDialog.show();
		HttpConfig config = new HttpConfig();

		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();

		SharedPreferences share = getSharedPreferences("userInfo", MODE_PRIVATE);

		// "0" is sent as the token when no session key is stored.
		String session_key = share.getString("sessionkey", "0");

		HttpParams params = new HttpParams();

		// getExtras() is null when the activity is started without extras, so callers must supply
		// "lessonId".
		params.put("leId", getIntent().getExtras().getString("lessonId"));
		params.put("page", pageindex);
		params.put("rows", 20);
		params.put("token", session_key);

		kjh.get("https://app.courseservice.example/app/lesson/getAppLessonExamScore", params, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				progressDialog.cancel();
				Gson gson = new Gson();
				StudySituationRetData studySituationRetData = new StudySituationRetData();
				studySituationRetData = gson.fromJson(t, StudySituationRetData.class);
				
				// TotalPage arrives as a string; a non-numeric value throws NumberFormatException
				// inside this callback, before the list or the refresh state is touched.
				totalPages = Integer.parseInt(studySituationRetData.getTotalPage());


				// A refresh builds a new adapter from the reply list, so from then on the list
				// field created in initWidget no longer backs the view.
				if(isRefresh){
					mAdapter=new StudySituationAdapter(StudySituationActivity.this,studySituationRetData.getList());
					trainPlanListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
				}
				else{
					// For a load-more, the reply's list is passed to the existing adapter through
					// setmList.
					mAdapter.setmList(studySituationRetData.getList());
					mAdapter.notifyDataSetChanged();
				}

				// Ends the pull animation that started this request.
				trainplanListView.onRefreshComplete();

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Undoes the increment made in onPullUpToRefresh so the same page is requested
				// again on the next pull.
				if (!isRefresh) {
					pageIndex--;
				}
				progressDialog.cancel();
				trainplanListView.onRefreshComplete();
			}

		});

	}

	public void searchCourse(String courseName) {
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();

		HttpParams params = new HttpParams();

		SharedPreferences share = getSharedPreferences("userInfo", MODE_PRIVATE);

		String session_key = share.getString("sessionkey", "0");

		// knowledgeId is left empty, and page 1 with 5 rows caps the results at five.
		params.put("searchValue", courseName);
		params.put("knowledgeId", "");
		params.put("page", 1);
		params.put("rows", 5);
		params.put("token", session_key);
		kjh.post("https://app.courseservice.example/app/lesson/searchCoursePage", params, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Gson gson = new Gson();
				SearchCourseTotalData searchCourseRetData = new SearchCourseTotalData();
				searchCourseRetData = gson.fromJson(t, SearchCourseTotalData.class);

				// getData() is dereferenced without a check. A null or empty list hides the result
				// view instead of showing an empty one.
				if (searchCourseRetData.getData().getList() != null
						&& searchCourseRetData.getData().getList().size() > 0) {
					SearchCourseListAdapter searchadapter = new SearchCourseListAdapter(StudySituationActivity.this,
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
