/*
 * Holds one course entry of an index listing as a Serializable bean. It has a name, cost, study
 * and click counts, an image, start times and a type code.
 */
package com.talbetec.qingyingbang.bean;

import java.io.Serializable;

public class IndexCourseTypeData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String NAME;
	private String LE_NAME;
	private String ID;
	/**
	 * Cost is stored as a String, so no numeric format is enforced.
	 */
	private String LESSONCOST;
	private int STUDYNUM;
	private String LESSONIMG;
	/**
	 * STARTTIME and starttime are two separate fields, since Java names are case-sensitive.
	 * getSTARTTIME and getStarttime each read only their own field, and setting one leaves the
	 * other untouched.
	 */
	private String STARTTIME;
	private String starttime;
	private int kj_type; //leixing
	/**
	 * The click count defaults to 0 when never set.
	 */
	private int CLICKTIMES;
	public int getCLICKTIMES() {
		return CLICKTIMES;
	}
	public void setCLICKTIMES(int cLICKTIMES) {
		CLICKTIMES = cLICKTIMES;
	}
	public String getSTARTTIME() {
		return STARTTIME;
	}
	public void setSTARTTIME(String sTARTTIME) {
		STARTTIME = sTARTTIME;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public int getKj_type() {
		return kj_type;
	}
	public void setKj_type(int kj_type) {
		this.kj_type = kj_type;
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
}
