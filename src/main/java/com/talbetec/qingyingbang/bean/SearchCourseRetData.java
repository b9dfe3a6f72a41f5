/*
 * Holds the list of SearchCourseData results from a course search, without a total count.
 */
package com.talbetec.qingyingbang.bean;

import java.util.ArrayList;

/**
 * 搜索课程列表
 */
public class SearchCourseRetData {

	private ArrayList<SearchCourseData> list;// 列表

	public ArrayList<SearchCourseData> getList() {
		return list;
	}

	public void setList(ArrayList<SearchCourseData> list) {
		this.list = list;
	}

}
