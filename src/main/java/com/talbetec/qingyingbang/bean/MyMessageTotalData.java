/*
 * Wraps a my-messages response: an int success code and the MyMessageRetData page in data.
 */
package com.talbetec.qingyingbang.bean;

/**
 * 我的消息返回数据
 */
public class MyMessageTotalData {

	private int success;// 成功

	private MyMessageRetData data;// 数据

	public int getSuccess() {
		return success;
	}

	public void setSuccess(int success) {
		this.success = success;
	}

	public MyMessageRetData getData() {
		return data;
	}

	public void setData(MyMessageRetData data) {
		this.data = data;
	}

}
