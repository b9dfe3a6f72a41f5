/*
 * Shows the signed-in user's courses in a pull-to-refresh list filtered by one of three tabs, and
 * opens a full-screen dialog for searching live courses by name. Tab clicks and pull gestures all
 * go through requestMyBuyLessonInfo. It sends a paged GET with a course type code, then either
 * builds a new adapter for page one or hands a later page to the existing adapter. The fields
 * flag, pageIndex, isRefresh and totalPages are shared by the click handler, the refresh listener
 * and the HTTP callbacks, so a tab change resets them together. The session key and user id are
 * read from the userInfo preferences in initWidget before the first request.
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

//一级分类界面
public class CourseFirstCategoryActivity extends BaseActivity {


    /**
     * Replaced by a new instance on every first-page load, so code must read this field again
     * after a refresh instead of keeping an old reference.
     */
    MyCourseListAdapter myLessonListAdapter;
    /**
     * Only backs the empty adapter created at start-up; later results go to new adapters or to
     * setmList, not into this list.
     */
    List<MyLessonData> list;
    @BindView(id = R.id.mylessonListView)
    PullToRefreshListView mylessonListView;
    /**
     * The plain ListView inside the pull-to-refresh wrapper; the callbacks set its adapter and
     * show or hide it.
     */
    ListView myCourseListView; //我的预约列表
    @BindView(click = true, id = R.id.fanhui)
    ImageView fanhui; //返回
    @BindView(click = true, id = R.id.all_my)
    TextView all_my;   //我买到的
    @BindView(click = true, id = R.id.all_live)
    TextView all_live;   //预约的课程
    @BindView(click = true, id = R.id.all_video)
    TextView all_video;   //视频的课程
    @BindView(click = true, id = R.id.searchmycourse)
    ImageView searchmycourse; //搜索按钮
    private List<SearchCourseData> searchlist; //查询到的直播课课程
    /**
     * Reassigned each time openSearch builds a dialog, so search results always land in the most
     * recently opened dialog's list.
     */
    ListView search_list; //搜索结果列表
    TextView searchTextView; //搜索结果textview
    private SharedPreferences share;
    /**
     * Holds "0" when no key is stored, and the load callback treats that value as signed out.
     */
    private String session_key;
    private String userId;

    /**
     * True means the next response replaces the shown list; false means it is a further page for
     * the current list.
     */
    boolean isRefresh = true;
    boolean isScrolling = false;
    /**
     * In the refresh listener the flag selects the kjType sent to the server: 0→0, 1→2, 2→6, 3→3,
     * 4→7.
     */
    int flag = 0;  //0是我买到的数据 1是预约的课程 2是视频的课程
    /**
     * Page numbers start at 1, and a load-more step moves this forward before the request is sent.
     */
    int pageIndex = 1;//刷新页数
    /**
     * Stays 0 until a non-empty response arrives, so a pull-up before then shows the no-more-data
     * toast.
     */
    int totalPages = 0;


    /**
     * Window features must be requested before setContentView, which is why the title and
     * status-bar flags come first here.
     */
    @Override
    public void setRootView() {
        super.setRootView();
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);   // 去除标题栏
        //设置屏幕显示为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version check on this first
        // call.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow()
                .addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.mycourse_info);
    }

    /**
     * The adapter and myCourseListView are set up before the first request is sent, because its
     * callback uses both.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        fanhui.setOnClickListener(this);
        searchlist = new ArrayList<>();
        searchmycourse.setOnClickListener(this);
        all_my.setOnClickListener(this);
        all_live.setOnClickListener(this);
        all_video.setOnClickListener(this);
        //初始化我的预约列表
        list = new ArrayList<>();
        myLessonListAdapter = new MyCourseListAdapter(this, list);
        // In this mode only the bottom pull, which loads more, is offered to the user.
        mylessonListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        myCourseListView = mylessonListView.getRefreshableView();
        myCourseListView.setAdapter(myLessonListAdapter);
        share = getSharedPreferences("userInfo", MODE_PRIVATE);
        // The "0" defaults let the load callback tell a missing login apart from a stored key.
        session_key = share.getString("sessionkey", "0");
        userId = share.getString("userId", "0");

        //获取所有的课程数据
        requestMyBuyLessonInfo(session_key, userId, 0, pageIndex, isRefresh);
        initPullToRefreshData();
        mylessonListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                // The adapter is told whether the list is scrolling and then redrawn, so its rows
                // can act on the current scroll state.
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
            public void onScroll(final AbsListView view, final int firstVisibleItem,
                                 final int visibleItemCount, final int totalItemCount) {

            }
        });
        mylessonListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down starts again from page 1 and replaces the list, using the same type
                // code as the active tab.
                isRefresh = true;
                pageIndex = 1;
                if (flag == 0) {

                    requestMyBuyLessonInfo(session_key, userId, 0, pageIndex, isRefresh);
                } else if (flag == 1) {

                    requestMyBuyLessonInfo(session_key, userId, 2, pageIndex, isRefresh);
                } else if (flag == 2) {

                    requestMyBuyLessonInfo(session_key, userId, 6, pageIndex, isRefresh);
                } else if (flag == 3) {

                    requestMyBuyLessonInfo(session_key, userId, 3, pageIndex, isRefresh);
                } else if (flag == 4) {

                    requestMyBuyLessonInfo(session_key, userId, 7, pageIndex, isRefresh);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = false;
                // The last page has been reached. For example, with totalPages 3 and pageIndex 3
                // the toast shows and no request is sent. The message goes through the handler, so
                // the spinner is stopped after this callback returns.
                if (pageIndex > totalPages || pageIndex == totalPages) {
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                } else {
                    // The page number goes up before the request; onFailure lowers it again, so a
                    // failed load-more retries the same page.
                    pageIndex = pageIndex + 1;
                    if (flag == 0) {
                        requestMyBuyLessonInfo(session_key, userId, 0, pageIndex, isRefresh);
                    } else if (flag == 1) {
                        requestMyBuyLessonInfo(session_key, userId, 2, pageIndex, isRefresh);
                    } else if (flag == 2) {
                        requestMyBuyLessonInfo(session_key, userId, 6, pageIndex, isRefresh);
                    } else if (flag == 3) {
                        requestMyBuyLessonInfo(session_key, userId, 3, pageIndex, isRefresh);
                    } else if (flag == 4) {
                        requestMyBuyLessonInfo(session_key, userId, 7, pageIndex, isRefresh);
                    }
                }
            }
        });
    }

    /**
     * Sets the header and footer texts of the pull-to-refresh list. The last-updated time is taken
     * once here and is not refreshed by later loads.
     */
    private void initPullToRefreshData() {
        String time = TimeUtil.formatDateTime(System.currentTimeMillis());
        // (true, false) addresses only the top loading layout, and (false, true) on the footer
        // line addresses only the bottom one.
        ILoadingLayout startLabels = mylessonListView.getLoadingLayoutProxy(true, false);
        startLabels.setRefreshingLabel("正在刷新");// 刷新时
        startLabels.setPullLabel("下拉刷新");// 下拉刷新
        startLabels.setReleaseLabel("释放开始刷新");// 释放刷新
        startLabels.setLastUpdatedLabel("最后更新时间:" + time);
        ILoadingLayout endLabels = mylessonListView.getLoadingLayoutProxy(false, true);
        endLabels.setRefreshingLabel("正在加载");
        endLabels.setPullLabel("上拉加载更多");
        endLabels.setReleaseLabel("释放开始加载");
    }

    /**
     * Created on the UI thread, so handleMessage runs there and may touch views. Message 0 means
     * no further pages: it shows a toast and ends the pull state.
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

    /**
     * Each tab click sets flag, resets paging to page 1 with replace mode, highlights its own
     * label, greys out the other two, then loads the first page.
     */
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
            case R.id.all_live:
                flag = 1;
                isRefresh = true;
                pageIndex = 1;
                all_live.setTextColor(getResources().getColor(R.color.selected));
                all_my.setTextColor(getResources().getColor(R.color.plugin_camera_black));
                all_video.setTextColor(getResources().getColor(R.color.plugin_camera_black));
                //kjType=2为预约
                requestMyBuyLessonInfo(session_key, userId, 2, pageIndex, isRefresh);
                break;
            case R.id.all_my:
                flag = 0;
                isRefresh = true;
                pageIndex = 1;
                all_live.setTextColor(getResources().getColor(R.color.plugin_camera_black));
                all_my.setTextColor(getResources().getColor(R.color.selected));
                all_video.setTextColor(getResources().getColor(R.color.plugin_camera_black));
                //kjType=0为全部
                requestMyBuyLessonInfo(session_key, userId, 0, pageIndex, isRefresh);
                break;
            case R.id.all_video:
                flag = 2;
                isRefresh = true;
                pageIndex = 1;
                all_video.setTextColor(getResources().getColor(R.color.selected));

                all_live.setTextColor(getResources().getColor(R.color.plugin_camera_black));
                all_my.setTextColor(getResources().getColor(R.color.plugin_camera_black));
                //kjType=6为视频
                requestMyBuyLessonInfo(session_key, userId, 6, pageIndex, isRefresh);
                break;
        }
    }

    /**
     * 弹出搜索的列表框
     */
    private void openSearch() {
        // A new dialog is built on every call; closing it only clears searchlist and dismisses it,
        // so the next open starts fresh.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change sends a new search request; clearing the box hides the result
                // list instead.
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
     * 根据课程名 查询直播课
     */
    public void searchCourse(String courseName) {
        // Asks for the first 15 matches only, with an empty knowledgeId. The session key is read
        // again from preferences rather than from the field.
        HttpConfig config = new HttpConfig();
        final KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        SharedPreferences share = getSharedPreferences("userInfo", MODE_PRIVATE);
        String session_key = share.getString("sessionkey", "0");
        params.put("searchValue", courseName);
        params.put("knowledgeId", "");
        params.put("page", 1);
        params.put("rows", 15);
        params.put("token", session_key);
        kjh.post("https://app.coursehub.example/app/lesson/searchCoursePage", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Gson gson = new Gson();
                SearchCourseTotalData searchCourseRetData = gson.fromJson(t, SearchCourseTotalData.class);
                // Each level of the response is checked before use, and a null or empty result at
                // any level hides the result list.
                if (searchCourseRetData.getData() != null && searchCourseRetData.getData().getList() != null && searchCourseRetData.getData().getList().size() > 0) {
                    // A new adapter is built for each response, so the list always shows only the
                    // latest result set.
                    SearchCourseListAdapter searchadapter = new SearchCourseListAdapter(CourseFirstCategoryActivity.this, searchCourseRetData.getData().getList());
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
     * 按类型分页请求我的课程
     */
    private void requestMyBuyLessonInfo(String sessionkey, String userId, final int type, int pageindex, final boolean isRefresh) {
        // Each call shows its own progress dialog, and both callbacks close it.
        final ProgressDialog progressDialog = ProgressDialogUtils.getProgressDialog(this, getResources().getString(R.string.loading_data));
        progressDialog.show();
        HttpConfig config = new HttpConfig();
        final KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        params.put("userid", userId);
        params.put("kjType", type);
        params.put("page", pageindex);
        params.put("rows", 15);
        params.put("token", sessionkey);
        // kjType chooses which group of the user's courses is returned, and rows fixes the page
        // size at 15, which the page count below relies on.
        kjh.get("https://app.coursehub.example" + "/app/account/getMyLesson", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                MyLessonRetData myLessonRetData = new MyLessonRetData();
                Gson gson = new Gson();
                myLessonRetData = gson.fromJson(t, MyLessonRetData.class);
                // The dialog is cancelled only while the activity is still running, because the
                // dialog's window belongs to it.
                if (CourseFirstCategoryActivity.this != null && !CourseFirstCategoryActivity.this.isFinishing()) {
                    progressDialog.cancel();
                }
                // "0" is the default stored when there is no session key, so the list is hidden
                // and no data is used.
                if (!sessionkey.equals("0")) {
                    if (myLessonRetData.getList() != null && myLessonRetData.getList().size() > 0) {
                        //计算当前课程的总页数
                        totalPages = (Integer.parseInt(myLessonRetData.getTotalRow()) + 14) / 15;
                        myCourseListView.setVisibility(View.VISIBLE);
                        // On a first-page load a new adapter wraps this response's list and
                        // replaces the old one. On a later page the new rows are passed to the
                        // existing adapter through setmList.
                        if (isRefresh == true) {
                            myLessonListAdapter = new MyCourseListAdapter(CourseFirstCategoryActivity.this, myLessonRetData.getList());
                            myCourseListView.setAdapter(myLessonListAdapter);
                            myLessonListAdapter.notifyDataSetChanged();
                        } else {
                            myLessonListAdapter.setmList(myLessonRetData.getList());
                            myLessonListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        myCourseListView.setVisibility(View.GONE);
                    }
                } else {
                    myCourseListView.setVisibility(View.GONE);
                }
                // Ends the pull-to-refresh state on every successful response, whether or not it
                // held data.
                mylessonListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Undoes the increment made by the pull-up handler, so pageIndex again points at
                // the last page that loaded.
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
