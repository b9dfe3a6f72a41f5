package com.talbetec.qingyingbang.util;

import android.app.Activity;
import android.content.Context;

/**
 * 头像图片工具：保存拍照、选图所在的页面
 */
public class PicUtil {

	public PicUtil(Context context, Activity activity) {
	}

}
