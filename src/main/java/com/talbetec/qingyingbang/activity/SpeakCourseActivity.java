/*
 * Shows a paged list of spoken-language courses fetched from the server, with three tabs that pick
 * a course type, pull-to-refresh paging and a search dialog. Every list load goes through
 * requestSpeakCourseInfo, which posts page, rows, teacher, kjType and token. On a refresh its
 * response replaces the adapter, and on a load-more it hands the new page to the existing adapter.
 * The fields pageIndex, totalPages, flag and isRefresh are shared state: click and pull handlers
 * set them before a request, and the response callback updates totalPages or steps pageIndex back.
 * Searching runs on its own, rebinding a list inside a full-screen dialog on each text change.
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
import com.talbetec.qingyingbang.adapter.SpeakCourseAdapter;
import com.talbetec.qingyingbang.bean.SearchCourseData;
import com.talbetec.qingyingbang.bean.SearchCourseRetData;
import com.talbetec.qingyingbang.bean.SpeakCourseData;
import com.talbetec.qingyingbang.bean.SpeakCourseTotalData;
import com.talbetec.qingyingbang.util.ProgressDialogUtils;
import com.talbetec.qingyingbang.util.TimeUtil;
import com.gensee.net.RtComp;
import com.gensee.room.RtSdk;
import com.gensee.room.RtSimpleImpl;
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

//口语课的Activity
public class SpeakCourseActivity extends BaseActivity {

    /**
     * Pull-to-refresh wrapper around a plain ListView; that inner ListView is kept in
     * speakCourseListView and is the one that holds the adapter.
     */
    @BindView(id = R.id.speakcourseListView)
    PullToRefreshListView speakcourseListView;
    @BindView(click = true, id = R.id.fanhui)
    ImageView fanhui;
    @BindView(click = true, id = R.id.all_live)
    TextView all_live;
    @BindView(click = true, id = R.id.all_my)
    TextView all_my;
    @BindView(click = true, id = R.id.all_video)
    TextView all_video;

    @BindView(click = true, id = R.id.searchmycourse)
    ImageView searchmycourse;
    RtComp action;
    RtSimpleImpl simplImpl;
    private RtSdk rtSdk;
    private SharedPreferences preferences;
    private ListView speakCourseListView;
    private SpeakCourseAdapter speakCourseAdapter;
    private String number;
    private String rtParam;
    private List<SpeakCourseData> list;
    private List<SearchCourseData> searchlist;
    ListView search_list;
    TextView searchTextView;
    /**
     * Page last requested, counted from 1. Tab clicks and pull-down reset it to 1, pull-up
     * increments it, and a failed pull-up load decrements it again.
     */
    int pageIndex = 1;
    /**
     * Page count from the last successful response; pull-up compares it with pageIndex to decide
     * whether another page may be loaded.
     */
    int totalPages;
    /**
     * Course type sent as kjType. The tab clicks set 0, 2 or 6, and the pull handlers resend
     * whatever value it holds.
     */
    int flag = 0;
    /**
     * True when the next response should replace the whole list, false when it is an extra page to
     * hand to the adapter.
     */
    boolean isRefresh = true;
    /**
     * Scroll state passed on to the adapter through setScroll.
     */
    boolean isScrolling = false;

    /**
     * Message 0 comes from a pull-up past the last page. No request is sent in that case, so no
     * HTTP callback will end the footer animation; this handler ends it and tells the user there
     * is no newer data.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ViewInject.toast("已无更新的数据");
                    speakcourseListView.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }

    };
    @Override
    public void setRootView() {
        super.setRootView();
        // Window features must be requested before setContentView, which is why these calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		/* 横竖屏 横屏 ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE 竖屏 ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
		 */
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_TRANSLUCENT_STATUS exists from KitKat on, so this block sets it only on those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // 状态栏透明
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.speakcourse);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        fanhui.setOnClickListener(this);
        searchlist = new ArrayList<SearchCourseData>();
        list = new ArrayList<SpeakCourseData>();
        searchmycourse.setOnClickListener(this);
        all_my.setOnClickListener(this);
        all_live.setOnClickListener(this);
        all_video.setOnClickListener(this);
        preferences = getPreferences(MODE_PRIVATE);// 读取保存的信息
        rtSdk = new RtSdk();

        // The adapter starts on the empty list. The first response with isRefresh true swaps in a
        // new adapter that holds the server's list.
        speakCourseAdapter =new SpeakCourseAdapter(this, list);
        // With PULL_FROM_END only pulling up from the end of the list is offered to the user.
        speakcourseListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        speakCourseListView = speakcourseListView.getRefreshableView();
        speakCourseListView.setAdapter(speakCourseAdapter);
        // Loads page 1 of type 0 as a refresh, which is the same type the all_my tab selects.
        requestSpeakCourseInfo(pageIndex,flag,isRefresh);
        initPullToRefreshData();

        speakcourseListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops, the adapter is told scrolling is false and all visible
                // rows are redrawn.
                if(scrollState == SCROLL_STATE_IDLE){
                    isScrolling = false;
                    speakCourseAdapter.setScroll(isScrolling);
                    speakCourseAdapter.notifyDataSetChanged();
                }else {
                    speakCourseAdapter.setScroll(isScrolling);
                    speakCourseAdapter.notifyDataSetChanged();
                    isScrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });
        speakcourseListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarts from page 1 as a refresh for the current type. A flag value not listed
                // below sends no request.
                isRefresh = true;
                pageIndex = 1;
                if(flag==0){
                    requestSpeakCourseInfo(pageIndex,0,isRefresh);
                }else if(flag==2){
                    requestSpeakCourseInfo(pageIndex,2,isRefresh);
                }
                else if(flag==6){
                    requestSpeakCourseInfo(pageIndex,6,isRefresh);
                }
                else if(flag==3){
                    requestSpeakCourseInfo(pageIndex,3,isRefresh);
                }
                else if(flag==7){
                    requestSpeakCourseInfo(pageIndex,7,isRefresh);
                }
            }


            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = false;
                // Pages run from 1 to totalPages, so another page exists only while pageIndex is
                // below totalPages. For example, with 3 pages, pageIndex 2 becomes 3 and page 3 is
                // fetched; the next pull-up then sends message 0 instead.
                if(pageIndex>totalPages||pageIndex==totalPages){
                    Message m = new Message();
                    m.what = 0;
                    handler.sendMessage(m);
                }else{
                    pageIndex++;
                    if(flag==0){
                        requestSpeakCourseInfo(pageIndex,0,isRefresh);
                    }else if(flag==2){
                        requestSpeakCourseInfo(pageIndex,2,isRefresh);
                    }
                    else if(flag==6){
                        requestSpeakCourseInfo(pageIndex,6,isRefresh);
                    }
                    else if(flag==3){
                        requestSpeakCourseInfo(pageIndex,3,isRefresh);
                    }
                    else if(flag==7){
                        requestSpeakCourseInfo(pageIndex,7,isRefresh);
                    }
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
            case R.id.all_live:
                // Each tab sets its type, restarts at page 1 as a refresh, and colours itself as
                // selected and the other two black. It then loads the list.
                flag = 2;
                isRefresh = true;
                pageIndex = 1;
                all_live.setTextColor(getResources().getColor(R.color.selected));
                all_my.setTextColor(getResources().getColor(R.color.plugin_camera_black));
                all_video.setTextColor(getResources().getColor(R.color.plugin_camera_black));
                requestSpeakCourseInfo(pageIndex,flag,isRefresh);
                break;
            case R.id.all_my:
                flag = 0;
                isRefresh = true;
                pageIndex = 1;
                all_live.setTextColor(getResources().getColor(R.color.plugin_camera_black));
                all_my.setTextColor(getResources().getColor(R.color.selected));
                all_video.setTextColor(getResources().getColor(R.color.plugin_camera_black));
                requestSpeakCourseInfo(pageIndex,flag,isRefresh);
                break;
            case R.id.all_video:
                flag = 6;
                isRefresh = true;
                pageIndex = 1;
                all_video.setTextColor(getResources().getColor(R.color.selected));
                all_live.setTextColor(getResources().getColor(R.color.plugin_camera_black));
                all_my.setTextColor(getResources().getColor(R.color.plugin_camera_black));
                requestSpeakCourseInfo(pageIndex,flag,isRefresh);
                break;

            default:
                break;
        }
    }
    /**
     * Builds a new full-screen dialog on each call and points search_list and searchTextView at
     * its views, so search results always land in the latest dialog.
     */
    private void openSearch() {
        final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
        dialog.setContentView(R.layout.friend_search_dialog);
        TextView cancel = (TextView) dialog.findViewById(R.id.search_cancel);
        search_list = (ListView) dialog.findViewById(R.id.search_list);
        RelativeLayout search_layout = (RelativeLayout) dialog
                .findViewById(R.id.search_layout);
        searchTextView = (TextView) dialog.findViewById(R.id.search_ret_text);

        search_layout.setVisibility(View.VISIBLE);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored search rows before closing, so the next dialog starts empty.
                searchlist.clear();
                dialog.dismiss();
            }
        });
        EditText search_edit = (EditText) dialog.findViewById(R.id.search_edit);
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Every non-empty edit sends a new search with the whole current text. Clearing
                // the field hides the results list without sending a request.
                if (!StringUtils.isEmpty(s.toString())) {
                    // 搜索方法
                    searchCourse(s.toString());
                } else {
                    // 更新
                    search_list.setVisibility(View.GONE);
                }
            }

            @Override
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
     * Posts the text as searchValue for the first results page, at most 15 rows, with the stored
     * session key as token ("0" when none is saved). A non-empty list is shown through a fresh
     * adapter; a null or empty list hides the view. A failure leaves the list as it was.
     */
    public void searchCourse(String courseName) {

        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        String session_key = getSharedPreferences("userInfo", MODE_PRIVATE).getString(
                "sessionkey", "0");
        params.put("searchValue", courseName);
        params.put("knowledgeId", "");
        params.put("page", 1);
        params.put("rows", 15);
        params.put("token", session_key);
        kjh.post("https://app.course-portal.example/app/lesson/searchCoursePage", params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) { // 读取数据去显示
                        super.onSuccess(t);
                        Gson gson = new Gson();
                        SearchCourseRetData searchCourseRetData = new SearchCourseRetData();
                        searchCourseRetData = gson.fromJson(t, SearchCourseRetData.class);
                        if (searchCourseRetData.getList() != null&&searchCourseRetData.getList().size()>0) {// 如果有数据就适配这个
                            SearchCourseListAdapter searchadapter = new SearchCourseListAdapter(
                                    SpeakCourseActivity.this, searchCourseRetData.getList());
                            search_list.setVisibility(View.VISIBLE);
                            search_list.setAdapter(searchadapter);
                        } else {// 数据为空就隐藏掉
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
     * Sets the texts of the header and footer loading views. The header's last-updated label shows
     * the time this method ran.
     */
    private void initPullToRefreshData() {

        String currentTime = TimeUtil.formatDateTime(System.currentTimeMillis());

        ILoadingLayout startLabels = speakcourseListView.getLoadingLayoutProxy(true, false);
        startLabels.setRefreshingLabel("正在刷新");// 刷新时
        startLabels.setPullLabel("下拉刷新");// 刚下拉时
        startLabels.setReleaseLabel("释放开始刷新");// 下来到一定程度时
        startLabels.setLastUpdatedLabel("最后更新时间:" + currentTime);// 刷新时间

        // 底部
        ILoadingLayout endLabels = speakcourseListView.getLoadingLayoutProxy(false, true);
        endLabels.setRefreshingLabel("正在加载");// 刷新时
        endLabels.setPullLabel("上拉加载更多");// 刚上拉时
        endLabels.setReleaseLabel("释放开始加载");// 上拉到一定程度时

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    // 按类型分页加载课程信息
    private void requestSpeakCourseInfo(int pageindex,int type,final boolean isRefresh) {
        // Shows a loading dialog that both callbacks cancel. It then posts the page, 15 rows, the
        // stored userId as teacher, type as kjType and the session key as token; a missing userId
        // or session key is sent as "0".
        final ProgressDialog progressDialog = ProgressDialogUtils
                .getProgressDialog(SpeakCourseActivity.this,
                        getResources().getString(R.string.loading_data));
        progressDialog.show();

        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        // 获取保存的数据
        SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
        String session_key = settings.getString("sessionkey", "0");
        String userId = settings.getString("userId", "0");

        HttpParams params = new HttpParams();
        params.put("page", pageindex);
        params.put("rows", 15);
        params.put("teacher", userId);
        params.put("kjType", type);
        params.put("token", session_key);

        kjh.post("https://app.course-portal.example/app/lesson/FindAllOpenLessons", params,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(String t) {
                        // The callback reads the isRefresh parameter captured at call time, not
                        // the field, so a tab click made while a page loads does not change how
                        // this response is applied.
                        super.onSuccess(t);
                        progressDialog.cancel();
                        Gson gson = new Gson();
                        SpeakCourseTotalData speakCourseRetData = new SpeakCourseTotalData();
                        speakCourseRetData = gson.fromJson(t, SpeakCourseTotalData.class);
                        // A response without data leaves the list and totalPages unchanged but
                        // still ends the pull animation below.
                        if (speakCourseRetData.getData() != null) {
                            // Integer.parseInt expects totalPage as a decimal integer string; for
                            // example, "4" gives totalPages 4.
                            totalPages = Integer.parseInt(speakCourseRetData.getData().getTotalPage());
                            // A refresh sets a new adapter on the returned list, which drops the
                            // earlier rows. A load-more passes the page's list to the existing
                            // adapter through setmList.
                            if(isRefresh){
                                speakCourseAdapter =new SpeakCourseAdapter(SpeakCourseActivity.this, speakCourseRetData.getData().getList());
                                speakCourseListView.setAdapter(speakCourseAdapter);
                                speakCourseAdapter.notifyDataSetChanged();
                            }else{
                                speakCourseAdapter.setmList(speakCourseRetData.getData().getList());
                                speakCourseAdapter.notifyDataSetChanged();
                            }
                        }
                        speakcourseListView.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        // Reverses the pull-up's increment so the same page is requested again on
                        // the next pull. A refresh needs no change because it is already at page
                        // 1.
                        if (!isRefresh) {
                            pageIndex--;
                        }
                        speakcourseListView.onRefreshComplete();
                        progressDialog.cancel();
                    }
                });


    }



}
