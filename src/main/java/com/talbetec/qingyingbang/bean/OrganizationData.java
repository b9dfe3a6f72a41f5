/*
 * Holds one organization entry with NAME, EXAM_DATE, PHOTO, item counts, SCORE, LASTSTUDYTIME and
 * goodpoint. It is Serializable with serialVersionUID 1, and the accessors neither compare
 * FINISHITEMCOUNT with ITEMCOUNT nor check SCORE against any range.
 */
package com.talbetec.qingyingbang.bean;

import java.io.Serializable;

public class OrganizationData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String NAME;
	/**
	 * EXAM_DATE and LASTSTUDYTIME are raw Strings, and no parsing happens here.
	 */
	private String EXAM_DATE;
	private String PHOTO;
	
	public String getEXAM_DATE() {
		return EXAM_DATE;
	}
	public void setEXAM_DATE(String eXAM_DATE) {
		EXAM_DATE = eXAM_DATE;
	}

	/**
	 * FINISHITEMCOUNT and ITEMCOUNT are ints defaulting to 0, so an entry whose counts were never
	 * set reads as 0 of 0.
	 */
	private int FINISHITEMCOUNT;
	
	public int getFINISHITEMCOUNT() {
		return FINISHITEMCOUNT;
	}
	public void setFINISHITEMCOUNT(int fINISHITEMCOUNT) {
		FINISHITEMCOUNT = fINISHITEMCOUNT;
	}

	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	
	public int getSCORE() {
		return SCORE;
	}
	public void setSCORE(int sCORE) {
		SCORE = sCORE;
	}
	private int SCORE;
	public String getLASTSTUDYTIME() {
		return LASTSTUDYTIME;
	}
	public void setLASTSTUDYTIME(String lASTSTUDYTIME) {
		LASTSTUDYTIME = lASTSTUDYTIME;
	}
	private String LASTSTUDYTIME;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	private String ID;
	public int getITEMCOUNT() {
		return ITEMCOUNT;
	}
	public void setITEMCOUNT(int iTEMCOUNT) {
		ITEMCOUNT = iTEMCOUNT;
	}
	public int getGoodpoint() {
		return goodpoint;
	}
	public void setGoodpoint(int goodpoint) {
		this.goodpoint = goodpoint;
	}
	private int ITEMCOUNT;
	private int goodpoint;
	public String getPHOTO() {
		return PHOTO;
	}
	public void setPHOTO(String pHOTO) {
		PHOTO = pHOTO;
	}
}
