package com.talbetec.qingyingbang.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 公共方法：网络状态和输入校验
 */
public class CommonMethod {

	/**
	 * 获取当前可用的网络，无网络时返回null
	 */
	public static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() ? info : null;
	}

	/**
	 * 输入为空时提示msg，返回false
	 */
	public static boolean verification(Context context, String value, String msg) {
		if (value == null || value.trim().length() == 0) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	public static boolean verificationNotNull(String value, String msg, Context context) {
		return verification(context, value, msg);
	}

	/**
	 * 是否是手机号
	 */
	public static boolean isMobileNO(String mobiles) {
		return FileUtil.isPhoneNum(mobiles);
	}

	/**
	 * 是否是邮箱
	 */
	public static boolean isEmail(String email) {
		return StringUtils.isEmail(email);
	}
}
