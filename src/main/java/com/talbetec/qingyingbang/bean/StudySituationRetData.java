/*
 * Holds one page of study progress as StudySituationData items, with totalPage, the page count,
 * which is kept as a String.
 */
package com.talbetec.qingyingbang.bean;

import java.util.ArrayList;

/**
 * 学习情况返回数据
 */
public class StudySituationRetData {

	private String totalPage;// 总页数

	private ArrayList<StudySituationData> list;// 列表

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	public ArrayList<StudySituationData> getList() {
		return list;
	}

	public void setList(ArrayList<StudySituationData> list) {
		this.list = list;
	}

}
