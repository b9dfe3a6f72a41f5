/*
 * Wraps a response whose data field carries the list of CourseChapterData lesson entries.
 */
package com.talbetec.qingyingbang.bean;

import java.util.ArrayList;

/**
 * 课时列表返回数据
 */
public class CourseChapterRetData {

	private ArrayList<CourseChapterData> data;// 数据

	public ArrayList<CourseChapterData> getData() {
		return data;
	}

	public void setData(ArrayList<CourseChapterData> data) {
		this.data = data;
	}

}
