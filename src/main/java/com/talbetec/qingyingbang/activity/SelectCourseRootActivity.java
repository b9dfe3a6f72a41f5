/*
 * Shows the signed-in user's bought lessons in a pull-to-refresh list, filtered by tab, and offers
 * a full-screen dialog that searches courses as the user types. Every list load goes through
 * requestMyBuyLessonInfo, called from initWidget, the tab clicks and both pull directions. The
 * fields flag, pageIndex, totalPages and isRefresh are shared between those callers and the HTTP
 * callback. flag chooses the kjType sent to the server, pageIndex and totalPages bound paging at
 * 15 rows per page, and isRefresh decides whether a response replaces the adapter or is handed to
 * the existing one. Search is separate: openSearch builds the dialog and stores its ListView in
 * search_list, and searchCourse's callback fills or hides that list.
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

/**
 * 选择课程(我的,今日直播,视频课程)
 */
public class SelectCourseRootActivity extends BaseActivity{

    /**
     * True when the next response is page 1 and should rebuild the adapter; false for a load-more
     * request. Each request receives a copy of this value, so later changes do not affect a
     * callback already in flight.
     */
    boolean isRefresh = true;
    /**
     * Tracks whether the list is being scrolled and is passed to the adapter through setScroll in
     * the scroll listener.
     */
    boolean isScrolling = false;
    /**
     * Emptied when the search dialog is cancelled; search results reach the screen through a new
     * SearchCourseListAdapter built from the response, not through this list.
     */
    private List<SearchCourseData> searchlist;


    @Override
    public void setRootView() {
        super.setRootView();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        setContentView(R.layout.mycourse_info);
    }

    @BindView(id = R.id.fanhui, click = true)
    ImageView fanhui;
    /**
     * Index of the selected tab, mapped to the request's kjType as 0→0, 1→2, 2→6, 3→3, 4→7. In the
     * code shown, only widgetClick sets it, using 0, 1 or 2.
     */
    int flag = 0;
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pull-to-refresh wrapper around a plain ListView. The inner view, myCourseListView, is the
     * one given the adapter and shown or hidden.
     */
    @BindView(id = R.id.mylessonListView)
    PullToRefreshListView mylessonListView;
    ListView myCourseListView;
    TextView searchTextView;

    @BindView(id = R.id.searchmycourse, click = true)
    ImageView searchmycourse;

    @BindView(id = R.id.all_my, click = true)
    TextView all_my;

    @BindView(id = R.id.all_live, click = true)
    TextView all_live;

    @BindView(id = R.id.all_video, click = true)
    TextView all_video;

    /**
     * Replaced by a new instance on every refresh response, so code must read this field each time
     * instead of keeping its own reference.
     */
    MyCourseListAdapter myLessonListAdapter;
    private SharedPreferences share;
    /**
     * Falls back to "0" when no session is stored, and the load callback then hides the list.
     */
    private String session_key;
    private String userId;
    /**
     * One-based page number for the current tab. totalPages stays 0 until a non-empty response
     * arrives, so before that a pull-up goes straight to the "no more data" branch.
     */
    int pageIndex = 1;
    int totalPages;
    List<MyLessonData> list;

