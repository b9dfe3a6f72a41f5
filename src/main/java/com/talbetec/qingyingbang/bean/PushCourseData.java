/*
 * Holds a pushed course's id, lessonName, lessonHour, lessonCode, lessonImg, createdate and
 * browseamount. It is Serializable, and each accessor stores or returns its field unchanged.
 */
package com.talbetec.qingyingbang.bean;

import java.io.Serializable;

public class PushCourseData implements Serializable {
	/**
	 * The id is fixed at 1, so older serialized forms still load after compatible field changes;
	 * values absent from a stream load as null or 0.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String lessonName;
	private int lessonHour;
	private String lessonCode;
	private String lessonImg;

	private String createdate;
	/**
	 * browseamount is an int here but a String in LiveCourseData, so copying between the two needs
	 * conversion.
	 */
	private int browseamount;
	
	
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
	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	
	
	public int getBrowseamount() {
		return browseamount;
	}

	public void setBrowseamount(int browseamount) {
		this.browseamount = browseamount;
	}
	
}
