/*
 * Shows the user's training-plan courses from a server in a pull-to-refresh list, loaded 20 rows
 * per page, and offers a full-screen dialog that searches courses as the user types. initWidget
 * wires the list and adapter, asks for the first page and registers the scroll and refresh
 * listeners. requestTrainPlanInfo fills the adapter and records totalPages, which the pull-up
 * handler compares with pageIndex before asking for another page. pageIndex, isRefresh and
 * totalPages are shared by these callbacks, and a failed load-more rolls pageIndex back.
 * search_list is assigned only in openSearch, so searchCourse relies on the dialog having been
 * built first.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.adapter.SearchCourseListAdapter;
import com.talbetec.qingyingbang.adapter.TrainPlanListAdapter;
import com.talbetec.qingyingbang.bean.SearchCourseData;
import com.talbetec.qingyingbang.bean.SearchCourseTotalData;
import com.talbetec.qingyingbang.bean.TrainCourseData;
import com.talbetec.qingyingbang.bean.TrainPlanCourseRetData;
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

public class TrainPlanCourseActivity extends BaseActivity {

    @BindView(id = R.id.trainplanListView)
    PullToRefreshListView trainplanListView;

    @BindView(id = R.id.fanhui, click = true)
    ImageView fanhui;

    @BindView(id = R.id.searchmycourse, click = true)
    ImageView searchmycourse;
    TextView searchTextView;
    /**
     * Inner ListView taken from the pull-to-refresh wrapper; adapters and visibility are set on
     * this view, not on the wrapper.
     */
    ListView trainPlanListView;

    /**
     * Replaced by a new adapter on every refresh response, so it always refers to the adapter
     * currently attached to the list.
     */
    TrainPlanListAdapter mAdapter;

    /**
     * Empty backing list for the first adapter only; later responses supply their own lists.
     */
    private List<TrainCourseData> list;

    /**
     * One-based number of the page last requested; it is raised before a load-more request and
     * lowered again if that request fails.
     */
    int pageIndex = 1;
    /**
     * True means the next response rebuilds the adapter; false means it is handed to the existing
     * adapter as a load-more.
     */
    boolean isRefresh = true;
    /**
     * Page count derived from the server's total row count; it stays 0 until a non-empty page
     * arrives.
     */
    int totalPages;

    ListView search_list;

    /**
     * Passed to the adapter so it can tell whether the list is moving when it redraws rows.
     */
    boolean isScrolling = false;

    /**
     * Cleared when the search dialog is cancelled.
     */
    private List<SearchCourseData> searchlist;

    @Override
    public void setRootView() {
        super.setRootView();
        // Window features must be requested before setContentView, which is why the layout is set
        // last in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //透明状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //透明导航栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.trainplan_course);

    }

    @Override
    public void initWidget() {
        super.initWidget();
        fanhui.setOnClickListener(this);
        searchlist = new ArrayList<>();
        searchmycourse.setOnClickListener(this);
        // Only the pull-from-bottom gesture is offered, so pulling up to load the next page is the
        // user's refresh path.
        trainplanListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        trainPlanListView = trainplanListView.getRefreshableView();
        list = new ArrayList<>();
        mAdapter = new TrainPlanListAdapter(this, list);
        trainPlanListView.setAdapter(mAdapter);
        // First load: pageIndex is 1 and isRefresh is true, so the response builds a fresh
        // adapter.
        requestTrainPlanInfo(pageIndex, isRefresh);
        initPullToRefreshData();

        trainplanListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When the list settles, the adapter is told scrolling stopped and redraws its
                // rows.
                if (scrollState == SCROLL_STATE_IDLE) {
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

        trainplanListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Requests the current pageIndex again with isRefresh true, so the adapter is
                // rebuilt from that page.
                isRefresh = true;
                requestTrainPlanInfo(pageIndex, isRefresh);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = false;
                // Same as pageIndex >= totalPages. With totalPages 3, pageIndex 3 shows the
                // no-more-data toast, while pageIndex 2 becomes 3 and requests page 3.
                if (pageIndex > totalPages || pageIndex == totalPages) {
                    // Message 0 lets the handler show the toast and end the pull-up spinner, which
                    // would otherwise keep spinning.
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                } else {
                    pageIndex++;
                    requestTrainPlanInfo(pageIndex, isRefresh);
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
            case R.id.searchmycourse:
                openSearch();
                break;
        }
    }

    /**
     * Builds a new full-screen dialog on each call and repoints search_list and searchTextView at
     * its views.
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
                searchlist.clear();
                dialog.dismiss();
            }
        });
        EditText search_edit = (EditText) dialog.findViewById(R.id.search_edit);
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change that leaves non-empty text sends a new search request; clearing the
                // field just hides the result list.
                if (!StringUtils.isEmpty(s.toString())) {
                    searchCourse(s.toString());
                } else {
                    search_list.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.show();
    }

    /**
     * Shows a progress dialog that each callback cancels, then GETs one page of the plan using the
     * stored user id and session token.
     */
    private void requestTrainPlanInfo(int pageindex, final boolean isRefresh) {
        final ProgressDialog progressDialog = ProgressDialogUtils.getProgressDialog(this, getResources().getString(R.string.loading_data));
        progressDialog.show();
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();

        SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
        // When nothing is saved under a key, the string "0" is sent in its place.
        String session_key = settings.getString("sessionkey", "0");
        String userId = settings.getString("userId", "0");

        HttpParams params = new HttpParams();
        params.put("userid", userId);
        params.put("page", pageindex);
        // Page size 20 must match the 20 used to compute totalPages.
        params.put("rows", 20);
        params.put("token", session_key);

        kjh.get("https://app.lessons.example/app/lesson/getAppPlan", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                progressDialog.cancel();
                Gson gson = new Gson();
                TrainPlanCourseRetData trainPlanCourseRetData = new TrainPlanCourseRetData();
                trainPlanCourseRetData = gson.fromJson(t, TrainPlanCourseRetData.class);
                // A null or empty list hides the list view and leaves totalPages unchanged.
                if (trainPlanCourseRetData.getList() != null && trainPlanCourseRetData.getList().size() > 0) {
                    // Ceiling division by the page size: totalRow "45" gives (45 + 19) / 20 = 3
                    // pages, and "40" gives 59 / 20 = 2.
                    totalPages = (Integer.parseInt(trainPlanCourseRetData.getTotalRow()) + 19) / 20;
                    trainPlanListView.setVisibility(View.VISIBLE);
                    // A refresh swaps in a new adapter built on the response list; a load-more
                    // passes the list to the existing adapter through setmList.
                    if (isRefresh) {
                        mAdapter = new TrainPlanListAdapter(TrainPlanCourseActivity.this, trainPlanCourseRetData.getList());
                        trainPlanListView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter.setmList(trainPlanCourseRetData.getList());
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    trainPlanListView.setVisibility(View.GONE);
                }
                // Ends the refresh animation whether or not rows came back.
                trainplanListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progressDialog.cancel();
                // Undoes the increment made in onPullUpToRefresh so the same page is requested on
                // the next pull-up.
                if (!isRefresh) {
                    pageIndex--;
                }
                trainplanListView.onRefreshComplete();
            }
        });
    }


    /**
     * Sets the pull-down and pull-up label texts; the last-updated time is captured once, when the
     * screen is set up.
     */
    private void initPullToRefreshData() {
        String updateTime = TimeUtil.formatDateTime(System.currentTimeMillis());
        ILoadingLayout startLabels = trainplanListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setRefreshingLabel("正在刷新");
        startLabels.setPullLabel("下拉刷新");
        startLabels.setReleaseLabel("释放开始刷新");
        startLabels.setLastUpdatedLabel("最后更新时间:" + updateTime);

        ILoadingLayout endLabels = trainplanListView.getLoadingLayoutProxy(
                false, true);
        endLabels.setRefreshingLabel("正在加载");
        endLabels.setPullLabel("上拉加载更多");
        endLabels.setReleaseLabel("释放开始加载");
    }

    /**
     * Handles message 0 from the pull-up handler on the main thread by toasting that there is no
     * newer data and ending the refresh.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ViewInject.toast("已无更新的数据");
                    trainplanListView.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * POSTs the typed text and asks for only the first 5 matches, with an empty knowledgeId and
     * the session token but no user id.
     */
    public void searchCourse(String courseName) {
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();

        HttpParams params = new HttpParams();
        SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
        String session_key = settings.getString("sessionkey", "0");
        params.put("searchValue", courseName);
        params.put("knowledgeId", "");
        params.put("page", 1);
        params.put("rows", 5);
        params.put("token", session_key);
        kjh.post("https://app.lessons.example/app/lesson/searchCoursePage", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Gson gson = new Gson();
                SearchCourseTotalData searchCourseRetData = new SearchCourseTotalData();
                searchCourseRetData = gson.fromJson(t, SearchCourseTotalData.class);
                // Matches get a new adapter on the dialog's list and make it visible; an empty or
                // null list hides it.
                if (searchCourseRetData.getData().getList() != null && searchCourseRetData.getData().getList().size() > 0) {
                    SearchCourseListAdapter searchadapter = new SearchCourseListAdapter(TrainPlanCourseActivity.this, searchCourseRetData.getData().getList());
                    search_list.setVisibility(View.VISIBLE);
                    search_list.setAdapter(searchadapter);
                } else {
                    search_list.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // A failed search only runs the base handler, so the list keeps whatever it last
                // showed.
                super.onFailure(errorNo, strMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
