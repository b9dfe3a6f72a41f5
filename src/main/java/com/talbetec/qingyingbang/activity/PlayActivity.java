/*
 * Shows a course page: a video player in a 16:9 container at the top, and below it three tabs for
 * course details, the lesson list and evaluations. onCreate reads the launch bundle, builds the
 * player, loads the stored login values and asks the server for the course details. The reply is
 * kept in the data field, which the rating bar, the join button and the lesson lists later read.
 * The judgeUI field records the selected tab, and a return to portrait uses it to restore that
 * tab's views. Joining a course shows a confirm-and-buy dialog for a paid course, or joins a free
 * course at once, and then refreshes the details and switches to the lesson views. Two broadcast
 * receivers, registered in onCreate and unregistered in onDestroy, reload parts of the page when
 * other screens report a change.
 */
package com.talbetec.qingyingbang.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.adapter.EvaluationAdapter;
import com.talbetec.qingyingbang.adapter.MaterialAdapter;
import com.talbetec.qingyingbang.adapter.MaterialAdapterBakee;
import com.talbetec.qingyingbang.bean.CourseChapterCategoryRetData;
import com.talbetec.qingyingbang.bean.CourseChapterRetData;
import com.talbetec.qingyingbang.bean.CourseEvalutionRetData;
import com.talbetec.qingyingbang.bean.DetailRetData;
import com.talbetec.qingyingbang.bean.MyInfoData;
import com.talbetec.qingyingbang.bean.VideoDaoImpl;
import com.talbetec.qingyingbang.bean.VideoData;
import com.talbetec.qingyingbang.util.MyApplication;
import com.talbetec.qingyingbang.util.VideoLayoutParams;
import com.talbetec.qingyingbang.view.MyScrollView;
import com.example.pdfreadertest.MainActivity;
import com.google.gson.Gson;
import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;
import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;
import com.lecloud.sdk.videoview.vod.VodVideoView;
import com.lecloud.skin.videoview.pano.vod.PanoVodVideoView;
import com.lecloud.skin.videoview.pano.vod.UIPanoVodVideoView;
import com.lecloud.skin.videoview.vod.UIVodVideoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * Views are bound once in onCreate and afterwards only shown, hidden or refilled by the tab
 * methods and the network callbacks. The callbacks also write data, chapterdata, courseMoney,
 * viprole and endTime, and later clicks read those values.
 */
public class PlayActivity extends Activity {
    RelativeLayout total_evaluation;
    /**
     * Intent extra key for the launch bundle. onCreate reads hasSkin and pano from it, initData
     * reads path, playMode and lessonId, and requestChapterCourse1 uses the same key when it
     * starts a new copy of this screen.
     */
    public static final String DATA = "data";
    /**
     * When this is non-empty, initView hands the player this string; otherwise it hands over the
     * whole launch bundle.
     */
    private String mPlayUrl;
    private IMediaDataVideoView videoView;

    /**
     * Set to -1 when the bundle has no playMode, and left at 0 when there is no bundle at all. In
     * initView only the value 10000 selects one of the four vod view classes; any other value
     * gives the base view.
     */
    private int mPlayMode;
    /**
     * The launch bundle is kept so that initView can pass it to the player as the data source when
     * no path string was given.
     */
    private Bundle mBundle;
    /**
     * Together with mPano this picks one of four view classes in initView, but only when the play
     * mode is 10000.
     */
    private boolean mHasSkin;
    private boolean mPano;
    RelativeLayout videoContainer;
    ImageView coursedetail_line;
    RelativeLayout rc1;
    RelativeLayout rc2;
    ImageView fanhui;
    TextView coursedetail_name;
    TextView course_studycount;
    TextView pj;
    TextView kcgs;
    RatingBar commentsByMe_ratingBar;
    RatingBar ratingBar;
    RatingBar ratingBar1;
    TextView vipj;
    TextView mf;
    TextView yj;
    TextView ms;
    TextView jiangshi;
    ImageView js_photo;
    TextView js_name;
    RelativeLayout js_r1;
    ImageView coursedetail_line1;
    TextView kcms;
    RelativeLayout djtbLayout;
    TextView tv_detail;
    TextView tv_examination;
    TextView tv_material;
    LinearLayout rl_select;
    ImageView iv_detail_select;
    ImageView iv_examp_select;
    ImageView iv_material_select;
    ListView ptrl_course;
    ListView ptrl_evaluation;
    MyScrollView myScrollView;
    /**
     * Read from the userInfo preferences in onCreate. The string "0" is the default when nothing
     * is stored, and the code treats it as the logged-out marker.
     */
    String userId;
    /**
     * Replaced by each lesson-list reply, and passed straight on to the list adapters.
     */
    CourseChapterRetData chapterdata;
    /**
     * Course detail reply. It stays null until a LessonInfo reply arrives with a non-null data
     * part. A later reply without data returns before the assignment, so the last good value is
     * kept.
     */
    DetailRetData data;
    /**
     * Session token from onCreate. Its "0" value stands for no login, and the rating bar and
     * joinCourse compare it with "0" to decide what to do.
     */
    String session_key;
    /**
     * 码率列表
     */
    LinkedHashMap<String, String> rateMap = new LinkedHashMap<String, String>();
    /**
     * Created in onCreate and created again by each lesson-list callback before that callback
     * builds a new adapter, so each adapter gets its own instance.
     */
    private VideoDaoImpl mVideoDaoImpl;
    private VideoData mVideoData;
    /**
     * Lesson id from the launch bundle. Nearly every request sends it as leId; the buy request
     * sends it as id.
     */
    private String lessonId;
    /**
     * One dialog is created in onCreate and reused for every paid-join prompt. joinCourse sets its
     * window content again each time it shows it.
     */
    AlertDialog alertDialog;
    /**
     * Balance from requestMyInfo. It stays 0 until that reply arrives, so a purchase confirmed
     * earlier than that goes to the recharge screen for any cost of 1 or more.
     */
    double courseMoney;
    /**
     * VIP level from requestMyInfo. When it is greater than 0, the join prompt shows the discount
     * price instead of the full cost.
     */
    int viprole;
    /**
     * Written only by requestChapterCourse1, when the first lesson is of type 2.
     */
    Date endTime;
    /**
     * Selected tab: 0 is details, 1 is the lesson list and 2 is evaluations. The tab click
     * handlers and onConfigurationChanged read it.
     */
    int judgeUI = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here, before any click can happen, so that joinCourse can show this same dialog as
        // often as needed.
        alertDialog = new AlertDialog.Builder(this).create();

