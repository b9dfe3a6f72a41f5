/*
 * Holds the url of an exam or practice page.
 */
package com.talbetec.qingyingbang.bean;

/**
 * 考试、练习页面地址
 */
public class StudyCircleData {

	private String url;// 页面地址

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
