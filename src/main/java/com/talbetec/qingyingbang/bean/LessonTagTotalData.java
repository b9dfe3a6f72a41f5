/*
 * Wraps a tagged-courses response whose data field is the LessonTagRetData page.
 */
package com.talbetec.qingyingbang.bean;

/**
 * 标签课程返回数据
 */
public class LessonTagTotalData {

	private LessonTagRetData data;// 数据

	public LessonTagRetData getData() {
		return data;
	}

	public void setData(LessonTagRetData data) {
		this.data = data;
	}

}
