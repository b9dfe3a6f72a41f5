/*
 * Wraps an exam or practice address response: an int success code, a feedback message, and in data
 * the StudyCircleData that holds the page url.
 */
package com.talbetec.qingyingbang.bean;

/**
 * 考试、练习地址返回数据
 */
public class StudyCircleRetData {

	private int success;// 成功

	private String msg;// 反馈的消息

	private StudyCircleData data;// 数据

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

	public StudyCircleData getData() {
		return data;
	}

	public void setData(StudyCircleData data) {
		this.data = data;
	}

}
