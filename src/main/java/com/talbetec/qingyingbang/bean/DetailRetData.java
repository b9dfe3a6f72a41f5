/*
 * Wraps a course detail response: an integer success code alongside the CourseDetailData payload
 * in data.
 */
package com.talbetec.qingyingbang.bean;

/**
 * 课程详情返回数据
 */
public class DetailRetData {

	private int success;// 成功

	private CourseDetailData data;// 数据

	public int getSuccess() {
		return success;
	}

	public void setSuccess(int success) {
		this.success = success;
	}

	public CourseDetailData getData() {
		return data;
	}

	public void setData(CourseDetailData data) {
		this.data = data;
	}

}
