package com.talbetec.qingyingbang.bean;

/**
 * 上传返回数据
 */
public class HttpParserInfo {

	/**
	 * Public fields with no accessors. They are read and written directly.
	 */
	public String FILENAME;// 文件名

	public String status;// 状态

}
