/*
 * Holds one course tag: its id, its name and its image path, all stored as strings under
 * upper-case field names.
 */
package com.talbetec.qingyingbang.bean;

/**
 * 课程标签数据
 */
public class LessonTagData {

	private String ID;// 主键id

	private String NAME;// 标签名称

	private String ONE_PATH;// 标签图片

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getONE_PATH() {
		return ONE_PATH;
	}

	public void setONE_PATH(String oNE_PATH) {
		ONE_PATH = oNE_PATH;
	}

}
