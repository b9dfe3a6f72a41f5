/*
 * Represents one test question as a Serializable bean without logic: its options, paper reference,
 * score, correct answer and the answer a user picked.
 */
package com.talbetec.qingyingbang.bean;

import java.io.Serializable;

public class CourseDetailTestData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ID;
	private OPTIONSData OPTIONS;
	private String PAPER_ID;
	private String QUESTION;
	/**
	 * A double, so fractional scores are kept.
	 */
	private double SCORE;
	private String SUCCESSANSWER;
	private int TYPE_ID;
	/**
	 * The only public field, so it can be written directly as well as through setSelectedAnswer.
	 * It stays null until set, and nothing here compares it with SUCCESSANSWER.
	 */
	public String selectedAnswer;
	
	
	public String getSelectedAnswer() {
		return selectedAnswer;
	}
	public void setSelectedAnswer(String selectedAnswer) {
		this.selectedAnswer = selectedAnswer;
	}
	public OPTIONSData getOPTIONS() {
		return OPTIONS;
	}
	public void setOPTIONS(OPTIONSData oPTIONS) {
		OPTIONS = oPTIONS;
	}
	public String getQUESTION() {
		return QUESTION;
	}
	public void setQUESTION(String qUESTION) {
		QUESTION = qUESTION;
	}
	public String getSUCCESSANSWER() {
		return SUCCESSANSWER;
	}
	public void setSUCCESSANSWER(String sUCCESSANSWER) {
		SUCCESSANSWER = sUCCESSANSWER;
	}
	public int getTYPE_ID() {
		return TYPE_ID;
	}
	public void setTYPE_ID(int tYPE_ID) {
		TYPE_ID = tYPE_ID;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getPAPER_ID() {
		return PAPER_ID;
	}
	public void setPAPER_ID(String pAPER_ID) {
		PAPER_ID = pAPER_ID;
	}
	public double getSCORE() {
		return SCORE;
	}
	public void setSCORE(double sCORE) {
		SCORE = sCORE;
	}
	
}
