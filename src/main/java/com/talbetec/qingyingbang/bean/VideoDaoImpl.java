/*
 * Data access for the video table, built on BaseDaoImpl and adding lookups and deletes keyed by
 * video id and by video name.
 */
package com.talbetec.qingyingbang.bean;

import android.content.Context;
import android.database.Cursor;

import java.util.List;

/**
 * 视频数据dao层
 */
public class VideoDaoImpl extends BaseDaoImpl<VideoData> {

	public VideoDaoImpl(Context mContext) {
		super(new HealthDBHelper(mContext));
	}

	/**
	 * 按课时ID查找已下载的记录
	 */
	public Cursor findByVideoId(String videoId) {
		// The returned Cursor is left open; the caller must close it.
		return getDbHelper().getReadableDatabase().rawQuery("select * from video where videoId = ?", new String[] { videoId });
	}

	/**
	 * 按课时ID删除已下载的记录
	 */
	public void deleteByVideoId(String videoId) {
		// Removes every row whose videoId matches, not just one.
		getDbHelper().getWritableDatabase().delete("video", "videoId = ?", new String[] { videoId });
	}

	/**
	 * 某课程已下载的课时
	 */
	public List<VideoData> findVideoName(String videoName) {
		return find(null, "videoName = ?", new String[] { videoName }, null, null, null, null);
	}
}
