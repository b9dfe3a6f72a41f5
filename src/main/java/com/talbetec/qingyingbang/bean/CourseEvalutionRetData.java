/*
 * Holds the list of course evaluations carried in the data field of CourseEvalutionTotalData.
 */
package com.talbetec.qingyingbang.bean;

import java.util.ArrayList;

/**
 * 课程评价列表
 */
public class CourseEvalutionRetData {

	private ArrayList<CourseEvalutionData> list;// 列表

	public ArrayList<CourseEvalutionData> getList() {
		return list;
	}

	public void setList(ArrayList<CourseEvalutionData> list) {
		this.list = list;
	}

}
