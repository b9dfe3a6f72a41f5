/*
 * Serializable response wrapper holding a list of first-level category entries, plus a message and
 * a status code.
 */
package com.talbetec.qingyingbang.bean;

import java.io.Serializable;
import java.util.ArrayList;

/***
 * 三级分类返回数据
 */
public class ThreeLevelClassificationRetData implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<ThreeLevelClassificationFirstData> data;// 数据

	private String msg;// 反馈的消息

	private int success;// 成功

	public ArrayList<ThreeLevelClassificationFirstData> getData() {
		return data;
	}

	public void setData(ArrayList<ThreeLevelClassificationFirstData> data) {
		this.data = data;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Returns the raw int despite the is prefix; callers decide which value means success.
	 */
	public int isSuccess() {
		return success;
	}

	public void setSuccess(int success) {
		this.success = success;
	}

}
