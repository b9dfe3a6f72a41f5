/*
 * Holds one notice: the id, the title in name, the publish time in beginTime, the body in content
 * and a link in url, all kept as strings. It is the element type of NoticeRetData's list.
 */
package com.talbetec.qingyingbang.bean;

/**
 * 通知数据
 */
public class NoticeData {

	private String id;// 主键id

	private String name;// 标题

	private String beginTime;// 发布时间

	private String content;// 内容

	private String url;// 链接

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
