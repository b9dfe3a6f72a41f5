/*
 * Holds one lesson entry as plain fields with paired getters and setters and no logic, so each
 * value is stored and returned exactly as set.
 */
package com.talbetec.qingyingbang.bean;

public class LessonListData {
	/**
	 * Cost is an int here, unlike the String LESSONCOST in the other lesson beans, so an unset
	 * cost reads as 0 rather than null.
	 */
	private int LESSONCOST;
	private String PHOTO;
	private int STUDYNUM;
	private String LESSONIMG;
	private String LE_NAME;
	private String NAME;
	private String ID;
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
	public int getLESSONCOST() {
		return LESSONCOST;
	}
	public void setLESSONCOST(int lESSONCOST) {
		LESSONCOST = lESSONCOST;
	}
	public String getPHOTO() {
		return PHOTO;
	}
	public void setPHOTO(String pHOTO) {
		PHOTO = pHOTO;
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
