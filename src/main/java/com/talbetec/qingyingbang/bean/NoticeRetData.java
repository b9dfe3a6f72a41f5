/*
 * Holds the list of NoticeData notices, with no paging count alongside it.
 */
package com.talbetec.qingyingbang.bean;

import java.util.ArrayList;

/**
 * 通知列表返回数据
 */
public class NoticeRetData {

	private ArrayList<NoticeData> list;// 列表

	public ArrayList<NoticeData> getList() {
		return list;
	}

	public void setList(ArrayList<NoticeData> list) {
		this.list = list;
	}

}
