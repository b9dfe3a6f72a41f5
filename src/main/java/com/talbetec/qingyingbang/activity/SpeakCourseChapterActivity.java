/*
 * Shows the chapters of one course, together with a course search dialog. The course name and id
 * come from the starting intent's extras under lessoname and lessonId. On start, initWidget sets
 * the title and calls requestChapterCourse, which sends a GET with token, leId and userid and
 * expects a JSON array in reply. Each array element becomes a CourseChapterData row in a
 * ChapterCourseAdapter, which also receives the session key. The search dialog and searchCourse
 * share the search_list field, which is rebound on each text change.
 */
package com.talbetec.qingyingbang.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.adapter.ChapterCourseAdapter;
import com.talbetec.qingyingbang.adapter.SearchCourseListAdapter;
import com.talbetec.qingyingbang.adapter.SpeakCourseAdapter;
import com.talbetec.qingyingbang.bean.CourseChapterData;
import com.talbetec.qingyingbang.bean.SearchCourseData;
import com.talbetec.qingyingbang.bean.SearchCourseRetData;
import com.talbetec.qingyingbang.bean.SpeakCourseData;
import com.gensee.net.RtComp;
import com.gensee.room.RtSimpleImpl;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

public class SpeakCourseChapterActivity extends BaseActivity {

    /**
     * Plain ListView for the chapter rows. It is made visible only once a non-empty array arrives.
     */
    @BindView(id = R.id.ptrl_chaptercourse)
    ListView speakchaptercourseListView;
    @BindView(click = true, id = R.id.fanhui)
    ImageView fanhui;
    @BindView(id = R.id.secondcategory_detailname)
    TextView secondcategory_detailname;

    @BindView(click = true, id = R.id.searchmycourse)
    ImageView searchmycourse;
    RtComp action;
    RtSimpleImpl simplImpl;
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
     * Paging and scroll fields mirroring the course list screen; nothing in this class reads or
     * changes them.
     */
    int pageIndex = 1;
    int totalPages;
    int flag = 0;
    boolean isRefresh = true;
    boolean isScrolling = false;

    @Override
    public void setRootView() {
        super.setRootView();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		/* 横竖屏 横屏 ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE 竖屏 ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
		 */
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // 状态栏透明
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.speakchaptercourse);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        fanhui.setOnClickListener(this);
        searchlist = new ArrayList<SearchCourseData>();
        list = new ArrayList<SpeakCourseData>();
        searchmycourse.setOnClickListener(this);
        // getIntent().getExtras() must be non-null here. The title text is the "lessoname" extra.
        secondcategory_detailname.setText(getIntent().getExtras().getString("lessoname"));
        requestChapterCourse();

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

    /**
     * Reads the session key and userId from the userInfo preferences, each defaulting to "0", and
     * requests the hours of the lesson named by the "lessonId" extra.
     */
    public void requestChapterCourse() {
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
        final String session_key = settings.getString("sessionkey", "0");
        String userId = settings.getString("userId", "0");
        params.put("token", session_key);
        params.put("leId", getIntent().getExtras().getString("lessonId"));
        params.put("userid", userId);
        kjh.get("https://app.course-portal.example/app/lesson/lessonHour", params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);

                        Gson gson = new Gson();
                        JsonParser parser = new JsonParser();
                        // The body must be a JSON array; getAsJsonArray throws if the top-level
                        // value is an object or a primitive.
                        JsonArray Jarray = parser.parse(t).getAsJsonArray();
                        List<CourseChapterData> msgData = new ArrayList<>();
                        // An empty array sets no adapter, so the list keeps whatever visibility
                        // and contents it had before.
                        if (Jarray.size() > 0) {
                            for (JsonElement obj : Jarray) {
                                CourseChapterData data = gson.fromJson(obj, CourseChapterData.class);
                                msgData.add(data);
                            }
                            speakchaptercourseListView.setVisibility(View.VISIBLE);
                            speakchaptercourseListView.setDivider(null);
                            // Each call builds a new adapter on this call's rows and passes the
                            // session key on to it.
                            speakchaptercourseListView.setAdapter(new ChapterCourseAdapter(SpeakCourseChapterActivity.this,msgData,session_key));
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                    }

                });
    }

    /**
     * Creates a fresh full-screen search dialog each time and repoints search_list and
     * searchTextView at its views, so later results go to the newest dialog.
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
                // Every non-empty edit sends a search with the full current text; an empty field
                // just hides the results list.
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
     * Posts the text as searchValue for page 1 with up to 20 rows and the stored session key as
     * token ("0" if none is saved). It shows the results through a new adapter when the list is
     * non-empty and hides the view when the list is null or empty.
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
        params.put("rows", 20);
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
                                    SpeakCourseChapterActivity.this, searchCourseRetData.getList());
                            search_list.setVisibility(View.VISIBLE);
                            search_list.setAdapter(searchadapter);
                        } else {// 数据为空就隐藏掉
                            search_list.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // A failed search leaves the results list showing whatever it held before.
                        super.onFailure(errorNo, strMsg);
                    }

                });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



}
