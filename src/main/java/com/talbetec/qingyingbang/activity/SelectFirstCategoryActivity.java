/*
 * Lets the user pick a top-level course category from a server-provided list and reports the
 * choice by broadcast. initWidget posts the stored token, and the success callback parses the
 * reply as a JSON array, builds an adapter over it and gives the adapter mHandler. When mHandler
 * gets a message with what 1 whose obj is an AllCourseCategoryData, it broadcasts
 * "com.electric.fcategory.change" with what 1, the category name and its id, then finishes the
 * activity. An empty array leaves the list without an adapter, and a failure is only passed to the
 * base callback.
 */
package com.talbetec.qingyingbang.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.adapter.FirstCategoryAdapter;
import com.talbetec.qingyingbang.bean.AllCourseCategoryData;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class SelectFirstCategoryActivity extends BaseActivity {

    FirstCategoryAdapter firstCategoryAdapter;
    @BindView(id = R.id.firstcategory_list, click = false)
    ListView firstcategory_list;

    @BindView(id = R.id.fanhui, click = true)
    ImageView fanhui;


    /**
     * Window features and flags are set before setContentView, which the window requires.
     */
    @Override
    public void setRootView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 透明状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = SelectFirstCategoryActivity.this.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

//透明导航栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.first_category);

    }

    @Override
    public void initWidget() {
        super.initWidget();
        fanhui.setOnClickListener(this);
        requestFirstCategoryCourse();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.fanhui:
                SelectFirstCategoryActivity.this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * For what 1, msg.obj must be an AllCourseCategoryData; the cast fails on anything else.
     * Receivers read the extras "what", "category_content" and "id".
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    AllCourseCategoryData data = (AllCourseCategoryData) msg.obj;
                    SelectFirstCategoryActivity.this
                            .sendBroadcast(new Intent("com.electric.fcategory.change").putExtra("what", 1).putExtra("category_content", data.getKnowledgeName()).putExtra("id", data.getId()));
                    SelectFirstCategoryActivity.this.finish();
                    break;

                default:
                    break;
            }
        }

    };


    /**
     * Sends only the token, "0" when no session key is stored, and needs no paging.
     */
    public void requestFirstCategoryCourse() {
        HttpParams params;
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        params = new HttpParams();
        SharedPreferences share = this.getSharedPreferences("userInfo", SelectFirstCategoryActivity.this.MODE_PRIVATE);
        String session_key = share.getString("sessionkey", "0");
        params.put("token", session_key);
        kjh.post("https://app.coursehost.example/app/lesson/doFindLessonCategory", params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        Gson gson = new Gson();
                        JsonParser parser = new JsonParser();
                        // getAsJsonArray throws IllegalStateException if the top-level JSON is not
                        // an array, so the reply must be a bare array of category objects.
                        JsonArray Jarray = parser.parse(t)
                                .getAsJsonArray();
                        ArrayList<AllCourseCategoryData> msgData = new ArrayList<AllCourseCategoryData>();
                        if (Jarray.size() > 0) {
                            for (JsonElement obj : Jarray) {
                                AllCourseCategoryData data = gson.fromJson(obj,
                                        AllCourseCategoryData.class);
                                msgData.add(data);
                            }
                            firstCategoryAdapter = new FirstCategoryAdapter(
                                    SelectFirstCategoryActivity.this, msgData);
                            firstcategory_list.setAdapter(firstCategoryAdapter);
                            // The handler is handed over after the adapter is set, giving the
                            // adapter's rows a way to report a chosen category.
                            firstCategoryAdapter.setmHandler(mHandler);
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                    }
                });
    }


}