    /**
     * Wires the clicks, attaches an empty adapter, reads the credentials, and requests page 1 of
     * the "all" tab (kjType 0). It then sets the pull labels and installs the scroll and refresh
     * listeners.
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
        list = new ArrayList<>();
        myLessonListAdapter = new MyCourseListAdapter(SelectCourseRootActivity.this, list);
        // PULL_FROM_END enables the pull gesture at the bottom of the list, which reaches
        // onPullUpToRefresh below.
        mylessonListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        myCourseListView = mylessonListView.getRefreshableView();
        myCourseListView.setAdapter(myLessonListAdapter);
        // Session key and user id come from the "userInfo" preferences; both default to "0".
        share = getSharedPreferences("userInfo", MODE_PRIVATE);
        session_key = share.getString("sessionkey", "0");
        userId = share.getString("userId", "0");
        requestMyBuyLessonInfo(session_key, userId, 0, pageIndex, isRefresh);
        initPullToRefreshData();

        // Tells the adapter whether the list is moving and redraws it on each scroll-state change.
        // On idle the flag is cleared before it is passed.
        mylessonListView.setOnScrollListener(new AbsListView.OnScrollListener() {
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
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // OnRefreshListener2 gives separate callbacks for the top and bottom pull directions.
        mylessonListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Starts the current tab over from page 1, using the same flag-to-kjType mapping
                // as widgetClick.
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
                // The condition amounts to pageIndex < totalPages. With totalPages 3, pulls at
                // pages 1 and 2 fetch pages 2 and 3, and a pull at page 3 falls through to the
                // toast.
                if (pageIndex <= totalPages && pageIndex != totalPages) {
                    pageIndex++;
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

                } else {
                    // The handler shows the toast and calls onRefreshComplete; without that call
                    // the footer would stay in its loading state, because no request is made.
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }
        });


    }

    /**
     * Only message 0 is handled: it shows "no newer data" and ends the pull indicator.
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
     * 初始化刷新时间
     */
    private void initPullToRefreshData() {
        // 显示最后更新的时间
        String currentTime = TimeUtil.formatDateTime(System.currentTimeMillis());
        // The timestamp is taken once, when this method runs during initWidget, so the header
        // shows that time rather than the time of each later refresh.
        ILoadingLayout startLabels = mylessonListView.getLoadingLayoutProxy(true, false); // 获取该方向上头部刷新布局
        startLabels.setRefreshingLabel("正在刷新"); // 刷新时
        startLabels.setPullLabel("下拉刷新"); // 下来过程中
        startLabels.setReleaseLabel("释放开始刷新"); // 下拉释放时

        startLabels.setLastUpdatedLabel("最后更新时间:" + currentTime);

        // Footer labels for the pull-up (load more) direction, which is the direction set by
        // PULL_FROM_END.
        ILoadingLayout endLabels = mylessonListView.getLoadingLayoutProxy(false, true); // 获取该方向上底部的刷新布局
        endLabels.setRefreshingLabel("正在加载"); // 刷新时
        endLabels.setPullLabel("上拉加载更多"); // 下来过程中
        endLabels.setReleaseLabel("释放开始加载");
    }

    ListView search_list;

