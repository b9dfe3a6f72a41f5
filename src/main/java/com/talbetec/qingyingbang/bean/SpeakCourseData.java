/*
 * Gathers the details of one course: ID, KJ_TYPE, KNOWLEDGENAME, TEACHER, STARTTIME, ENDTIME,
 * LESSONCOST, LESSON_DIFFICULT, sale, STUDYNUM, LESSONIMG, COURSE_REVIEW, IS_PUBLIC_LESSON,
 * IS_VIP_EXCLUSIVE, BUSINESS, USERNAME and PHOTO. Every accessor stores or returns its field
 * unchanged, and no field is computed from another.
 */
package com.talbetec.qingyingbang.bean;

import java.io.Serializable;

/**
 * Detailed course bean, Serializable with a fixed serialVersionUID of 1.
 */
public class SpeakCourseData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ID;
	/**
	 * KJ_TYPE, LESSON_DIFFICULT, sale, COURSE_REVIEW, IS_PUBLIC_LESSON and IS_VIP_EXCLUSIVE are
	 * ints, so each reads 0 until set; this class gives none of their values any meaning.
	 */
	private int KJ_TYPE;
	public String getKNOWLEDGENAME() {
		return KNOWLEDGENAME;
	}
	public void setKNOWLEDGENAME(String kNOWLEDGENAME) {
		KNOWLEDGENAME = kNOWLEDGENAME;
	}
	private String KNOWLEDGENAME;
	public int getKJ_TYPE() {
		return KJ_TYPE;
	}
	public void setKJ_TYPE(int kJ_TYPE) {
		KJ_TYPE = kJ_TYPE;
	}
	private String TEACHER;
	public String getTEACHER() {
		return TEACHER;
	}
	public void setTEACHER(String tEACHER) {
		TEACHER = tEACHER;
	}
	public String getSTARTTIME() {
		return STARTTIME;
	}
	public void setSTARTTIME(String sTARTTIME) {
		STARTTIME = sTARTTIME;
	}
	/**
	 * STARTTIME and ENDTIME are raw Strings. Nothing here parses them or checks that the start
	 * comes before the end.
	 */
	private String STARTTIME;
	public String getLESSONCOST() {
		return LESSONCOST;
	}
	public void setLESSONCOST(String lESSONCOST) {
		LESSONCOST = lESSONCOST;
	}
	public int getLESSON_DIFFICULT() {
		return LESSON_DIFFICULT;
	}
	public void setLESSON_DIFFICULT(int lESSON_DIFFICULT) {
		LESSON_DIFFICULT = lESSON_DIFFICULT;
	}
	public int getSale() {
		return sale;
	}
	public void setSale(int sale) {
		this.sale = sale;
	}
	/**
	 * LESSONCOST is a String, so price arithmetic needs parsing first, and a missing cost reads as
	 * null rather than 0.
	 */
	private String LESSONCOST;
	private int LESSON_DIFFICULT;
	private int sale;
	private String LE_NAME;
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
	public int getCOURSE_REVIEW() {
		return COURSE_REVIEW;
	}
	public void setCOURSE_REVIEW(int cOURSE_REVIEW) {
		COURSE_REVIEW = cOURSE_REVIEW;
	}
	public int getIS_VIP_EXCLUSIVE() {
		return IS_VIP_EXCLUSIVE;
	}
	public void setIS_VIP_EXCLUSIVE(int iS_VIP_EXCLUSIVE) {
		IS_VIP_EXCLUSIVE = iS_VIP_EXCLUSIVE;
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
	public String getBUSINESS() {
		return BUSINESS;
	}
	public void setBUSINESS(String bUSINESS) {
		BUSINESS = bUSINESS;
	}
	public String getENDTIME() {
		return ENDTIME;
	}
	public void setENDTIME(String eNDTIME) {
		ENDTIME = eNDTIME;
	}
	public String getUSERNAME() {
		return USERNAME;
	}
	public void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
	}

	private int STUDYNUM;
	private String LESSONIMG;
	/**
	 * These are stored as ints, so any integer value is kept exactly as given.
	 */
	private int IS_PUBLIC_LESSON;
	private int IS_VIP_EXCLUSIVE;
	
	public int getIS_PUBLIC_LESSON() {
		return IS_PUBLIC_LESSON;
	}
	public void setIS_PUBLIC_LESSON(int iS_PUBLIC_LESSON) {
		IS_PUBLIC_LESSON = iS_PUBLIC_LESSON;
	}
	/**
	 * Field declarations are scattered between accessors, and their order has no effect. Java
	 * serialization matches fields by name, though, so renaming one drops its value from older
	 * streams.
	 */
	private String BUSINESS;
	private String ENDTIME;
	private String USERNAME;
	
	public String getPHOTO() {
		return PHOTO;
	}
	public void setPHOTO(String pHOTO) {
		PHOTO = pHOTO;
	}
	private int COURSE_REVIEW;
	private String PHOTO;
}
