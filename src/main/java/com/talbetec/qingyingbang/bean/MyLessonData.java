/*
 * Holds one of the user's courses, one entry in MyLessonRetData's list: its id, name and image,
 * all stored as strings.
 */
package com.talbetec.qingyingbang.bean;

/**
 * 我的课程数据
 */
public class MyLessonData {

	private String ID;// 主键id

	private String LE_NAME;// 课程名称

	private String LESSONIMG;// 课程图片

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getLE_NAME() {
		return LE_NAME;
	}

	public void setLE_NAME(String lE_NAME) {
		LE_NAME = lE_NAME;
	}

	public String getLESSONIMG() {
		return LESSONIMG;
	}

	public void setLESSONIMG(String lESSONIMG) {
		LESSONIMG = lESSONIMG;
	}

}
