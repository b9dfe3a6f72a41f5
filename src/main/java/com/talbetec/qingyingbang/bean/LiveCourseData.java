/*
 * Describes a live course, mixing camelCase fields for the lesson itself with upper-case fields
 * for its schedule and status. It implements Serializable, so an instance can be written to an
 * object stream and read back with the same values. Every accessor stores or returns its field
 * unchanged, and no value is derived from another.
 */
package com.talbetec.qingyingbang.bean;

import java.io.Serializable;

public class LiveCourseData implements Serializable{
	/**
	 * The value is fixed at 1, so Java serialization still accepts older streams after fields
	 * change; fields missing from a stream come back as null or 0.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String lessonName;
	private int lessonHour;
	private String lessonCode;
	private String lessonImg;
	private String  GENSEE_ID;
	/**
	 * Times and dates are kept as raw Strings. Nothing here parses or orders them, so comparing
	 * BEGINTIME with ENDTIME needs parsing first.
	 */
	private String  BEGINTIME;
	private String  ENDTIME;
	private String  INVALID_DATE;
	private String  START_DATE;
	private String  STATUS;
	public String getSTART_DATE() {
		return START_DATE;
	}
	public void setSTART_DATE(String sTART_DATE) {
		START_DATE = sTART_DATE;
	}
	public String getINVALID_DATE() {
		return INVALID_DATE;
	}
	public void setINVALID_DATE(String iNVALID_DATE) {
		INVALID_DATE = iNVALID_DATE;
	}
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	private String  createdate;
	/**
	 * browseamount is a String here but an int in PushCourseData.
	 */
	private String browseamount;
	public String getBEGINTIME() {
		return BEGINTIME;
	}
	public void setBEGINTIME(String bEGINTIME) {
		BEGINTIME = bEGINTIME;
	}
	public String getENDTIME() {
		return ENDTIME;
	}
	public void setENDTIME(String eNDTIME) {
		ENDTIME = eNDTIME;
	}
	public String getBrowseamount() {
		return browseamount;
	}
	public void setBrowseamount(String browseamount) {
		this.browseamount = browseamount;
	}
	public String getGENSEE_ID() {
		return GENSEE_ID;
	}
	public void setGENSEE_ID(String gENSEE_ID) {
		GENSEE_ID = gENSEE_ID;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLessonName() {
		return lessonName;
	}
	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}
	public int getLessonHour() {
		return lessonHour;
	}
	public void setLessonHour(int lessonHour) {
		this.lessonHour = lessonHour;
	}
	public String getLessonCode() {
		return lessonCode;
	}
	public void setLessonCode(String lessonCode) {
		this.lessonCode = lessonCode;
	}
	public String getLessonImg() {
		return lessonImg;
	}
	public void setLessonImg(String lessonImg) {
		this.lessonImg = lessonImg;
	}
	
	
}
