package com.talbetec.qingyingbang.util;

import android.app.Activity;
import android.content.Context;

/**
 * 头像图片工具
 */
public class PicUtil {

	public PicUtil(Context context, Activity activity) {
	}

}
