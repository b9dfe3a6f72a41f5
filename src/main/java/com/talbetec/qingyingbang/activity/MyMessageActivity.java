/*
 * Shows the signed-in user's message list and lets a row be deleted through its right-side action.
 * initWidget reads credentials from the "userInfo" preferences and fetches the list. The GET reply
 * fills the CollectListView through MyMessageListAdapter, and a right-item click posts a delete. A
 * successful delete broadcasts "com.elect.noticechange" with what=1, and the receiver registered
 * in setRootView then fetches the list again. Deletion and refresh are linked only through that
 * broadcast, and onDestroy unregisters the receiver.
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
import android.view.WindowManager;
import android.widget.ImageView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.adapter.MyMessageListAdapter;
import com.talbetec.qingyingbang.bean.MyMessageTotalData;
import com.talbetec.qingyingbang.util.ProgressDialogUtils;
import com.talbetec.qingyingbang.view.CollectListView;
import com.google.gson.Gson;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class MyMessageActivity extends BaseActivity {

	@BindView(click = true, id = R.id.fanhui)
	ImageView fanhui;

	@BindView(id = R.id.mymsgListView)
	CollectListView msgListView;

	private SharedPreferences share;
	private String session_key;
	private String userId;

	MyMessageListAdapter myMsgListAdapter;
	MyMessageTotalData myMsgRetData;

	int totalPages;
	/**
	 * Never changed in the code shown, so the first load and every refresh ask for page 1.
	 */
	int pageIndex = 1;

	@Override
	public void setRootView() {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (android.os.Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.mymsg_info);
		// Registered before initWidget runs, so a delete broadcast can reach it at any time until
		// onDestroy unregisters it.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.elect.noticechange");
		registerReceiver(noticeReceiver, intentFilter);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		share = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Both values fall back to "0" when nothing was saved; the reply handler treats a "0"
		// session key as signed out.
		session_key = share.getString("sessionkey", "0");
		userId = share.getString("userId", "0");
		requestMyMessageInfo(session_key, userId, pageIndex);
		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(noticeReceiver);
		super.onDestroy();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
	}


	/**
	 * Asks for up to 10000 rows, so one call returns the whole list. Success code 101 opens
	 * LoginActivity; code 0 with data fills or hides the list; any other code only closes the
	 * dialog.
	 */
	private void requestMyMessageInfo(String sessionkey, String userId,
			int pageindex) {
		final ProgressDialog progressDialog = ProgressDialogUtils
				.getProgressDialog(
						this,
						MyMessageActivity.this.getResources().getString(
								R.string.loading_data));
		progressDialog.show();
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		params.put("userid", userId);
		params.put("page", pageindex);
		params.put("rows", 10000);
		params.put("token", sessionkey);
		kjh.get(
				"https://server.example/app/account/myMessageList",
				params, new HttpCallBack() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						myMsgRetData = new MyMessageTotalData();
						Gson gson = new Gson();
						myMsgRetData = gson.fromJson(t, MyMessageTotalData.class);
						// The dialog is cancelled only while the activity is not finishing, since
						// the reply can arrive after the user has left.
						if (MyMessageActivity.this != null
								&& !MyMessageActivity.this.isFinishing()) {
							progressDialog.cancel();
						}
						if (myMsgRetData.getSuccess() == 101) {
							Intent intent = new Intent(MyMessageActivity.this,
									LoginActivity.class);
							startActivity(intent);
						} else if (myMsgRetData.getSuccess() == 0 && myMsgRetData.getData() != null) {
							if (!sessionkey.equals("0")) {
								if (myMsgRetData.getData().getList() != null && 
										myMsgRetData.getData().getList().size()>0) {
									// Integer division, for example a totalRow of "23" gives 23 /
									// 15 + 1 = 2; a non-numeric totalRow throws
									// NumberFormatException inside this callback.
									totalPages = Integer.parseInt(myMsgRetData
											.getData().getTotalRow()) /15 + 1;
									msgListView.setVisibility(View.VISIBLE);
									// A new adapter is built on each load, so a refresh after a
									// delete replaces every row.
									myMsgListAdapter = new MyMessageListAdapter(
											MyMessageActivity.this,
											myMsgRetData.getData()
													.getList(), msgListView
													.getRightViewWidth());
									msgListView.setAdapter(myMsgListAdapter);
									myMsgListAdapter
											.setOnRightItemClickListener(new MyMessageListAdapter.onRightItemClickListener() {

												@Override
												public void onRightItemClick(
														View v, int position) {
													// Looks up the id by position in myMsgRetData, which
													// each reload replaces, so the position refers to
													// the rows currently shown.
													deleteNoticeInfo(
															myMsgRetData.getData().getList().get(position).getId(), 
															userId, session_key);
												}
											});
								} else {
									// An empty list hides the view instead of showing empty rows,
									// and so does a signed-out session key below.
									msgListView.setVisibility(View.GONE);
								}
							}else {
								msgListView.setVisibility(View.GONE);
							}
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						progressDialog.cancel();
					}
				});
	}

	/**
	 * Posts the message id with the user's credentials; only a successful reply sends the refresh
	 * broadcast, and a failure leaves the list as shown.
	 */
	private void deleteNoticeInfo(String nid, String userId, String sessionkey) {
		HttpParams params = new HttpParams();
		params.put("id", nid);
		params.put("userid", userId);
		params.put("token", sessionkey);
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.post(
				"https://server.example/app/account/delMessage", params, new HttpCallBack() {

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

	private BroadcastReceiver noticeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only what=1 reloads, using the credentials read in initWidget; other values are
			// ignored.
			int what = intent.getExtras().getInt("what");
			switch (what) {
			case 1:
				requestMyMessageInfo(session_key, userId, pageIndex);
				break;
			default:
				break;
			}
		}
	};
}
