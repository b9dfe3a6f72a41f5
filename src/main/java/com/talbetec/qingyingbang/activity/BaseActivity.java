/*
 * Base screen for the app's activities: on creation it keeps the screen on, stores the external
 * storage root in a static field, and asks the server whether the saved login is still valid. The
 * token and user id come from the private "userInfo" preferences. If the server answers with code
 * 101, those preferences are reset to "0" and the login screen replaces the current one.
 * Subclasses supply their layout through setRootView and their click handling through widgetClick.
 * A nested receiver warns when no network is available, and a static helper copies an asset path
 * onto the file system.
 */
package com.talbetec.qingyingbang.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.talbetec.qingyingbang.bean.LoginData;
import com.talbetec.qingyingbang.bean.MyInfoRetData;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;

@SuppressLint("InflateParams")
public class BaseActivity extends KJActivity {
	public final static int SCANNIN_GREQUEST_CODE = 1;
	ConnectionChangeReceiver ConnectionReceiver;
	/**
	 * These fields are static, so every subclass instance shares one value for as long as the
	 * process lives.
	 */
	public static LoginData user;
	public static HashMap<String, Object> area;
	public static KJDB db;
	public static File destDir;
	boolean Isexit = false;
	private SharedPreferences share;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// This is reassigned on every activity creation, each time to the same storage root.
		destDir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath());
		
		//如果出现不是登陆用户去登陆页面再次登陆
		share = getSharedPreferences("userInfo", MODE_PRIVATE);
		// Missing keys fall back to "0", the same value written on logout below, so a first launch
		// sends "0" for both the token and the user id.
		String session_key = share.getString("sessionkey", "0");
		String userId = share.getString("userId", "0");
		requestMyInfo(session_key, userId);
	}


	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void setRootView() {

	}

	/**
	 * Shows a toast when mobile info is null and Wi-Fi is absent or disconnected; otherwise it
	 * also shows one when neither network reports connected. For example, mobile present but
	 * disconnected and Wi-Fi present but disconnected reaches the second branch and shows the
	 * toast, while a connected Wi-Fi with mobile info present shows nothing.
	 */
	public class ConnectionChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mobNetInfo == null && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
				ViewInject.toast("网络不可用，请检查网络设置");
			} else {
				if (wifiNetInfo == null
						|| (mobNetInfo == null || !mobNetInfo.isConnected()) && !wifiNetInfo.isConnected()) {
					ViewInject.toast("网络不可用，请检查网络设置");
				}
			}
		}
	}

	/**
	 * Copies recursively: a path whose asset listing is non-empty is treated as a directory,
	 * created with mkdirs and walked with "/" joined onto both paths; for example "fonts"
	 * containing "a.ttf" copies "fonts/a.ttf" to newPath + "/a.ttf". An empty listing is treated
	 * as a file and streamed in 1 KB chunks. Any exception is only printed, so the caller gets no
	 * failure signal.
	 */
	public static void copyFilesFassets(Context context, String oldPath,
			String newPath) {
		try {
			String fileNames[] = context.getAssets().list(oldPath);// 获取assets目录下的所有文件及目录名
			if (fileNames.length > 0) {// 如果是目录
				File file = new File(newPath);
				file.mkdirs();// 如果文件夹不存在，则递归
				for (String fileName : fileNames) {
					copyFilesFassets(context, oldPath + "/" + fileName, newPath
							+ "/" + fileName);
				}
			} else {// 如果是文件
				InputStream is = context.getAssets().open(oldPath);
				FileOutputStream fos = new FileOutputStream(new File(newPath));
				byte[] buffer = new byte[1024];
				int byteCount = 0;

				while ((byteCount = is.read(buffer)) != -1) {// 循环从输入流读取 buffer字节
					fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
				}
				fos.flush();// 刷新缓冲区
				is.close();
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void widgetClick(View v) {
			super.widgetClick(v);
	}
	
	private void requestMyInfo(String sessionkey,final String userId) {

		// Each request builds a new client and clears its cache, so the reply comes from the
		// network rather than a cached copy.
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		params.put("token", sessionkey);
		params.put("userid", userId);
		kjh.get("https://api.service.example/app/user/info",
				params, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						MyInfoRetData myInfoData = new MyInfoRetData();
						Gson gson = new Gson();
						myInfoData = gson.fromJson(t, MyInfoRetData.class);
						try {
							// Only code 101 acts here; any other code, and any request failure,
							// leaves the activity running. share was assigned in onCreate before
							// the request was sent, so the callback can use it.
							if (myInfoData.isSuccess() == 101) {// 未登录
								share.edit().putString("sessionkey", "0")
										.putString("userId", "0")
										.putString("username", "0")
										.putString("sessionTime", "0").commit();
								Intent intent = new Intent(BaseActivity.this,LoginActivity.class);
								startActivity(intent);
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						
					}

				});
	}
	

	private class MyDialogListener implements DialogInterface.OnClickListener,
			DialogInterface.OnKeyListener {


		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Clears the exit flag before the activity finishes.
			Isexit = false;
			finish();
		}

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Consumes only the first back-key event, so the back key cannot dismiss the dialog;
			// other keys and repeated back events are left to the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				return true;
			}
			return false;
		}
	}
}
