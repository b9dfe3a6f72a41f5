/*
 * Holds one open-lesson listing with LE_NAME, ID, LESSONCOST, discountPrice, STUDYNUM, LESSONIMG,
 * KNOWLEDGENAME, supportvip and goodpoint, each kept as set through plain accessors.
 */
package com.talbetec.qingyingbang.bean;

public class OpenLessonsData {
	/**
	 * LESSONCOST and discountPrice are both Strings, while STUDYNUM and supportvip are ints that
	 * read 0 until set.
	 */
	private String LESSONCOST;
	private String LE_NAME;
	public String getLE_NAME() {
		return LE_NAME;
	}
	public void setLE_NAME(String lE_NAME) {
		LE_NAME = lE_NAME;
	}
	private String ID;
	private int STUDYNUM;
	private String LESSONIMG;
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
	private String KNOWLEDGENAME;
	public String getKNOWLEDGENAME() {
		return KNOWLEDGENAME;
	}
	public void setKNOWLEDGENAME(String kNOWLEDGENAME) {
		KNOWLEDGENAME = kNOWLEDGENAME;
	}
	
	public String getDiscountPrice() {
		return discountPrice;
	}
	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}
	private String discountPrice;
	/**
	 * supportvip holds whatever int it is given; this class attaches no meaning to its values.
	 */
	private int supportvip;
	/**
	 * goodpoint is a String here but an int in OrganizationData, so copying between the two needs
	 * conversion.
	 */
	private String goodpoint;
	
	public String getGoodpoint() {
		return goodpoint;
	}
	public void setGoodpoint(String goodpoint) {
		this.goodpoint = goodpoint;
	}
	public int getSupportvip() {
		return supportvip;
	}
	public void setSupportvip(int supportvip) {
		this.supportvip = supportvip;
	}
	
	
}
