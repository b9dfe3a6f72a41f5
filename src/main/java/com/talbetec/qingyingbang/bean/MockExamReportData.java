/*
 * Holds the counts and scores of one mock exam as fields with getters and setters, with no
 * computation between them.
 */
package com.talbetec.qingyingbang.bean;

public class MockExamReportData {
	/**
	 * RIGHT, WRONG and UNANSWER are stored separately. Nothing here checks that they add up to a
	 * total or derives MARK from them.
	 */
	private int RIGHT;
	private double MARK;
	private int UNANSWER;
	private double RIGHTPOINT;
	private String ANSWERPOINT;
	private int WRONG;
	public int getRIGHT() {
		return RIGHT;
	}
	public void setRIGHT(int rIGHT) {
		RIGHT = rIGHT;
	}
	public double getMARK() {
		return MARK;
	}
	public void setMARK(double mARK) {
		MARK = mARK;
	}
	public int getUNANSWER() {
		return UNANSWER;
	}
	public void setUNANSWER(int uNANSWER) {
		UNANSWER = uNANSWER;
	}
	public double getRIGHTPOINT() {
		return RIGHTPOINT;
	}
	public void setRIGHTPOINT(int rIGHTPOINT) {
		RIGHTPOINT = rIGHTPOINT;
	}
	public String getANSWERPOINT() {
		return ANSWERPOINT;
	}
	public void setANSWERPOINT(String aNSWERPOINT) {
		ANSWERPOINT = aNSWERPOINT;
	}
	public int getWRONG() {
		return WRONG;
	}
	public void setWRONG(int wRONG) {
		WRONG = wRONG;
	}
	
	
}
