/*
 * Wraps an open-lessons response whose data field holds the FindAllOpenLessonsData page.
 */
package com.talbetec.qingyingbang.bean;

/**
 * 公开课返回数据
 */
public class FindAllOpenLessonsRetData {

	private FindAllOpenLessonsData data;// 数据

	public FindAllOpenLessonsData getData() {
		return data;
	}

	public void setData(FindAllOpenLessonsData data) {
		this.data = data;
	}

}
