/*
 * Carries a lesson's ID, LE_NAME, LESSONIMG, LESSONCOST, discountPrice, goodpoint and count
 * through plain accessors, with no validation or conversion.
 */
package com.talbetec.qingyingbang.bean;

public class LessonTagListData {
	/**
	 * LESSONCOST and discountPrice are both Strings, so any arithmetic or comparison between them
	 * needs parsing by the caller first.
	 */
	public String getLESSONCOST() {
		return LESSONCOST;
	}
	public void setLESSONCOST(String lESSONCOST) {
		LESSONCOST = lESSONCOST;
	}
	public String getDiscountPrice() {
		return discountPrice;
	}
	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}
	public String getGoodpoint() {
		return goodpoint;
	}
	public void setGoodpoint(String goodpoint) {
		this.goodpoint = goodpoint;
	}
	public String getLE_NAME() {
		return LE_NAME;
	}
	public void setLE_NAME(String lE_NAME) {
		LE_NAME = lE_NAME;
	}
	/**
	 * This is the only primitive field, so it reads 0 until set, while every other field reads
	 * null.
	 */
	private int count;
	
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	private String ID;
	private String LESSONCOST;
	private String discountPrice;
	private String goodpoint;
	private String LE_NAME;
	
	public String getLESSONIMG() {
		return LESSONIMG;
	}
	public void setLESSONIMG(String lESSONIMG) {
		LESSONIMG = lESSONIMG;
	}
	private String LESSONIMG;
}
