/*
 * Wraps a course evaluation response; its data field holds the CourseEvalutionRetData list.
 */
package com.talbetec.qingyingbang.bean;

/**
 * 课程评价返回数据
 */
public class CourseEvalutionTotalData {

	private CourseEvalutionRetData data;// 数据

	public CourseEvalutionRetData getData() {
		return data;
	}

	public void setData(CourseEvalutionRetData data) {
		this.data = data;
	}

}
