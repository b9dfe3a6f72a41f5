/*
 * Describes one course entry in a list as a Serializable bean. It has name fields, cost, study
 * count, image, trial and sale markers, a start time and a type code, all stored as given.
 */
package com.talbetec.qingyingbang.bean;

import java.io.Serializable;

public class FaceCourseTypeData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String NAME;
	private String LE_NAME;
	private String ID;
	/**
	 * The cost is a String here, unlike the double LESSONCOST of CourseDetailData, so callers must
	 * parse it before doing arithmetic with it.
	 */
	private String LESSONCOST;
	private int STUDYNUM;
	private String LESSONIMG;
	/**
	 * isHaveTryLesson and sale are Strings rather than booleans, so this class does not fix which
	 * values they may take.
	 */
	private String isHaveTryLesson;
	private String sale;
	private String SHIXUE;
	private String starttime;
	private int kj_type; //leixing
	
	public int getKj_type() {
		return kj_type;
	}
	public void setKj_type(int kj_type) {
		this.kj_type = kj_type;
	}
	/**
	 * Static, so it reports the class's serialVersionUID of 1 without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public String getLE_NAME() {
		return LE_NAME;
	}
	public void setLE_NAME(String lE_NAME) {
		LE_NAME = lE_NAME;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getLESSONCOST() {
		return LESSONCOST;
	}
	public void setLESSONCOST(String lESSONCOST) {
		LESSONCOST = lESSONCOST;
	}
	public int getSTUDYNUM() {
		return STUDYNUM;
	}
	public void setSTUDYNUM(int sTUDYNUM) {
		STUDYNUM = sTUDYNUM;
	}
	public String getLESSONIMG() {
		return LESSONIMG;
	}
	public void setLESSONIMG(String lESSONIMG) {
		LESSONIMG = lESSONIMG;
	}
	public String getIsHaveTryLesson() {
		return isHaveTryLesson;
	}
	public void setIsHaveTryLesson(String isHaveTryLesson) {
		this.isHaveTryLesson = isHaveTryLesson;
	}
	public String getSale() {
		return sale;
	}
	public void setSale(String sale) {
		this.sale = sale;
	}
	public String getSHIXUE() {
		return SHIXUE;
	}
	public void setSHIXUE(String sHIXUE) {
		SHIXUE = sHIXUE;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
}
