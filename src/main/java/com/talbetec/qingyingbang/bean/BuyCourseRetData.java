/*
 * Wraps a course purchase or join-study response whose data is a LoginData.
 */
package com.talbetec.qingyingbang.bean;

/**
 * 购买课程、加入学习返回数据
 */
public class BuyCourseRetData {

	private LoginData data;// 数据

	public LoginData getData() {
		return data;
	}

	public void setData(LoginData data) {
		this.data = data;
	}

}
