package com.talbetec.qingyingbang.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 播放器容器的大小：占满屏幕宽度，高度按视频宽高比
 */
public class VideoLayoutParams {

	public static ViewGroup.LayoutParams computeContainerSize(Context context, int mWidth, int mHeight) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		return new RelativeLayout.LayoutParams(width, width * mHeight / mWidth);
	}
}
