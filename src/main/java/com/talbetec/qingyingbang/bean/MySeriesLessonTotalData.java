/*
 * Wraps a my-series-lessons response: an int success code and the MySeriesLessonRetData page in
 * data.
 */
package com.talbetec.qingyingbang.bean;

/**
 * 我的系列课返回数据
 */
public class MySeriesLessonTotalData {

	private int success;// 成功

	private MySeriesLessonRetData data;// 数据

	public int getSuccess() {
		return success;
	}

	public void setSuccess(int success) {
		this.success = success;
	}

	public MySeriesLessonRetData getData() {
		return data;
	}

	public void setData(MySeriesLessonRetData data) {
		this.data = data;
	}

}
