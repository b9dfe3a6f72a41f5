/*
 * Wraps a third-party login response whose data is a LoginData.
 */
package com.talbetec.qingyingbang.bean;

/**
 * 第三方登录返回数据
 */
public class ThirdLoginRetData {

	private LoginData data;// 数据

	public LoginData getData() {
		return data;
	}

	public void setData(LoginData data) {
		this.data = data;
	}

}
