/*
 * Holds one page of the user's courses as MyLessonData items, plus totalRow, the total row count,
 * which is kept as a String.
 */
package com.talbetec.qingyingbang.bean;

import java.util.ArrayList;

/**
 * 我的课程列表
 */
public class MyLessonRetData {

	private ArrayList<MyLessonData> list;// 列表

	private String totalRow;// 总条数

	public ArrayList<MyLessonData> getList() {
		return list;
	}

	public void setList(ArrayList<MyLessonData> list) {
		this.list = list;
	}

	public String getTotalRow() {
		return totalRow;
	}

	public void setTotalRow(String totalRow) {
		this.totalRow = totalRow;
	}

}
