package com.talbetec.qingyingbang.util;

import android.app.Activity;
import android.content.Context;

/**
 * 头像图片工具：保存拍照、选图所在的页面
 */
public class PicUtil {

	private Context context;
	private Activity activity;

	public PicUtil(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

}
