/*
 * Holds one evaluation of a lesson: the score, content and date, the lesson and user it refers to,
 * and a name and photo. It has plain accessors and no validation.
 */
package com.talbetec.qingyingbang.bean;

import java.io.Serializable;

public class CourseEvalutionData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ID;
	/**
	 * An int with no range check; it defaults to 0 when unset.
	 */
	private int EVALUATION_SCORE;
	private String PHOTO;
	/**
	 * The date is kept as a string and never parsed here, so its format is whatever was stored.
	 */
	private String EVALUATION_DATE;
	private String EVALUATION_CONTENT;
	/**
	 * The lesson and the user are linked by string IDs only, not by object references.
	 */
	private String LESSON_ID;
	private String US_ID;
	private String NAME;
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public int getEVALUATION_SCORE() {
		return EVALUATION_SCORE;
	}
	public void setEVALUATION_SCORE(int eVALUATION_SCORE) {
		EVALUATION_SCORE = eVALUATION_SCORE;
	}
	public String getEVALUATION_DATE() {
		return EVALUATION_DATE;
	}
	public void setEVALUATION_DATE(String eVALUATION_DATE) {
		EVALUATION_DATE = eVALUATION_DATE;
	}
	public String getEVALUATION_CONTENT() {
		return EVALUATION_CONTENT;
	}
	public void setEVALUATION_CONTENT(String eVALUATION_CONTENT) {
		EVALUATION_CONTENT = eVALUATION_CONTENT;
	}
	public String getPHOTO() {
		return PHOTO;
	}
	public void setPHOTO(String pHOTO) {
		PHOTO = pHOTO;
	}
	public String getLESSON_ID() {
		return LESSON_ID;
	}
	public void setLESSON_ID(String lESSON_ID) {
		LESSON_ID = lESSON_ID;
	}
	public String getUS_ID() {
		return US_ID;
	}
	public void setUS_ID(String uS_ID) {
		US_ID = uS_ID;
	}
}
