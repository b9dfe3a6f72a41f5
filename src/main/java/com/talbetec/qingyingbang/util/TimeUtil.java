/*
 * Formats timestamps as strings in the device's default time zone and locale. Most methods take
 * seconds and multiply by 1000; parserMillisTime, getDay and formatLongTime take milliseconds.
 * Several methods share the static sdf and replace it on each call.
 */
package com.talbetec.qingyingbang.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	private static SimpleDateFormat sdf = null;

	/**
	 * 时间戳转换成时间
	 * 
	 * @param time
	 * @return
	 */
	public static String parserTime(long time) {
		Date da;
		da = new Date(time * 1000L);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		return formatter.format(da);
	}
	
	/**
	 * 毫秒时间戳转换成时间,日期格式(2016-7-11 11:47:08)
	 * 
	 * @param time
	 * @return
	 */
	public static String parserMillisTime(long time) {
		Date da;
		da = new Date(time);
		// M and d are not zero-padded, so the seventh month and ninth day print as 7 and 9, while
		// hours, minutes and seconds keep two digits.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
		return formatter.format(da);
	}

	/**
	 * 时间戳转换成时间
	 * 
	 * @param time
	 * @return
	 */
	public static String getTime(long time) {
		Date date = new Date(time * 1000);// 秒
		sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(date);
	}

	public static String getUseTime(long time) {
		// Example: 125 seconds gives Date(125000), formatted as 02:05 in a zone whose offset is
		// whole hours, so durations under an hour read as minutes and seconds.
		Date date = new Date(time * 1000);// 秒
		sdf = new SimpleDateFormat("mm:ss");
		return sdf.format(date);
	}

	/**
	 * 时间戳转换成月
	 * 
	 * @param time
	 * @return
	 */
	public static String getMonth(long time) {
		Date date = new Date(time * 1000);// 秒
		sdf = new SimpleDateFormat("M月");
		return sdf.format(date);
	}

	/**
	 * 时间戳转换成日
	 * 
	 * @param time
	 * @return
	 */
	public static String getDayInfo(long time) {
		Date date = new Date(time * 1000);// 秒
		sdf = new SimpleDateFormat("dd");
		return sdf.format(date);
	}

	/**
	 * 时间戳转换成完整日期
	 * 
	 * @param time
	 * @return
	 */
	public static String getCompleteDate(long time) {
		Date da;
		da = new Date(time * 1000L);
		SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
		return formatter.format(da);
	}

	/**
	 * 自定义时间格式
	 * 
	 * @param timeformat
	 * @return
	 */
	public String getCustomDate(String timeformat) {
		// Instance method, unlike the rest, so it needs a TimeUtil object; it formats the current
		// moment with the caller's pattern, and an invalid pattern throws
		// IllegalArgumentException.
		sdf = new SimpleDateFormat(timeformat);
		return sdf.format(new Date());
	}

	/**
	 * 获取当前时间
	 * 
	 * @return
	 */
	public static String getCurrentTime() {
		return Long.toString(System.currentTimeMillis());
	}

	/**
	 * 毫秒时间转成字符串 （yyyy-M-d ）
	 * 
	 * @param milliseconds
	 * @return
	 */
	public static String getDay(long milliseconds) {
		sdf = new SimpleDateFormat("yyyy-M-d");
		Date da = new Date(milliseconds);
		return sdf.format(da);
	}

	/**
	 * 把秒转化成日期+时间（xx-xx xx:xx）
	 * 
	 * @param dateTime
	 *            （秒）
	 * @return
	 */
	public static String formatDateTime(long dateTime) {
		// Zero is treated as no time and yields an empty string instead of the epoch.
		if (0 == dateTime) {
			return "";
		}
		sdf = new SimpleDateFormat("MM-dd HH:mm");
		return sdf.format(new Date(dateTime * 1000));
	}

	/***
	 * 把毫秒转成时间（xx:xx）
	 * 
	 * @param time（毫秒）
	 * @return
	 */
	public static String formatLongTime(long time) {
		if (0 == time) {
			return "";
		}
		sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(new Date(time));
	}

	/**
	 * 时间戳转换成时间到分钟
	 * 
	 * @param time
	 * @return
	 */
	public static String parserTimeToMinute(long time) {
		Date da;
		da = new Date(time * 1000L);
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		return formatter.format(da);
	}

}
