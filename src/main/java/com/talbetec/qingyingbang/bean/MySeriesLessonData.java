/*
 * Holds one series lesson with NAME, ID, CREATER, SUMMARY, IMG, LESSONIMG, LESSONCOST, tname,
 * studycount and LE_NAME. It is Serializable and keeps every value as given, with no derivation.
 */
package com.talbetec.qingyingbang.bean;

import java.io.Serializable;

public class MySeriesLessonData implements Serializable {
	/**
	 * The serialVersionUID is fixed at 1, so Java serialization keeps reading older streams after
	 * fields are added; the new fields then come back as null or 0.
	 */
	private static final long serialVersionUID = 1L;
	private String NAME;
	private String ID;
	private String CREATER;
	private String SUMMARY;
	public String getSUMMARY() {
		return SUMMARY;
	}
	public void setSUMMARY(String sUMMARY) {
		SUMMARY = sUMMARY;
	}
	public String getCREATER() {
		return CREATER;
	}
	public void setCREATER(String cREATER) {
		CREATER = cREATER;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	/**
	 * IMG and LESSONIMG are separate fields, as are NAME and LE_NAME, so setting one leaves the
	 * other unchanged.
	 */
	public String getIMG() {
		return IMG;
	}
	public void setIMG(String iMG) {
		IMG = iMG;
	}
	private String IMG;
	public String getLESSONIMG() {
		return LESSONIMG;
	}
	public void setLESSONIMG(String lESSONIMG) {
		LESSONIMG = lESSONIMG;
	}
	private String LESSONIMG;
	public String getLESSONCOST() {
		return LESSONCOST;
	}
	public void setLESSONCOST(String lESSONCOST) {
		LESSONCOST = lESSONCOST;
	}
	private String LESSONCOST;
	
	public String getTname() {
		return tname;
	}
	public void setTname(String tname) {
		this.tname = tname;
	}
	
	public int getStudycount() {
		return studycount;
	}
	public void setStudycount(int studycount) {
		this.studycount = studycount;
	}

	private String tname;
	private int studycount;
	
	public String getLE_NAME() {
		return LE_NAME;
	}
	public void setLE_NAME(String lE_NAME) {
		LE_NAME = lE_NAME;
	}

	private String LE_NAME;
}
