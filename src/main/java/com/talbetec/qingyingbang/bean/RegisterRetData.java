/*
 * Wraps registration, verification code and profile edit responses; data is a LoginData.
 */
package com.talbetec.qingyingbang.bean;

/**
 * 注册、验证码、修改资料返回数据
 */
public class RegisterRetData {

	private LoginData data;// 数据

	public LoginData getData() {
		return data;
	}

	public void setData(LoginData data) {
		this.data = data;
	}

}
