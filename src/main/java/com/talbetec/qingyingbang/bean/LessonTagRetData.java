/*
 * Holds one page of tagged courses as LessonTagListData items, together with totalPage, the page
 * count, which is kept as a String.
 */
package com.talbetec.qingyingbang.bean;

import java.util.ArrayList;

/**
 * 标签课程列表
 */
public class LessonTagRetData {

	private String totalPage;// 总页数

	private ArrayList<LessonTagListData> list;// 列表

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	public ArrayList<LessonTagListData> getList() {
		return list;
	}

	public void setList(ArrayList<LessonTagListData> list) {
		this.list = list;
	}

}
