/*
 * Holds one page of MyMessageData messages with totalRow, the total message count, which is kept
 * as a String rather than a number.
 */
package com.talbetec.qingyingbang.bean;

import java.util.ArrayList;

/**
 * 我的消息列表
 */
public class MyMessageRetData {

	private String totalRow;// 总条数

	private ArrayList<MyMessageData> list;// 列表

	public String getTotalRow() {
		return totalRow;
	}

	public void setTotalRow(String totalRow) {
		this.totalRow = totalRow;
	}

	public ArrayList<MyMessageData> getList() {
		return list;
	}

	public void setList(ArrayList<MyMessageData> list) {
		this.list = list;
	}

}