        // Window features must be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The screen is locked to portrait at start. The landscape branch in
        // onConfigurationChanged runs only if the orientation changes later.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The status bar is made translucent here only on API 19 and above. The two addFlags calls
        // below set flags without this version check.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // The layout must be set before any of the findViewById calls below, or they would all
        // return null.
        setContentView(R.layout.video_play);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        coursedetail_name = (TextView) findViewById(R.id.coursedetail_name);
        course_studycount = (TextView) findViewById(R.id.course_studycount);
        pj = (TextView) findViewById(R.id.pj);
        yj = (TextView) findViewById(R.id.yj);
        vipj = (TextView) findViewById(R.id.vipj);
        mf = (TextView) findViewById(R.id.mf);
        ms = (TextView) findViewById(R.id.ms);
        kcms = (TextView) findViewById(R.id.kcms);
        jiangshi = (TextView) findViewById(R.id.jiangshi);
        js_photo = (ImageView) findViewById(R.id.js_photo);
        js_name = (TextView) findViewById(R.id.js_name);
        js_r1 = (RelativeLayout) findViewById(R.id.js_r1);
        coursedetail_line1 = (ImageView) findViewById(R.id.coursedetail_line1);
        djtbLayout = (RelativeLayout) findViewById(R.id.djtb);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_examination = (TextView) findViewById(R.id.tv_examination);
        tv_material = (TextView) findViewById(R.id.tv_material);
        rl_select = (LinearLayout) findViewById(R.id.rl_select);
        iv_detail_select = (ImageView) findViewById(R.id.iv_detail_select);
        iv_examp_select = (ImageView) findViewById(R.id.iv_exam_select);
        iv_material_select = (ImageView) findViewById(R.id.iv_material_select);
        ptrl_course = (ListView) findViewById(R.id.ptrl_course);
        ptrl_evaluation = (ListView) findViewById(R.id.ptrl_evaluation);
        rc1 = (RelativeLayout) findViewById(R.id.rc1);
        coursedetail_line = (ImageView) findViewById(R.id.coursedetail_line);
        rc2 = (RelativeLayout) findViewById(R.id.rc2);
        myScrollView = (MyScrollView) findViewById(R.id.myScrollView);
        kcgs = (TextView) findViewById(R.id.kcgs);
        commentsByMe_ratingBar = (RatingBar) findViewById(R.id.commentsByMe_ratingBar);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
        total_evaluation = (RelativeLayout) findViewById(R.id.total_evaluation);

        // Must run before initView, because initView reads mPlayMode, mPlayUrl and mBundle, and
        // before the detail request, which needs lessonId.
        initData();
        // These two flags are read before initView, which picks the view class from them.
        mHasSkin = getIntent().getBundleExtra(DATA).getBoolean("hasSkin");
        mPano = getIntent().getBundleExtra(DATA).getBoolean("pano");
        // The container must be found before initView adds the player view to it.
        videoContainer = (RelativeLayout) findViewById(R.id.videoContainerd);
        initView();
        // When nothing is stored, both values default to "0", which later checks take to mean not
        // logged in.
        SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
        userId = settings.getString("userId", "0");
        session_key = settings.getString("sessionkey", "0");

        // Starts the detail request. Its reply fills data, and the join and rating handlers depend
        // on it.
        requestSecondCategoryCourse(lessonId);
        // At this point judgeUI is still 0, so this call only styles the details tab and hides
        // both lists, and sends no request.
        CourseDetailTopClick();
        setListener();
        // Each receiver acts only when the broadcast's what extra is 1. Both are unregistered in
        // onDestroy, so they must be registered here exactly once.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.electric.evaluationlist.change");
        registerReceiver(evaluationlistReceiver, mFilter);
        IntentFilter downloadStatusFilter = new IntentFilter();
        downloadStatusFilter.addAction("com.electric.downloadstatues.change");
        registerReceiver(downstatuesReceiver, downloadStatusFilter);
        mVideoData = new VideoData();

