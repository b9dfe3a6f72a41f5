/*
 * Shows the current user's message list in a swipeable list and reloads it after each deletion.
 * setRootView registers a broadcast receiver, and initWidget fetches the list once. Each row's
 * right-side action posts a delete, and a successful delete broadcasts an intent whose "what"
 * extra of 1 makes the receiver fetch the list again. Both fetch methods send the stored user id
 * with a page size of 10000, parse the reply with Gson into noticeData and rebuild the adapter
 * from it. onDestroy unregisters the receiver that setRootView registered.
 */
package com.talbetec.qingyingbang.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.adapter.NoticeAdapter;
import com.talbetec.qingyingbang.bean.NoticeRetData;
import com.talbetec.qingyingbang.util.ProgressDialogUtils;
import com.talbetec.qingyingbang.view.CollectListView;
import com.google.gson.Gson;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class NoticeInfoActivity extends BaseActivity{
    
    /**
     * Swipeable list; its getRightViewWidth is passed to every adapter built here to size each
     * row's right-side action.
     */
    @BindView(id = R.id.helpdetailListView)
    CollectListView noticListView;
    /**
     * Last parsed reply. The delete listener indexes its list by row position, so it must be the
     * list the current adapter was built from.
     */
    NoticeRetData noticeData;
    /**
     * Replaced by a new adapter on every successful fetch that returns a list.
     */
    public NoticeAdapter nAdapter;
    @BindView(click = true, id = R.id.back)
    ImageView back;
    @BindView(id = R.id.title_text)
    TextView title_text;
    @Override
    public void setRootView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.help_detail);
        // Registered before initWidget sends any request, so broadcasts from deleteNoticeInfo
        // reach this screen for its whole life.
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.elect.noticechange");
        registerReceiver(noticeReceiver, intentFilter);
    }
    @Override
    public void initWidget() {
        super.initWidget();
        back.setOnClickListener(this);
        title_text.setText("消息");
        // First load. Later loads come only through the receiver.
        requestNoticeInfoData();
    }
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        case R.id.back:
            finish();
        default:
            break;
        }
        
    }
    
    private BroadcastReceiver noticeReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a "what" of 1, as sent by deleteNoticeInfo, triggers a reload. Any other value
            // is ignored.
            int what=intent.getExtras().getInt("what");
            switch(what){
            case 1:
                requestFreshNoticeInfoData();
            break;
            default:
                break;
            }
        }
    };
    @Override
    protected void onDestroy() {
        // Undoes the registration made in setRootView.
        unregisterReceiver(noticeReceiver);
        super.onDestroy();
    }
    
    /**
     * Same request and reply handling as requestNoticeInfoData, except that it clears the KJHttp
     * cache before posting. The receiver calls it after a delete.
     */
    public void requestFreshNoticeInfoData(){
        final ProgressDialog progressDialog=ProgressDialogUtils.getProgressDialog(NoticeInfoActivity.this, getResources().getString(R.string.load_data));
        progressDialog.show();
        SharedPreferences settings=getSharedPreferences("userInfo", MODE_PRIVATE);
        // Falls back to "0" when no user id is stored.
        String userId=settings.getString("userId", "0");
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params=new HttpParams();
       params.put("userId", userId);
       // A page size of 10000 asks for the list in a single page. No further pages are requested.
       params.put("pageSize", 10000);
        
      kjh.post("https://app.edu-service.example/app/NMDLApp/message.do?method=getMessageList", params, new HttpCallBack() {
          @Override
          public void onSuccess(String t) {
              super.onSuccess(t);
              // Dismissed before parsing, so the dialog closes even if fromJson throws on a
              // malformed reply.
              progressDialog.dismiss();
              Gson gson = new Gson();
               noticeData = new NoticeRetData();
              noticeData = gson.fromJson(t, NoticeRetData.class);
              // When the reply has no list, the previous adapter stays and the screen keeps
              // showing the old rows.
              if(noticeData.getList() != null){
                  nAdapter = new NoticeAdapter(NoticeInfoActivity.this, noticeData.getList(),noticListView.getRightViewWidth());
                  noticListView.setAdapter(nAdapter);
                  nAdapter.setOnRightItemClickListener(new NoticeAdapter.onRightItemClickListener() {
                    
                    @Override
                    public void onRightItemClick(View v, int position) {
                        // The position is resolved against noticeData at click time. noticeData
                        // and the adapter are replaced together on each fetch, so the position
                        // matches the row shown.
                        deleteNoticeInfo(noticeData.getList().get(position).getId());
                    }
                });
              }
          }
        
          @Override
          public void onFailure(int errorNo, String strMsg) {
              // The dialog is closed on failure too. No message is shown, and any existing list
              // stays.
              progressDialog.dismiss();
              super.onFailure(errorNo, strMsg);
          }
      });
    }
    
    public void requestNoticeInfoData(){
        // Initial load. Unlike requestFreshNoticeInfoData, it does not clear the KJHttp cache
        // before posting.
        final ProgressDialog progressDialog=ProgressDialogUtils.getProgressDialog(NoticeInfoActivity.this, getResources().getString(R.string.load_data));
        progressDialog.show();
        SharedPreferences settings=getSharedPreferences("userInfo", MODE_PRIVATE);
       String sessionkey=settings.getString("sessionkey", "0");
        String userId=settings.getString("userId", "0");
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        HttpParams params=new HttpParams();
        params.put("userId", userId);
        params.put("pageSize", 10000);
      kjh.post("https://app.edu-service.example/app/NMDLApp/message.do?method=getMessageList", params, new HttpCallBack() {
          @Override
          public void onSuccess(String t) {
              super.onSuccess(t);
              progressDialog.dismiss();
              Gson gson = new Gson();
              noticeData = new NoticeRetData();
              noticeData = gson.fromJson(t, NoticeRetData.class);
              if(noticeData.getList() != null){
                  nAdapter = new NoticeAdapter(NoticeInfoActivity.this, noticeData.getList(),noticListView.getRightViewWidth());
                  noticListView.setAdapter(nAdapter);
                  nAdapter.setOnRightItemClickListener(new NoticeAdapter.onRightItemClickListener() {
                    
                    @Override
                    public void onRightItemClick(View v, int position) {
                        deleteNoticeInfo(noticeData.getList().get(position).getId());
                    }
                });
              }
          }
        
          @Override
          public void onFailure(int errorNo, String strMsg) {
              progressDialog.dismiss();          
              super.onFailure(errorNo, strMsg);
          }
      });
    }
    /**
     * Posts the message id to the delete endpoint. On success it broadcasts the change action with
     * what = 1, which this activity's receiver turns into requestFreshNoticeInfoData, so the list
     * reloads only after the server accepts the delete. On failure nothing is shown and the list
     * is unchanged.
     */
    private void deleteNoticeInfo(String nid){
        HttpParams params = new HttpParams();
        params.put("id", nid);
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.post("https://app.edu-service.example/app/account/delMessage", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                sendBroadcast(new Intent("com.elect.noticechange").putExtra("what", 1));
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }
        });
    }
}
