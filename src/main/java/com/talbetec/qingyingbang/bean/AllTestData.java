/*
 * Serializable record of one test question: ID, SCORE, TYPE_ID, QUESTION text, SUCCESSANSWER text,
 * an OPTIONSData set and selectedAnswer. Every field except selectedAnswer is reached only through
 * getters and setters.
 */
package com.talbetec.qingyingbang.bean;

import java.io.Serializable;

public class AllTestData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ID;
    private int SCORE;
    private int TYPE_ID;

    private String QUESTION;
    private String SUCCESSANSWER;
    /**
     * Serializing this object also serializes OPTIONSData, so that type must be serializable too.
     */
    private OPTIONSData OPTIONS;
    /**
     * This is the only field that code can also write directly, without its setter; it is null
     * until something sets it.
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

}
