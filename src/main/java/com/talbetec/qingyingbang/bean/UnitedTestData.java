/*
 * Serializable holder for one exam question: text, correct answer, score, type, paper id and
 * nested options, plus the answer the user picked. The fields that describe the question are
 * private, while selectedAnswer is public and can be set either directly or through its setter.
 */
package com.talbetec.qingyingbang.bean;

import java.io.Serializable;

/**
 * 综合考试列表数据
 */
public class UnitedTestData implements Serializable {
	private static final long serialVersionUID = 1L;

	private int SCORE;// 分数
	private String QUESTION;// 题目
	private String SUCCESSANSWER;// 正确答案
	private int TYPE_ID;// 题目类型id
	private String ID;// 主键id
	private String PAPER_ID;// 试卷id
	/**
	 * When this is non-null, serializing the object succeeds only if OPTIONSData is itself
	 * Serializable.
	 */
	private OPTIONSData OPTIONS;// 选项
	
    /**
     * Null until an answer is set.
     */
    public String selectedAnswer;//选择的答案

    public String getSelectedAnswer()
    {
        return selectedAnswer;
    }

    public void setSelectedAnswer(String selectedAnswer)
    {
        this.selectedAnswer = selectedAnswer;
    }

	public int getSCORE() {
		return SCORE;
	}

	public void setSCORE(int sCORE) {
		SCORE = sCORE;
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

	public OPTIONSData getOPTIONS() {
		return OPTIONS;
	}

	public void setOPTIONS(OPTIONSData oPTIONS) {
		OPTIONS = oPTIONS;
	}

}
