/*
 * Wraps a single list of IndexCourseTypeData, held in a field named JSON.
 */
package com.talbetec.qingyingbang.bean;

import java.util.ArrayList;

public class IndexCourseTypeRetData {
	private ArrayList<IndexCourseTypeData> JSON;

	public ArrayList<IndexCourseTypeData> getJSON() {
		return JSON;
	}

	public void setJSON(ArrayList<IndexCourseTypeData> jSON) {
		JSON = jSON;
	}
}
