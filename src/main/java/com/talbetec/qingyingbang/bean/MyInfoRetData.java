/*
 * Wraps a personal information response: an int success code, read through isSuccess rather than
 * getSuccess, and MyInfoData in data.
 */
package com.talbetec.qingyingbang.bean;

/**
 * 个人信息返回数据
 */
public class MyInfoRetData {

	private int success;// 成功

	private MyInfoData data;// 数据

	public int isSuccess() {
		return success;
	}

	public void setSuccess(int success) {
		this.success = success;
	}

	public MyInfoData getData() {
		return data;
	}

	public void setData(MyInfoData data) {
		this.data = data;
	}

}
