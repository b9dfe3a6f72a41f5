/*
 * Carries a login result: a boolean success flag, the feedback message, the token, the user id,
 * and isTeacher as an int. It also serves as the data payload in the purchase, password recovery,
 * registration and third-party login wrappers.
 */
package com.talbetec.qingyingbang.bean;

/**
 * 登录返回的数据
 */
public class LoginData {

	private boolean success;// 是否成功

	private String msg;// 反馈的消息

	private String token;// 令牌

	private String userid;// 用户id

	private int isTeacher;// 是否老师

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getIsTeacher() {
		return isTeacher;
	}

	public void setIsTeacher(int isTeacher) {
		this.isTeacher = isTeacher;
	}

}
