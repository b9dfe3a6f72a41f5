/*
 * Holds one page of open lessons plus totalRow, the total row count, which is kept as a String
 * rather than a number.
 */
package com.talbetec.qingyingbang.bean;

import java.util.ArrayList;

/**
 * 公开课列表
 */
public class FindAllOpenLessonsData {

	private ArrayList<OpenLessonsData> list;// 列表

	private String totalRow;// 总条数

	public ArrayList<OpenLessonsData> getList() {
		return list;
	}

	public void setList(ArrayList<OpenLessonsData> list) {
		this.list = list;
	}

	public String getTotalRow() {
		return totalRow;
	}

	public void setTotalRow(String totalRow) {
		this.totalRow = totalRow;
	}

}
