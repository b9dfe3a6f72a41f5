/*
 * Wraps a course search response whose data field is the SearchCourseRetData list.
 */
package com.talbetec.qingyingbang.bean;

/**
 * 搜索课程返回数据
 */
public class SearchCourseTotalData {

	private SearchCourseRetData data;// 数据

	public SearchCourseRetData getData() {
		return data;
	}

	public void setData(SearchCourseRetData data) {
		this.data = data;
	}

}
