package com.talbetec.qingyingbang.bean;

/**
 * 下载线程信息
 */
public class ThreadInfo {

	private String url;// 下载地址

	private int threadId;// 线程id

	private int finished;// 已完成

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getThreadId() {
		return threadId;
	}

	public void setThreadId(int threadId) {
		this.threadId = threadId;
	}

	public int getFinished() {
		return finished;
	}

	public void setFinished(int finished) {
		this.finished = finished;
	}

}
