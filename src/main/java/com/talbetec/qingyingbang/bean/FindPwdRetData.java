/*
 * Wraps a password recovery response whose data is a LoginData.
 */
package com.talbetec.qingyingbang.bean;

/**
 * 找回密码返回数据
 */
public class FindPwdRetData {

	private LoginData data;// 数据

	public LoginData getData() {
		return data;
	}

	public void setData(LoginData data) {
		this.data = data;
	}

}
