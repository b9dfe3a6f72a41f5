/*
 * Wraps a response whose data field is the list of AllCourseCategoryData course categories.
 */
package com.talbetec.qingyingbang.bean;

import java.util.ArrayList;

/**
 * 课程分类返回数据
 */
public class AllCourseCategoryRetData {

	private ArrayList<AllCourseCategoryData> data;// 数据

	public ArrayList<AllCourseCategoryData> getData() {
		return data;
	}

	public void setData(ArrayList<AllCourseCategoryData> data) {
		this.data = data;
	}

}
