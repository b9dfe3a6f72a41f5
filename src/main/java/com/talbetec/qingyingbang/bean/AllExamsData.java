/*
 * Serializable exam record with getters and setters only. It holds an id, title, explanation, an
 * entry window, a category, two sequence numbers, a duration, full and pass marks, an effective
 * time and two participant counts. Both ends of the entry window are plain Strings, so any parsing
 * or comparison is left to callers.
 */
package com.talbetec.qingyingbang.bean;

import java.io.Serializable;

public class AllExamsData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String examId;

    /**
     * The start of the window that entertimeEnd closes, also stored as unparsed text.
     */
    private String entertimeBegin;
    private String entertimeEnd;//报名结束时间
    private String title;
    private String examexplain;

    /**
     * Unset int fields stay 0, so callers cannot tell a missing value from a real zero.
     */
    private int category;
    private int optionSeq;
    private int testSeq;
    private int examtime;//考试时间
    private int fullMark;//满分
    private int passMark;//通过分数
    /**
     * This is the only long field, so it can hold values beyond 2,147,483,647, the int limit.
     */
    private long effectiveTime;//有效时间
    private int yetjoincount;//报名了
    private int joinCount;//考试中

    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public String getEntertimeBegin() {
        return entertimeBegin;
    }

    public void setEntertimeBegin(String entertimeBegin) {
        this.entertimeBegin = entertimeBegin;
    }

    public String getExamexplain() {
        return examexplain;
    }

    public void setExamexplain(String examexplain) {
        this.examexplain = examexplain;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getEntertimeEnd() {
        return entertimeEnd;
    }

    public void setEntertimeEnd(String entertimeEnd) {
        this.entertimeEnd = entertimeEnd;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOptionSeq() {
        return optionSeq;
    }

    public void setOptionSeq(int optionSeq) {
        this.optionSeq = optionSeq;
    }

    public int getTestSeq() {
        return testSeq;
    }

    public void setTestSeq(int testSeq) {
        this.testSeq = testSeq;
    }

    public int getExamtime() {
        return examtime;
    }

    public void setExamtime(int examtime) {
        this.examtime = examtime;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public int getPassMark() {
        return passMark;
    }

    /**
     * Nothing here ties passMark to fullMark, so a pass mark above the full mark is stored as
     * given.
     */
    public void setPassMark(int passMark) {
        this.passMark = passMark;
    }

    public int getYetjoincount() {
        return yetjoincount;
    }

    public void setYetjoincount(int yetjoincount) {
        this.yetjoincount = yetjoincount;
    }

    public int getFullMark() {
        return fullMark;
    }

    public void setFullMark(int fullMark) {
        this.fullMark = fullMark;
    }
}
