/*
 * Holds one page of the user's series lessons as MySeriesLessonData items, with totalRow, the
 * total count, which is kept as a String.
 */
package com.talbetec.qingyingbang.bean;

import java.util.ArrayList;

/**
 * 我的系列课列表
 */
public class MySeriesLessonRetData {

	private ArrayList<MySeriesLessonData> list;// 列表

	private String totalRow;// 总条数

	public ArrayList<MySeriesLessonData> getList() {
		return list;
	}

	public void setList(ArrayList<MySeriesLessonData> list) {
		this.list = list;
	}

	public String getTotalRow() {
		return totalRow;
	}

	public void setTotalRow(String totalRow) {
		this.totalRow = totalRow;
	}

}
