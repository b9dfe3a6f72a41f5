/*
 * Holds one of the user's messages: id, content text and createtime, all strings, so the creation
 * time is kept as text and not parsed into a date.
 */
package com.talbetec.qingyingbang.bean;

/**
 * 我的消息数据
 */
public class MyMessageData {

	private String id;// 主键id

	private String content;// 内容

	private String createtime;// 时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

}
