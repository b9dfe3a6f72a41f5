/*
 * Wraps a login response: an integer success code and a message at the top level, with the
 * LoginData details in data, which carries its own boolean success.
 */
package com.talbetec.qingyingbang.bean;

/**
 * 登录返回数据
 */
public class LoginRetData {

	private int success;// 成功

	private String msg;// 反馈的消息

	private LoginData data;// 数据

	public int getSuccess() {
		return success;
	}

	public void setSuccess(int success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public LoginData getData() {
		return data;
	}

	public void setData(LoginData data) {
		this.data = data;
	}

}
