/*
 * Wraps one page of message results: paging values plus an ArrayList of MyMsgData items, all
 * exposed through plain accessors.
 */
package com.talbetec.qingyingbang.bean;

import java.util.ArrayList;

public class MyMsgRetData{
	/**
	 * The paging values are Strings, so callers must parse them before doing any page arithmetic.
	 */
	private String page;
	private String totalRow;
	private String totlaPage;
	private String rows;
	/**
	 * The list is stored and returned by reference, so changes made through it are seen by this
	 * object.
	 */
	private ArrayList<MyMsgData> list;
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public String getTotalRow() {
		return totalRow;
	}
	public void setTotalRow(String totalRow) {
		this.totalRow = totalRow;
	}
	public String getTotlaPage() {
		return totlaPage;
	}
	public void setTotlaPage(String totlaPage) {
		this.totlaPage = totlaPage;
	}
	public String getRows() {
		return rows;
	}
	public void setRows(String rows) {
		this.rows = rows;
	}
	public ArrayList<MyMsgData> getList() {
		return list;
	}
	public void setList(ArrayList<MyMsgData> list) {
		this.list = list;
	}
}