        // Fills courseMoney and viprole, which the paid-join dialog reads.
        requestMyInfo(session_key, userId);
        mVideoDaoImpl = new VideoDaoImpl(MyApplication.getmContext());
        // The listener fires on any rating change, whether from the user or from code. It never
        // passes the chosen rating on; it only opens the evaluation screen, or shows a toast.
        commentsByMe_ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Before the course details have come, a logged-in user's join state is unknown.
                if (!session_key.equals("0") && data != null && data.getData().getIsJoinStudy() != 0) {
                    // The evaluation screen gets only the lesson id, under the leId key.
                    Intent intent = new Intent(PlayActivity.this, EvaluateActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("leId", lessonId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (session_key.equals("0")) {
                    ViewInject.toast("请先参加该课程");
                } else if (!session_key.equals("0") && data != null && data.getData().getIsJoinStudy() == 0) {
                    ViewInject.toast("请先参加该课程");
                }
            }
        });
    }

    /**
     * Copies path, playMode and lessonId out of the launch bundle. With no bundle it only shows a
     * toast, leaving the three fields null or 0.
     */
    private void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            mBundle = intent.getBundleExtra(DATA);
            if (mBundle == null) {
                Toast.makeText(this, "no data", Toast.LENGTH_LONG).show();
            } else {
                mPlayUrl = mBundle.getString("path");
                mPlayMode = mBundle.getInt("playMode", -1);
                lessonId = mBundle.getString("lessonId");
            }
        }
    }

    /**
     * Builds the player and gives it its source. Example: play mode 10000 with hasSkin true and
     * pano false gives a skinned vod view; with both flags false it gives a plain vod view; play
     * mode -1 gives the base view whatever the flags are.
     */
    private void initView() {

        switch (mPlayMode) {

            case 10000:
                videoView = mHasSkin ? (mPano ? new UIPanoVodVideoView(this)
                        : new UIVodVideoView(this))
                        : (mPano ? new PanoVodVideoView(this)
                        : new VodVideoView(this));
                break;
            default:
                videoView = new BaseMediaDataVideoView(this);
        }
        // The listener is attached before the data source is set, so the state events that follow
        // setDataSource reach it.
        videoView.setVideoViewListener(mVideoViewListener);
        // The view is added with layout params that VideoLayoutParams computes from this screen
        // and the numbers 16 and 9.
        videoContainer.addView((View) videoView, VideoLayoutParams.computeContainerSize(
                PlayActivity.this, 16, 9));

        // A non-empty path wins. Otherwise the player gets the bundle itself, which may hold keys
        // such as uuid and vuid from a relaunch.
        if (!TextUtils.isEmpty(mPlayUrl)) {
            videoView.setDataSource(mPlayUrl);
        } else {
            videoView.setDataSource(mBundle);
        }

    }

    /**
     * Created as a field initializer, so it already exists when initView attaches it.
     */
    VideoViewListener mVideoViewListener = new VideoViewListener() {

        @Override
        public void onStateResult(int event, Bundle bundle) {

            // Every state event goes to all three handlers in this order. Of the three, only
            // handlePlayerEvent acts on any event code.
            handleVideoInfoEvent(event, bundle);
            handlePlayerEvent(event, bundle);
            handleLiveEvent(event, bundle);
        }

        /**
         * 从码率列表中选取“高清”码率返回给SDK，没有则返回空串
         *
         * @param map
         * @return
         */
        @Override
        public String onGetVideoRateList(LinkedHashMap<String, String> map) {

            // The map is kept in rateMap before the scan, so it is stored even when no entry
            // matches.
            rateMap = map;
            String selectedKey = "";
            // The scan follows the LinkedHashMap's insertion order and stops at the first match.
            // For example, with keys a, b and c where b and c both carry the wanted label, it
            // returns b; with no match it returns the empty string.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getValue().equals("高清")) {
                    selectedKey = entry.getKey();
                    break;
                }
            }

            return selectedKey;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Both receivers are unregistered here to match their registration in onCreate. This runs
        // even when the back icon has already called the player's onDestroy.
        super.onDestroy();
        if (videoView != null) {
            videoView.onDestroy();
        }
        unregisterReceiver(evaluationlistReceiver);
        unregisterReceiver(downstatuesReceiver);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            djtbLayout.setVisibility(View.GONE);
            coursedetail_name.setVisibility(View.GONE);
            course_studycount.setVisibility(View.GONE);
            coursedetail_line.setVisibility(View.GONE);
            rc1.setVisibility(View.GONE);
            rc2.setVisibility(View.GONE);
            kcgs.setVisibility(View.GONE);
            kcms.setVisibility(View.GONE);
            ptrl_course.setVisibility(View.GONE);
            ptrl_evaluation.setVisibility(View.GONE);
        } else {
            // Only these two views are shown directly. The other views are left to the tab method
            // below, because which of them should be visible depends on the tab.
            djtbLayout.setVisibility(View.VISIBLE);
            course_studycount.setVisibility(View.VISIBLE);
            // The current tab shows its own views again.
            if (judgeUI == 0) {
                selectDetail();
            } else if (judgeUI == 1) {
                selectExamp();
            } else {
                selectMaterail();
            }
        }
        // The player is told about the change after the page layout has been updated.
        if (videoView != null) {
            videoView.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Event 208 calls the player's onStart. Event 8003 reads the usehls boolean from the bundle
     * and picks buffer settings with it. All other event codes are ignored.
     */
    private void handlePlayerEvent(int state, Bundle bundle) {

        switch (state) {
            case 208:
                if (videoView != null) {
                    videoView.onStart();
                }
                break;

            case 8003:
                setActionLiveParameter(bundle.getBoolean("usehls"));
                break;
        }

    }

    /**
     * Receives every state event from the listener and takes no action on any of them.
     */
    private void handleVideoInfoEvent(int state, Bundle bundle) {

    }

    /**
     * Like handleVideoInfoEvent, this is called for every state event and does nothing.
     */
    private void handleLiveEvent(int event, Bundle bundle) {


    }

    /**
     * True gives the larger settings: watermark 1000 and 100, a 50000 ms delay limit, a 1000 ms
     * pre-cache and a 40000 ms cache limit. False gives 500 and 100, 1000 ms, 200 ms and 10000 ms.
     * So true allows 50 times the delay and 4 times the cache.
     */
    private void setActionLiveParameter(boolean actionlive){
        if (actionlive) {
            videoView.setCacheWatermark(1000, 100);
            videoView.setMaxDelayTime(50000);//ms
            videoView.setCachePreSize(1000);//ms
            videoView.setCacheMaxSize(40000);//ms
        } else {
            videoView.setCacheWatermark(500, 100);
            videoView.setMaxDelayTime(1000);
            videoView.setCachePreSize(200);
            videoView.setCacheMaxSize(10000);
        }
    }

    /**
     * Wires up the three tab labels, the back icon and the join area.
     */
    private void setListener() {
        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the details tab again while it is already selected does nothing, so the
                // details are reloaded only on a real tab change.
                if (judgeUI != 0) {
                    judgeUI = 0;
                    selectDetail();
                }
            }
        });
        tv_examination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches call selectExamp, so every click on this tab reloads the lesson
                // list, even when the tab is already selected.
                if (judgeUI != 1) {
                    judgeUI = 1;
                    selectExamp();
                }
                else{
                    selectExamp();
                }
            }
        });
        tv_material.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // judgeUI is updated first so that a rotation restores this tab, and then every
                // click reloads the evaluations.
                if (judgeUI != 2) {
                    judgeUI = 2;
                }
                selectMaterail();
            }
        });
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is destroyed before finish, so playback stops at once instead of
                // waiting for onDestroy.
                if (videoView != null) {
                    videoView.onDestroy();
                }
                finish();
            }
        });
        // The join area is looked up here and not kept in a field, because only this listener uses
        // it.
        findViewById(R.id.attend_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinCourse();
            }
        });
    }


    /**
     * Styles the tab labels and lists to match judgeUI. The values 1 and 2 also start the matching
     * list request, and any value outside 0 to 2 changes nothing.
     */
    private void CourseDetailTopClick() {
        if (judgeUI == 0) {
            tv_detail.setTextColor(getResources().getColor(R.color.selected));
            tv_examination.setTextColor(getResources().getColor(R.color.plugin_camera_black));
            tv_material.setTextColor(getResources().getColor(R.color.plugin_camera_black));
            iv_detail_select.setVisibility(View.VISIBLE);
            iv_examp_select.setVisibility(View.GONE);
            iv_material_select.setVisibility(View.GONE);
            ptrl_course.setVisibility(View.GONE);
            ptrl_evaluation.setVisibility(View.GONE);
        } else if (judgeUI == 1) {
            tv_examination.setTextColor(getResources().getColor(R.color.selected));
            tv_detail.setTextColor(getResources().getColor(R.color.plugin_camera_black));
            tv_material.setTextColor(getResources().getColor(R.color.plugin_camera_black));
            iv_detail_select.setVisibility(View.GONE);
            iv_examp_select.setVisibility(View.VISIBLE);
            iv_material_select.setVisibility(View.GONE);
            ptrl_course.setVisibility(View.VISIBLE);
            ptrl_evaluation.setVisibility(View.GONE);
            requestChapterCategoryCourse(lessonId);
        } else if (judgeUI == 2) {
            tv_material.setTextColor(getResources().getColor(R.color.selected));
            tv_examination.setTextColor(getResources().getColor(R.color.plugin_camera_black));
            tv_detail.setTextColor(getResources().getColor(R.color.plugin_camera_black));
            iv_detail_select.setVisibility(View.GONE);
            iv_examp_select.setVisibility(View.GONE);
            iv_material_select.setVisibility(View.VISIBLE);
            ptrl_course.setVisibility(View.GONE);
            ptrl_evaluation.setVisibility(View.VISIBLE);
            requestEvalutionCourse(lessonId);
        }
    }


    /**
     * Shows the detail blocks and the teacher row, hides both lists and the evaluation widgets,
     * and then asks for the details again, so every return to this tab refreshes them.
     */
    private void selectDetail() {
        ptrl_course.setVisibility(View.GONE);
        tv_detail.setTextColor(getResources().getColor(R.color.selected));
        tv_examination.setTextColor(getResources().getColor(R.color.plugin_camera_black));
        tv_material.setTextColor(getResources().getColor(R.color.plugin_camera_black));
        iv_detail_select.setVisibility(View.VISIBLE);
        iv_examp_select.setVisibility(View.GONE);
        iv_material_select.setVisibility(View.GONE);
        coursedetail_name.setVisibility(View.VISIBLE);
        rc1.setVisibility(View.VISIBLE);
        rc2.setVisibility(View.VISIBLE);
        coursedetail_line.setVisibility(View.VISIBLE);
        kcgs.setVisibility(View.VISIBLE);
        kcms.setVisibility(View.VISIBLE);
        ptrl_evaluation.setVisibility(View.GONE);
        ptrl_course.setVisibility(View.GONE);
        coursedetail_line1.setVisibility(View.VISIBLE);
        jiangshi.setVisibility(View.VISIBLE);
        js_r1.setVisibility(View.VISIBLE);
        commentsByMe_ratingBar.setVisibility(View.GONE);
        total_evaluation.setVisibility(View.GONE);
        requestSecondCategoryCourse(lessonId);
    }

    /**
     * Keeps the course name and shows the list view at once, even before the reply arrives.
     * Everything else is hidden. The list is filled only if requestChapterCategoryCourse finds a
     * logged-in user and a non-empty reply.
     */
    private void selectExamp() {
        ptrl_course.setVisibility(View.VISIBLE);
        tv_examination.setTextColor(getResources().getColor(R.color.selected));
        tv_detail.setTextColor(getResources().getColor(R.color.plugin_camera_black));
        tv_material.setTextColor(getResources().getColor(R.color.plugin_camera_black));
        iv_detail_select.setVisibility(View.GONE);
        iv_examp_select.setVisibility(View.VISIBLE);
        iv_material_select.setVisibility(View.GONE);
        coursedetail_name.setVisibility(View.VISIBLE);
        rc1.setVisibility(View.GONE);
        rc2.setVisibility(View.GONE);
        coursedetail_line.setVisibility(View.GONE);
        kcgs.setVisibility(View.GONE);
        kcms.setVisibility(View.GONE);

        ptrl_evaluation.setVisibility(View.GONE);
        commentsByMe_ratingBar.setVisibility(View.GONE);
        total_evaluation.setVisibility(View.GONE);
        coursedetail_line1.setVisibility(View.GONE);
        jiangshi.setVisibility(View.GONE);
        js_r1.setVisibility(View.GONE);
        requestChapterCategoryCourse(lessonId);
    }

    /**
     * Hides the course name, the detail blocks and the lesson list, shows the own-rating bar and
     * the evaluation summary, and loads the evaluations. The list becomes visible only if that
     * reply has items.
     */
    private void selectMaterail() {
        ptrl_course.setVisibility(View.GONE);
        tv_material.setTextColor(getResources().getColor(R.color.selected));
        tv_examination.setTextColor(getResources().getColor(R.color.plugin_camera_black));
        tv_detail.setTextColor(getResources().getColor(R.color.plugin_camera_black));
        iv_detail_select.setVisibility(View.GONE);
        iv_examp_select.setVisibility(View.GONE);
        iv_material_select.setVisibility(View.VISIBLE);
        coursedetail_name.setVisibility(View.GONE);
        rc1.setVisibility(View.GONE);
        rc2.setVisibility(View.GONE);
        coursedetail_line.setVisibility(View.GONE);
        kcgs.setVisibility(View.GONE);
        kcms.setVisibility(View.GONE);
        commentsByMe_ratingBar.setVisibility(View.VISIBLE);
        total_evaluation.setVisibility(View.VISIBLE);
        coursedetail_line1.setVisibility(View.GONE);
        jiangshi.setVisibility(View.GONE);
        js_r1.setVisibility(View.GONE);
        requestEvalutionCourse(lessonId);
    }


    /**
     * 获取课程的分类课时列表（仅已登录用户）
     */
    public void requestChapterCategoryCourse(String lid) {
        // Every request in this class builds its own KJHttp from a fresh HttpConfig and clears its
        // cache before sending.
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        // The login values are read again from preferences instead of from the fields, so a login
        // made after onCreate is picked up here.
        SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
        final String session_key = settings.getString("sessionkey", "0");
        String userId = settings.getString("userId", "0");
        params.put("token", session_key);
        params.put("leId", lid);
        params.put("userid", userId);
        // A logged-out user sends no request at all, so the lesson list stays empty on this tab.
        if (!userId.equals("0")) {
            kjh.get("https://app.host.example/app/lesson/getLessonClassificationHour", params,
                    new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            Gson gson = new Gson();
                            CourseChapterCategoryRetData categoryData = new CourseChapterCategoryRetData();
                            categoryData = gson.fromJson(t, CourseChapterCategoryRetData.class);
                            // The rows take the course name and join state from data, so they are shown only once the course details have come.
                            if (categoryData.getData() != null && categoryData.getData().size() > 0 && data != null) {
                                ptrl_evaluation.setVisibility(View.GONE);
                                ptrl_course.setVisibility(View.VISIBLE);
                                ptrl_course.setDivider(null);
                                mVideoData = new VideoData();
                                mVideoDaoImpl = new VideoDaoImpl(MyApplication.getmContext());

                                // The adapter also gets the token, the course name, the join state
                                // and a final false flag.
                                ptrl_course.setAdapter(new MaterialAdapterBakee(PlayActivity.this,
                                        categoryData.getData(), mVideoData, mVideoDaoImpl, session_key, data.getData().getLE_NAME(), data.getData().getIsJoinStudy(), false));
                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            super.onFailure(errorNo, strMsg);
                        }
                    });
        }
    }

    /**
     * 参加课程按钮
     */
    public void joinCourse() {
        // The checks run in this order: no login sends the user to login, missing details do
        // nothing, a non-zero whole-number cost opens the pay dialog, and anything else joins
        // directly.
        if (session_key.equals("0")) {
            ViewInject.toast("请先登录");
            Intent intent = new Intent(PlayActivity.this, LoginActivity.class);
            startActivity(intent);
        } else if (data == null) {
            // Before the course details have come, the price is unknown.
            return;
        } else if ((int) data.getData().getLESSONCOST() != 0) {
            // The dialog is shown first and then given the reward_join layout, so the findViewById
            // calls below search that layout.
            alertDialog.show();
            Window window = alertDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.reward_join);
            window.setAttributes(lp);
            TextView title = (TextView) window.findViewById(R.id.tv_dialog_title);
            // Example: with viprole 1, full cost 30 and discount 24, the title names 24; with
            // viprole 0 it names 30.
            if (viprole > 0) {
                title.setText("参加课程《" + data.getData().getLE_NAME() + "》,需支付" + String.valueOf(data.getData().getDiscountPrice()) + "币");
            } else {
                title.setText("参加课程《" + data.getData().getLE_NAME() + "》,需支付" + String.valueOf(data.getData().getLESSONCOST()) + "币");
            }

            TextView confirmTextView = (TextView) window.findViewById(R.id.confirm);
            TextView cancelTextView = (TextView) window.findViewById(R.id.cancle);
            confirmTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // Both values are cut to whole numbers before comparing. With a balance of 9.9
                    // and a cost of 10.0, 9 is less than 10, so the recharge screen opens instead
                    // of the purchase.
                    if ((int) courseMoney < (int) data.getData().getLESSONCOST()) {
                        Intent intent = new Intent(PlayActivity.this, RechargeActivity.class);
                        startActivity(intent);
                    } else {
                        HttpConfig config = new HttpConfig();
                        KJHttp kjh = new KJHttp(config);
                        kjh.cleanCache();
                        HttpParams params = new HttpParams();
                        params.put("id", lessonId);
                        params.put("userid", userId);
                        params.put("token", session_key);
                        // The purchase sends the lesson id under the key id, not under leId as the
                        // other lesson requests do.
                        kjh.post("https://app.host.example/app/lesson/buyLesson", params, new HttpCallBack() {
                            @Override
                            public void onSuccess(String t) {
                                super.onSuccess(t);
                                try {
                                    JSONObject jsonObject = new JSONObject(t);
                                    boolean success = jsonObject.getBoolean("success");
                                    // On success the screen broadcasts what=1 on the
                                    // course-purchase action, reloads the details and switches to
                                    // the lesson views. selectExamp does not change judgeUI, so a
                                    // later rotation restores the tab that was set before.
                                    if (success) {
                                        ViewInject.toast("购买成功");
                                        sendBroadcast(new Intent("com.electric.buycourse.change").putExtra("what", 1));
                                        requestSecondCategoryCourse(lessonId);
                                        selectExamp();
                                    } else {
                                        // When the server reports failure, its msg field is shown
                                        // as it is.
                                        ViewInject.toast(jsonObject.get("msg").toString());
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                super.onFailure(errorNo, strMsg);
                            }
                        });
                    }
                }
            });
            cancelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        } else {
            // The lesson request is sent before joinStudy, so both are in flight together. Its
            // reply may open the first lesson on its own, as requestChapterCourse1 shows.
            requestChapterCourse1(judgeUI);
            HttpConfig config = new HttpConfig();
            KJHttp kjh = new KJHttp(config);
            kjh.cleanCache();
            HttpParams params = new HttpParams();
            params.put("leId", lessonId);
            params.put("userid", userId);
            params.put("token", session_key);
            // The join request uses leId, like the detail request, not id as the purchase does.
            kjh.post("https://app.host.example/app/lesson/joinStudy", params, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        JSONObject jsonObject = new JSONObject(t);
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            ViewInject.toast("加入成功");
                            requestSecondCategoryCourse(lessonId);
                            selectExamp();
                        } else {
                            ViewInject.toast(jsonObject.get("msg").toString());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }
            });
        }
    }


    /**
     * 获取课程详情
     * @param leId
     */
    public void requestSecondCategoryCourse(String leId) {
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
        String userId = settings.getString("userId", "0");
        String session_key = settings.getString("sessionkey", "0");
        params.put("token", session_key);
        params.put("leId", leId);
        params.put("userid", userId);
        kjh.post("https://app.host.example/app/lesson/LessonInfo", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Gson gson = new Gson();
                DetailRetData reply = gson.fromJson(t, DetailRetData.class);
                if (reply.getData() == null) {
                    return;
                }
                data = reply;
                coursedetail_name.setText(data.getData().getLE_NAME());
                // The count and the review value are joined directly with their text suffixes.
                course_studycount.setText(data.getData().getSTUDYNUM() + "人学过");
                pj.setText(data.getData().getCOURSE_REVIEW() + "星评价");
                js_name.setText(data.getData().getNAME());
                ImageLoader.getInstance().displayImage(data.getData().getPHOTO(), js_photo);

                ms.setText(data.getData().getMAINLEARNEX());
                ms.setText(data.getData().getMAINLEARNEX());
                // A cost that is 0 as a whole number shows the free label and hides both prices.
                // Any other cost shows the full cost and the VIP discount price.
                if ((int) data.getData().getLESSONCOST() == 0) {
                    mf.setVisibility(View.VISIBLE);
                    yj.setVisibility(View.GONE);
                    vipj.setVisibility(View.GONE);
                } else {
                    mf.setVisibility(View.GONE);
                    yj.setVisibility(View.VISIBLE);
                    vipj.setVisibility(View.VISIBLE);
                    yj.setText("消耗：" + String.valueOf(data.getData().getLESSONCOST()));
                    vipj.setText("VIP：" + String.valueOf(data.getData().getDiscountPrice()));
                }
                // Both bars only display the rating; the user cannot change them.
                ratingBar1.setEnabled(false);
                ratingBar.setEnabled(false);

                // A non-zero review shows ratingBar1 set to that value. A review of 0 shows the
                // other bar unfilled.
                if (data.getData().getCOURSE_REVIEW() != 0) {
                    ratingBar1.setVisibility(View.VISIBLE);
                    ratingBar.setVisibility(View.GONE);
                    ratingBar1.setRating(data.getData().getCOURSE_REVIEW());
                } else {
                    ratingBar1.setVisibility(View.GONE);
                    ratingBar.setVisibility(View.VISIBLE);
                }
                kcms.setText(data.getData().getREMARK());
                // Scrolling lets a long description be read inside its fixed-size view.
                kcms.setMovementMethod(ScrollingMovementMethod.getInstance());
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }
        });
    }


    /**
     * Loads the lesson hours with hideHead set to 1 and, on a non-empty reply, fills the lesson
     * list with MaterialAdapter and a false flag. It reads the course name and join state from
     * data.
     */
    public void requestChapterCourse(String lid) {
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
        final String session_key = settings.getString("sessionkey", "0");
        String userId = settings.getString("userId", "0");
        params.put("token", session_key);
        params.put("leId", lid);
        params.put("hideHead", 1);
        params.put("userid", userId);
        kjh.get("https://app.host.example/app/lesson/lessonHour", params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        Gson gson = new Gson();
                        // The new object made here is replaced at once by Gson's result on the
                        // next line.
                        chapterdata = new CourseChapterRetData();
                        chapterdata = gson.fromJson(t, CourseChapterRetData.class);
                        if (chapterdata.getData() != null && chapterdata.getData().size() > 0) {
                            ptrl_evaluation.setVisibility(View.GONE);
                            ptrl_course.setVisibility(View.VISIBLE);
                            ptrl_course.setDivider(null);
                            mVideoData = new VideoData();
                            mVideoDaoImpl = new VideoDaoImpl(MyApplication.getmContext());
                            ptrl_course.setAdapter(new MaterialAdapter(PlayActivity.this,
                                    chapterdata.getData(), mVideoData, mVideoDaoImpl, session_key, data.getData().getLE_NAME(), data.getData().getIsJoinStudy(), false));
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                    }
                });
    }

    /**
     * @param selectedTab 当前选中的标签页，为1时显示课时列表
     */
    public void requestChapterCourse1(final int selectedTab) {
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
        final String session_key = settings.getString("sessionkey", "0");
        String userId = settings.getString("userId", "0");
        params.put("token", session_key);
        params.put("leId", lessonId);
        params.put("userid", userId);
        params.put("hideHead", 1);
        kjh.get("https://app.host.example/app/lesson/lessonHour", params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        Gson gson = new Gson();
                        chapterdata = new CourseChapterRetData();
                        chapterdata = gson.fromJson(t, CourseChapterRetData.class);
                        if (chapterdata.getData() != null && chapterdata.getData().size() > 0) {
                            if (chapterdata.getData().get(0).getKJ_TYPE() == 2) {
                                Calendar ca = Calendar.getInstance();
                                // The server sends times without a year, so the current year and a
                                // dash are put in front before parsing with this pattern.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM月dd日 HH:mm");
                                java.util.Date date;
                                try {
                                    int year = ca.get(Calendar.YEAR);
                                    date = sdf.parse(year + "-" + chapterdata.getData().get(0).getStarttime());
                                    // An end time with two space-separated parts already holds a
                                    // date and a time. A one-part end time is only a time, so the
                                    // date part of the start time is put in front of it.
                                    if (chapterdata.getData().get(0).getEndtime().split(" ").length == 2) {
                                        endTime = sdf.parse(year + "-" + chapterdata.getData().get(0).getEndtime());
                                    } else {
                                        endTime = sdf.parse(year + "-" + chapterdata.getData().get(0).getStarttime().split(" ")[0] + " " + chapterdata.getData().get(0).getEndtime());
                                    }
                                    Intent intent = new Intent(PlayActivity.this, LiveDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("content", chapterdata.getData().get(0).getLiveUrl());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else if (chapterdata.getData().get(0).getKJ_TYPE() == 6) {
                                // The new bundle has play mode 10000, hasSkin true and pano false,
                                // so the new screen's initView builds the skinned vod view. finish
                                // stops the current screen from staying behind it.
                                Intent intent = new Intent(PlayActivity.this, PlayActivity.class);
                                Bundle mBundle = new Bundle();
                                mBundle.putInt("playMode", 10000);
                                mBundle.putString("uuid", chapterdata.getData().get(0).getLeuuid());
                                mBundle.putString("vuid", chapterdata.getData().get(0).getENTER_URL());
                                mBundle.putString("checkCode", "0");
                                mBundle.putString("payname", "0");
                                mBundle.putString("userkey", "YOUR_USER_KEY");
                                mBundle.putString("pu", "0");
                                mBundle.putBoolean("pano", false);
                                mBundle.putBoolean("hasSkin", true);
                                mBundle.putString("lessonId", lessonId);
                                intent.putExtra(DATA, mBundle);
                                startActivity(intent);
                                finish();
                            } else if (chapterdata.getData().get(0).getKJ_TYPE() == 7 && chapterdata.getData().get(0).getENTER_URL().contains(".pdf")) {
                                Intent intent = new Intent(PlayActivity.this, MainActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("pdfurl", chapterdata.getData().get(0).getENTER_URL());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                            // The first-lesson step above runs on every tab, but the list is shown
                            // only when the caller passes 1. On any other tab it is hidden.
                            if (selectedTab != 1) {
                                ptrl_course.setVisibility(View.GONE);
                            } else {
                                ptrl_evaluation.setVisibility(View.GONE);
                                ptrl_course.setVisibility(View.VISIBLE);
                                ptrl_course.setDivider(null);
                                mVideoData = new VideoData();
                                mVideoDaoImpl = new VideoDaoImpl(MyApplication.getmContext());
                                ptrl_course.setAdapter(new MaterialAdapter(PlayActivity.this,
                                        chapterdata.getData(), mVideoData, mVideoDaoImpl, session_key, data.getData().getLE_NAME(), data.getData().getIsJoinStudy(), false));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                    }
                });
    }

    /**
     * Called by the download-status receiver. It reloads the lesson hours and rebuilds the list,
     * setting the last adapter flag by login and join state.
     */
    public void requestChapterCourse2(String lid) {
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
        final String session_key = settings.getString("sessionkey", "0");
        String userId = settings.getString("userId", "0");
        params.put("token", session_key);
        params.put("leId", lid);
        params.put("hideHead", 1);
        params.put("userid", userId);
        kjh.get("https://app.host.example/app/lesson/lessonHour", params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        Gson gson = new Gson();
                        chapterdata = new CourseChapterRetData();
                        chapterdata = gson.fromJson(t, CourseChapterRetData.class);
                        // The rows take the course name and join state from data, so they are shown only once the course details have come.
                        if (chapterdata.getData() != null && chapterdata.getData().size() > 0 && data != null) {
                            ptrl_evaluation.setVisibility(View.GONE);
                            ptrl_course.setVisibility(View.VISIBLE);
                            ptrl_course.setDivider(null);
                            mVideoData = new VideoData();
                            mVideoDaoImpl = new VideoDaoImpl(MyApplication.getmContext());
                            ptrl_course.setAdapter(new MaterialAdapter(PlayActivity.this,
                                    chapterdata.getData(), mVideoData, mVideoDaoImpl, session_key, data.getData().getLE_NAME(), data.getData().getIsJoinStudy(), true));
                            // A logged-in user who has joined gets a true flag; a logged-out user,
                            // or one who has not joined, gets false.
                            if (!session_key.equals("0") && data.getData().getIsJoinStudy() != 0) {
                                ptrl_course.setAdapter(new MaterialAdapter(PlayActivity.this,
                                        chapterdata.getData(), mVideoData, mVideoDaoImpl, session_key, data.getData().getLE_NAME(), data.getData().getIsJoinStudy(), true));
                            } else {
                                ptrl_course.setAdapter(new MaterialAdapter(PlayActivity.this,
                                        chapterdata.getData(), mVideoData, mVideoDaoImpl, session_key, data.getData().getLE_NAME(), data.getData().getIsJoinStudy(), false));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                    }
                });
    }


    /**
     * Sends only the token and leId. An empty or missing list leaves the old adapter and
     * visibility unchanged.
     */
    public void requestEvalutionCourse(String lId) {
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
        final String session_key = settings.getString("sessionkey", "0");
        final String userId = settings.getString("userId", "0");
        params.put("token", session_key);
        params.put("leId", lId);
        kjh.get("https://app.host.example/app/lesson/evalutionList", params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        Gson gson = new Gson();
                        CourseEvalutionRetData courseRetData = new CourseEvalutionRetData();
                        courseRetData = gson.fromJson(t, CourseEvalutionRetData.class);
                        // Only a non-empty list switches the view from the lessons to the
                        // evaluations.
                        if (courseRetData.getList() != null && courseRetData.getList().size() > 0) {
                            ptrl_course.setVisibility(View.GONE);
                            ptrl_evaluation.setVisibility(View.VISIBLE);
                            ptrl_evaluation.setDivider(null);
                            ptrl_evaluation.setAdapter(new EvaluationAdapter(PlayActivity.this, courseRetData.getList()));
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                    }
                });
    }

    /**
     * Like requestEvalutionCourse, but the tab passed in decides what happens. Tab 2 shows the
     * list, tabs 0 and 1 hide both lists, and any other value changes nothing.
     */
    public void requestEvalutionCourse1(final int selectedTab) {
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
        final String session_key = settings.getString("sessionkey", "0");
        final String userId = settings.getString("userId", "0");
        params.put("token", session_key);
        params.put("leId", lessonId);
        kjh.get("https://app.host.example/app/lesson/evalutionList", params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        Gson gson = new Gson();
                        CourseEvalutionRetData courseRetData = new CourseEvalutionRetData();
                        courseRetData = gson.fromJson(t, CourseEvalutionRetData.class);
                        if (courseRetData.getList() != null && courseRetData.getList().size() > 0) {
                            if (selectedTab == 0) {
                                ptrl_course.setVisibility(View.GONE);
                                ptrl_evaluation.setVisibility(View.GONE);
                            }
                            if (selectedTab == 1) {
                                ptrl_course.setVisibility(View.GONE);
                                ptrl_evaluation.setVisibility(View.GONE);
                            } else if (selectedTab == 2) {
                                ptrl_course.setVisibility(View.GONE);
                                ptrl_evaluation.setVisibility(View.VISIBLE);
                                ptrl_evaluation.setDivider(null);
                                ptrl_evaluation.setAdapter(new EvaluationAdapter(PlayActivity.this, courseRetData.getList()));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                    }
                });
    }

    /**
     * Like requestSecondCategoryCourse, but the token comes from the session_key field set in
     * onCreate, not from preferences, and the description view is left unchanged.
     */
    public void requestSecondCategoryCourse1(String lid) {
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
        String userId = settings.getString("userId", "0");
        params.put("token", session_key);
        params.put("leId", lid);
        params.put("userid", userId);
        kjh.post("https://app.host.example/app/lesson/LessonInfo", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Gson gson = new Gson();
                DetailRetData reply = gson.fromJson(t, DetailRetData.class);
                if (reply.getData() == null) {
                    return;
                }
                data = reply;
                coursedetail_name.setText(data.getData().getLE_NAME());
                course_studycount.setText(data.getData().getSTUDYNUM() + "人学过");
                pj.setText(data.getData().getCOURSE_REVIEW() + "星评价");
                js_name.setText(data.getData().getNAME());
                ImageLoader.getInstance().displayImage(data.getData().getPHOTO(), js_photo);

                ms.setText(data.getData().getMAINLEARNEX());
                if ((int) data.getData().getLESSONCOST() == 0) {
                    mf.setVisibility(View.VISIBLE);
                    yj.setVisibility(View.GONE);
                    vipj.setVisibility(View.GONE);
                } else {
                    mf.setVisibility(View.GONE);
                    yj.setVisibility(View.VISIBLE);
                    vipj.setVisibility(View.VISIBLE);
                    yj.setText("消耗：" + String.valueOf(data.getData().getLESSONCOST()));
                    vipj.setText("VIP：" + String.valueOf(data.getData().getDiscountPrice()));
                }
                ratingBar1.setEnabled(false);
                ratingBar.setEnabled(false);

                if (data.getData().getCOURSE_REVIEW() != 0) {
                    ratingBar1.setVisibility(View.VISIBLE);
                    ratingBar.setVisibility(View.GONE);
                    ratingBar1.setRating(data.getData().getCOURSE_REVIEW());
                } else {
                    ratingBar1.setVisibility(View.GONE);
                    ratingBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }
        });
    }

    /**
     * With what equal to 1, this reloads the header details and the evaluation list, so that a new
     * evaluation shows up. Any other value is ignored.
     */
    private BroadcastReceiver evaluationlistReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            // getInt returns 0 when the key is missing, which falls to the default case.
            int what = extras.getInt("what");
            switch (what) {
                case 1:
                    requestSecondCategoryCourse1(lessonId);
                    requestEvalutionCourse(lessonId);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * With what equal to 1, this rebuilds the lesson list through requestChapterCourse2. Any other
     * value is ignored.
     */
    private BroadcastReceiver downstatuesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            int what = extras.getInt("what");
            switch (what) {
                case 1:
                    requestChapterCourse2(lessonId);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Fetches the user's balance and VIP level for the pay dialog. Nothing is parsed when the
     * token is "0" or empty.
     */
    private void requestMyInfo(final String sessionkey, String userId) {
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        params.put("token", sessionkey);
        params.put("userid", userId);
        kjh.get("https://app.host.example/app/user/info", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    if (!sessionkey.equals("0") && !sessionkey.equals("")) {
                        MyInfoData myInfoData = new MyInfoData();
                        Gson gson = new Gson();
                        myInfoData = gson.fromJson(t, MyInfoData.class);
                        // Balance and VIP level change only when parsing gives an object. A thrown
                        // parse error is caught below and leaves both at their earlier values.
                        if (myInfoData!=null){
                            courseMoney = myInfoData.getMoney();
                            viprole = myInfoData.getVIP();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }
        });
    }


}