    /**
     * Each tab click sets flag, resets paging to page 1 in refresh mode, highlights its own label
     * while dimming the other two, and loads with its kjType (live 2, all 0, video 6).
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {

            case R.id.fanhui:
                this.finish();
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
                requestMyBuyLessonInfo(session_key, userId, 2, pageIndex, isRefresh);
                break;
            case R.id.all_my:
                flag = 0;
                isRefresh = true;
                pageIndex = 1;
                all_live.setTextColor(getResources().getColor(R.color.plugin_camera_black));
                all_my.setTextColor(getResources().getColor(R.color.selected));
                all_video.setTextColor(getResources().getColor(R.color.plugin_camera_black));
                requestMyBuyLessonInfo(session_key, userId, 0, pageIndex, isRefresh);
                break;
            case R.id.all_video:
                flag = 2;
                isRefresh = true;
                pageIndex = 1;
                all_video.setTextColor(getResources().getColor(R.color.selected));
                all_live.setTextColor(getResources().getColor(R.color.plugin_camera_black));
                all_my.setTextColor(getResources().getColor(R.color.plugin_camera_black));
                requestMyBuyLessonInfo(session_key, userId, 6, pageIndex, isRefresh);
                break;
        }
    }

    /**
     * Opens a full-screen search dialog. Each non-empty edit of the text triggers searchCourse,
     * and clearing the text hides the result list. Cancel empties searchlist and dismisses the
     * dialog.
     */
    private void openSearch() {
        final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
        dialog.setContentView(R.layout.friend_search_dialog);
        TextView cancel = (TextView) dialog.findViewById(R.id.search_cancel);
        // Kept in a field so the searchCourse callback can reach it; each call of openSearch
        // replaces it with the new dialog's list.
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

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A search request is sent on every change that leaves the text non-empty, so
                // typing "abc" sends three requests.
                if (!StringUtils.isEmpty(s.toString())) {
                    searchCourse(s.toString());
                } else {
                    search_list.setVisibility(View.GONE);
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        dialog.show();
    }

    /**
     * Posts the typed text with an empty knowledgeId, page 1, 15 rows and the stored token. On
     * success the response is parsed with Gson, and search_list is shown with a fresh adapter if
     * the result list is non-empty, or hidden otherwise. Failures do nothing beyond the base
     * callback. search_list must already be set by openSearch.
     */
    public void searchCourse(String courseName) {
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        String session_key = getSharedPreferences("userInfo", MODE_PRIVATE).getString("sessionkey", "0");
        params.put("searchValue", courseName);
        params.put("knowledgeId", "");
        params.put("page", 1);
        params.put("rows", 15);
        params.put("token", session_key);
        kjh.post("https://app.lessonhost.example/app/lesson/searchCoursePage", params, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Gson gson = new Gson();
                SearchCourseTotalData searchCourseRetData = new SearchCourseTotalData();
                searchCourseRetData = gson.fromJson(response, SearchCourseTotalData.class);
                // Checks each level of the parsed response for null before reading it, so a
                // response with no data or no list hides the results instead of throwing.
                if (searchCourseRetData.getData() != null && searchCourseRetData.getData().getList() !=null && searchCourseRetData.getData().getList().size() >0) {
                    SearchCourseListAdapter searchadapter = new SearchCourseListAdapter(SelectCourseRootActivity.this, searchCourseRetData.getData().getList());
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
     * Shows a progress dialog and GETs one page of the user's lessons (userid, kjType, page, 15
     * rows, token). It then updates the list and paging state on the main callback. The isRefresh
     * parameter shadows the field and is final, so the callback sees the mode in force when the
     * request was made.
     */
    private void requestMyBuyLessonInfo(final String sessionkey, String userId, int type, int pageindex, final boolean isRefresh) {
        final ProgressDialog progressDialog = ProgressDialogUtils.getProgressDialog(SelectCourseRootActivity.this, getResources().getString(R.string.loading_data));
        progressDialog.show();
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        params.put("userid", userId);
        params.put("kjType", type);
        params.put("page", pageindex);
        params.put("rows", 15);
        params.put("token", sessionkey);
        kjh.get("https://app.lessonhost.example/app/account/getMyLesson", params, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MyLessonRetData myLessonRetData = new MyLessonRetData();
                Gson gson = new Gson();
                myLessonRetData = gson.fromJson(response, MyLessonRetData.class);
                // The dialog is cancelled only while the activity is not finishing.
                if (SelectCourseRootActivity.this != null && !SelectCourseRootActivity.this.isFinishing()) {
                    progressDialog.cancel();
                }
                // The "0" session key is the default for a missing login; in that case the list is
                // hidden regardless of the response.
                if (!sessionkey.equals("0")) {
                    if (myLessonRetData.getList() != null && myLessonRetData.getList().size() > 0) {
                        // Ceiling division by the page size of 15: totalRow "31" gives (31+14)/15
                        // = 3 pages, and "30" gives 44/15 = 2.
                        totalPages = (Integer.parseInt(myLessonRetData.getTotalRow()) + 14) / 15;
                        myCourseListView.setVisibility(View.VISIBLE);
                        // Refresh builds a new adapter over the page-1 data. Load-more passes the
                        // new page to the existing adapter through setmList.
                        if (isRefresh) {
                            myLessonListAdapter = new MyCourseListAdapter(SelectCourseRootActivity.this, myLessonRetData.getList());
                            myCourseListView.setAdapter(myLessonListAdapter);
                            myLessonListAdapter.notifyDataSetChanged();
                        } else {
                            myLessonListAdapter.setmList(myLessonRetData.getList());
                            myLessonListAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // An empty page hides the list in both refresh and load-more mode, and
                        // totalPages is left unchanged.
                        myCourseListView.setVisibility(View.GONE);
                    }
                } else {
                    myCourseListView.setVisibility(View.GONE);
                }
                // Ends the pull indicator on every success path, including the hidden-list
                // branches.
                mylessonListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A failed load-more steps pageIndex back, for example from 3 to 2, so the next
                // pull-up asks for the same page again.
                if (!isRefresh) {
                    pageIndex--;
                }
                mylessonListView.onRefreshComplete();
                // This path cancels the dialog without the isFinishing check used on success.
                progressDialog.cancel();
            }
        });
    }

}
