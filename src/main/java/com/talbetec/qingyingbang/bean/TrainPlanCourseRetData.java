/*
 * Holds one page of TrainCourseData rows, plans or withdrawals alike, with totalRow, the total row
 * count, which is kept as a String.
 */
package com.talbetec.qingyingbang.bean;

import java.util.ArrayList;

/**
 * 培训计划、提现记录返回数据
 */
public class TrainPlanCourseRetData {

	private ArrayList<TrainCourseData> list;// 列表

	private String totalRow;// 总条数

	public ArrayList<TrainCourseData> getList() {
		return list;
	}

	public void setList(ArrayList<TrainCourseData> list) {
		this.list = list;
	}

	public String getTotalRow() {
		return totalRow;
	}

	public void setTotalRow(String totalRow) {
		this.totalRow = totalRow;
	}

}
