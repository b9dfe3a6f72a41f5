/*
 * Reports whether the device has a connected active network, as 1 or 0; no active network at all
 * also gives 0.
 */
package com.dortarix.vinnylive;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态检测。
 */
public class ConnectionChangeReceiver {

	/**
	 * 返回 0 表示没有可用网络，1 表示已连接。
	 */
	public static int ConnectionDetect(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected() ? 1 : 0;
	}
}
