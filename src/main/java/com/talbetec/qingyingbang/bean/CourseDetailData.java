/*
 * Carries the detail of a single course as a Serializable bean: names, image and photo references,
 * counts, prices, flags and a remark. Each sits behind a plain getter and setter, with no checks
 * and no derived values.
 */
package com.talbetec.qingyingbang.bean;

import java.io.Serializable;

public class CourseDetailData implements Serializable {
	
	/**
	 * A fixed UID of 1 keeps the serialized form's identity the same across edits to the fields.
	 */
	private static final long serialVersionUID = 1L;
	private String ID;
	private String NAME;
	private String LE_NAME;
	private String PHOTO;
	/**
	 * Counts default to 0 and are not checked for negative values.
	 */
	private int STUDYNUM;
	/**
	 * Prices are doubles, so amounts with fractions are kept. LESSONCOST and discountPrice are
	 * independent fields, and nothing here ties one to the other or keeps one below the other.
	 */
	private double LESSONCOST;
	private String LESSONIMG;
	private int COURSE_REVIEW;
	private int KJ_TYPE;
	private String REMARK;

	private int supportvip;   //1 开启vip ,
	private int IS_VIP_EXCLUSIVE;//	是否vip专享	Int	1：是 0：否
	/**
	 * A plain int flag with no range check. It defaults to 0 when unset, the same value the
	 * IS_VIP_EXCLUSIVE comment uses for no.
	 */
	private int isJoinStudy;
	private double discountPrice;
	
	private String shareUrl;
	private String MAINLEARNEX;
	/**
	 * Stored as given; nothing here ties it to the size of any list of evaluations.
	 */
	private int EVACOUNT;
	private String US_ID;
	
	public int getKJ_TYPE() {
		return KJ_TYPE;
	}
	public void setKJ_TYPE(int kJ_TYPE) {
		KJ_TYPE = kJ_TYPE;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public String getREMARK() {
		return REMARK;
	}
	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}
	public double getLESSONCOST() {
		return LESSONCOST;
	}
	public void setLESSONCOST(double lESSONCOST) {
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
	public int getCOURSE_REVIEW() {
		return COURSE_REVIEW;
	}
	public void setCOURSE_REVIEW(int cOURSE_REVIEW) {
		COURSE_REVIEW = cOURSE_REVIEW;
	}

	public int getSupportvip() {
		return supportvip;
	}

	public void setSupportvip(int supportvip) {
		this.supportvip = supportvip;
	}

	public int getIS_VIP_EXCLUSIVE() {
		return IS_VIP_EXCLUSIVE;
	}

	public void setIS_VIP_EXCLUSIVE(int IS_VIP_EXCLUSIVE) {
		this.IS_VIP_EXCLUSIVE = IS_VIP_EXCLUSIVE;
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
	public String getPHOTO() {
		return PHOTO;
	}
	public void setPHOTO(String pHOTO) {
		PHOTO = pHOTO;
	}
	public int getIsJoinStudy() {
		return isJoinStudy;
	}
	public void setIsJoinStudy(int isJoinStudy) {
		this.isJoinStudy = isJoinStudy;
	}
	public double getDiscountPrice() {
		return discountPrice;
	}
	public void setDiscountPrice(double discountPrice) {
		this.discountPrice = discountPrice;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getMAINLEARNEX() {
		return MAINLEARNEX;
	}
	public void setMAINLEARNEX(String mAINLEARNEX) {
		MAINLEARNEX = mAINLEARNEX;
	}
	public int getEVACOUNT() {
		return EVACOUNT;
	}
	public void setEVACOUNT(int eVACOUNT) {
		EVACOUNT = eVACOUNT;
	}
	public String getUS_ID() {
		return US_ID;
	}
	public void setUS_ID(String uS_ID) {
		US_ID = uS_ID;
	}
	
	
}
