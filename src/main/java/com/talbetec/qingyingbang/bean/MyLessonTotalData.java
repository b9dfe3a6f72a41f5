/*
 * Wraps a my-courses response: an int success code and the MyLessonRetData page in data.
 */
package com.talbetec.qingyingbang.bean;

/**
 * 我的课程返回数据
 */
public class MyLessonTotalData {

	private int success;// 成功

	private MyLessonRetData data;// 数据

	public int getSuccess() {
		return success;
	}

	public void setSuccess(int success) {
		this.success = success;
	}

	public MyLessonRetData getData() {
		return data;
	}

	public void setData(MyLessonRetData data) {
		this.data = data;
	}

}
