/*
 * Holds a summary of one lesson as a Serializable bean with plain accessors. Unlike the upper-case
 * beans beside it, its fields are in camelCase.
 */
package com.talbetec.qingyingbang.bean;

import java.io.Serializable;

public class IndexLessonListData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * The ID is a String, like the String IDs of the other course beans.
	 */
	private String lessonId;
	private String lessonName;
	private int lessonHour;
	/**
	 * Cost is an int, so it holds whole amounts only.
	 */
	private int lessonCost;
	private String lessonImg;
	/**
	 * lessonAllowday, lessonHour and browseamount are ints that default to 0 and are not checked
	 * for negative values.
	 */
	private int lessonAllowday;
	private int browseamount;
	public String getLessonName() {
		return lessonName;
	}
	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}
	public int getLessonCost() {
		return lessonCost;
	}
	public void setLessonCost(int lessonCost) {
		this.lessonCost = lessonCost;
	}
	public String getLessonId() {
		return lessonId;
	}
	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}
	public int getLessonHour() {
		return lessonHour;
	}
	public void setLessonHour(int lessonHour) {
		this.lessonHour = lessonHour;
	}
	public String getLessonImg() {
		return lessonImg;
	}
	public void setLessonImg(String lessonImg) {
		this.lessonImg = lessonImg;
	}
	public int getLessonAllowday() {
		return lessonAllowday;
	}
	public void setLessonAllowday(int lessonAllowday) {
		this.lessonAllowday = lessonAllowday;
	}
	public int getBrowseamount() {
		return browseamount;
	}
	public void setBrowseamount(int browseamount) {
		this.browseamount = browseamount;
	}
}
