/*
 * Holds one page of courses the user teaches as SpeakCourseData items, with totalPage, the page
 * count, which is kept as a String.
 */
package com.talbetec.qingyingbang.bean;

import java.util.ArrayList;

/**
 * 我讲的课列表
 */
public class SpeakCourseRetData {

	private String totalPage;// 总页数

	private ArrayList<SpeakCourseData> list;// 列表

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	public ArrayList<SpeakCourseData> getList() {
		return list;
	}

	public void setList(ArrayList<SpeakCourseData> list) {
		this.list = list;
	}

}
