/*
 * Shows the second-level categories under the first-level category whose id arrives in the
 * launching Intent's "id" extra. On widget setup it posts that id with the stored session token to
 * the server, parses the JSON array reply into ThreeLevelClassificationData items and binds them
 * to the list through SecondCategoryAdapter, which is given mHandler. When mHandler receives a
 * message with what 1 carrying an item, it broadcasts that item's name and id and closes the
 * screen; the back icon also closes it.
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
import com.talbetec.qingyingbang.adapter.SecondCategoryAdapter;
import com.talbetec.qingyingbang.bean.ThreeLevelClassificationData;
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

//选择哪个二级分类
public class SelectSecondCategoryActivity extends BaseActivity {

    //title
    @BindView(id = R.id.fanhui, click = true)
    ImageView fanhui;

    //列表
    @BindView(id = R.id.secondcategory_list)
    ListView secondcategory_list;

    //选择哪个二级分类的数据源
    List<ThreeLevelClassificationData> msgData;

    /**
     * Built anew on each non-empty reply, so it is null until the first list arrives.
     */
    SecondCategoryAdapter secondCategoryAdapter;

    @Override
    public void setRootView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams
                    .FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Window features are requested before this call, as Android requires them to be set
        // before the content view.
        setContentView(R.layout.second_category);
    }

    public void initWidget() {
        super.initWidget();
        fanhui.setOnClickListener(this);
        /**
         * 条件判断
         * 获取一级分类的ID,请求二级分类的数据
         */
        if (!getIntent().getExtras().getString("id").equals("")) {
            // Only a non-empty id starts the request; with an empty id the list stays empty.
            requestSecondCategoryCourse(getIntent().getExtras().getString("id"));
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.fanhui:
                // Closes without sending any broadcast, so no selection is reported.
                finish();
                break;
        }
    }

    //请求二级分类的数据
    public void requestSecondCategoryCourse(String id) {
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        // Falls back to "0" when no session key has been saved, and that value is still sent as
        // the token.
        String session_key = sp.getString("sessionkey", "0");
        params.put("token", session_key);
        params.put("knowledgeId", id);
        kjh.post("https://app.example/app/lesson/doFindLessonCategory", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                // The reply's top level must be a JSON array; Gson's getAsJsonArray throws for any
                // other shape.
                JsonArray Jarray = parser.parse(t).getAsJsonArray();
                // This local list, not the field of the same name, is what the adapter receives.
                List<ThreeLevelClassificationData> msgData = new ArrayList<ThreeLevelClassificationData>();
                // An empty array leaves the list view and adapter unchanged.
                if (Jarray.size() > 0) {
                    for (JsonElement obj : Jarray) {
                        ThreeLevelClassificationData data = gson.fromJson(obj, ThreeLevelClassificationData.class);
                        msgData.add(data);
                    }
                    secondCategoryAdapter = new SecondCategoryAdapter
                            (SelectSecondCategoryActivity.this, msgData);
                    secondcategory_list.setAdapter(secondCategoryAdapter);
                    // The handler is attached right after the adapter is created, so selections
                    // can be received once the list is shown.
                    secondCategoryAdapter.setmHandler(mHandler);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Failures only reach the superclass callback; the user sees no message here.
                super.onFailure(errorNo, strMsg);
            }
        });
    }

    //二级分类选择后发送广播
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only what 1 is handled; other message codes are ignored.
            switch (msg.what) {
                case 1:
                    ThreeLevelClassificationData data = (ThreeLevelClassificationData) msg.obj;
                    // Listeners for this action get what=2, the category name under
                    // "category_content" and its id under "id".
                    SelectSecondCategoryActivity.this.sendBroadcast(new Intent("com.electric.fcategory.change").
                            putExtra("what", 2).putExtra("category_content", data.getKnowledgeName()).putExtra("id", data
                            .getId()));
                    // Closing right after the broadcast returns the user to the previous screen.
                    finish();
                    break;
            }
        }
    };
}
