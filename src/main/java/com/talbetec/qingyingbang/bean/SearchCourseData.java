/*
 * Holds one course search result with LE_NAME, ID, LESSONCOST, STUDYNUM, LESSONIMG and
 * KNOWLEDGENAME, kept as given through plain accessors.
 */
package com.talbetec.qingyingbang.bean;

import java.io.Serializable;

public class SearchCourseData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * LESSONCOST is a String while STUDYNUM is an int, so a value never set reads as null for
	 * LESSONCOST but 0 for STUDYNUM.
	 */
	private String LESSONCOST;
	private String LE_NAME;
	private String ID;
	private int STUDYNUM;
	private String LESSONIMG;
	private String KNOWLEDGENAME;
	public String getKNOWLEDGENAME() {
		return KNOWLEDGENAME;
	}
	public void setKNOWLEDGENAME(String kNOWLEDGENAME) {
		KNOWLEDGENAME = kNOWLEDGENAME;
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

}
