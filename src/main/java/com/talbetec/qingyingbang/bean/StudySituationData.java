/*
 * Serializable holder for one course's study record: last study time, name, score, photo and item
 * counts. Each getter returns its field exactly as the setter stored it, with no checks or
 * conversion, so unset int fields read 0 and unset String fields read null.
 */
package com.talbetec.qingyingbang.bean;

import java.io.Serializable;

/**
 * 学习情况数据
 */
public class StudySituationData implements Serializable {
	/**
	 * Fixed at 1L; changing it makes instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String LASTSTUDYTIME;// 最后的学习时间
	private String NAME;// 课程名称
	private int SCORE;// 分数
	private String ID;// 用户id
	private int ITEMCOUNT;// 章节班数量
	private int goodpoint;// 差评和好评
	/**
	 * Nothing here keeps this at or below ITEMCOUNT, so callers that derive a ratio must handle
	 * ITEMCOUNT being 0.
	 */
	private int FINISHITEMCOUNT;// 完成班章节数
	private String EXAM_DATE;
	private String PHOTO;// 图片

	public String getLASTSTUDYTIME() {
		return LASTSTUDYTIME;
	}

	public void setLASTSTUDYTIME(String LASTSTUDYTIME) {
		this.LASTSTUDYTIME = LASTSTUDYTIME;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
	}

	public int getSCORE() {
		return SCORE;
	}

	public void setSCORE(int SCORE) {
		this.SCORE = SCORE;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public int getITEMCOUNT() {
		return ITEMCOUNT;
	}

	public void setITEMCOUNT(int ITEMCOUNT) {
		this.ITEMCOUNT = ITEMCOUNT;
	}

	public int getGoodpoint() {
		return goodpoint;
	}

	public void setGoodpoint(int goodpoint) {
		this.goodpoint = goodpoint;
	}

	public int getFINISHITEMCOUNT() {
		return FINISHITEMCOUNT;
	}

	public void setFINISHITEMCOUNT(int FINISHITEMCOUNT) {
		this.FINISHITEMCOUNT = FINISHITEMCOUNT;
	}

	public String getEXAM_DATE() {
		return EXAM_DATE;
	}

	public void setEXAM_DATE(String EXAM_DATE) {
		this.EXAM_DATE = EXAM_DATE;
	}

	public String getPHOTO() {
		return PHOTO;
	}

	public void setPHOTO(String PHOTO) {
		this.PHOTO = PHOTO;
	}

}
