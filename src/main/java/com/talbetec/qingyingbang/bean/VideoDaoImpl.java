package com.talbetec.qingyingbang.bean;

import android.content.Context;

/**
 * 视频数据dao层
 */
public class VideoDaoImpl extends BaseDaoImpl<VideoData> {

	public VideoDaoImpl(Context mContext) {
		super(new HealthDBHelper(mContext));
	}
}
