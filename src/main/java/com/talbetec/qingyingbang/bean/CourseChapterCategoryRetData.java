/*
 * Wraps a response whose data field carries the list of CourseChapterCategoryData chapter
 * categories.
 */
package com.talbetec.qingyingbang.bean;

import java.util.ArrayList;

/**
 * 章节课时列表返回数据
 */
public class CourseChapterCategoryRetData {

	private ArrayList<CourseChapterCategoryData> data;// 数据

	public ArrayList<CourseChapterCategoryData> getData() {
		return data;
	}

	public void setData(ArrayList<CourseChapterCategoryData> data) {
		this.data = data;
	}

}
