/*
 * Wraps a taught-courses response whose data field is the SpeakCourseRetData page.
 */
package com.talbetec.qingyingbang.bean;

/**
 * 我讲的课返回数据
 */
public class SpeakCourseTotalData {

	private SpeakCourseRetData data;// 数据

	public SpeakCourseRetData getData() {
		return data;
	}

	public void setData(SpeakCourseRetData data) {
		this.data = data;
	}

}
