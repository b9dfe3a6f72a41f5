/*
 * Serializable pairing of a classJson header with a list of chapter records, also readable as one
 * flat list.
 */
package com.talbetec.qingyingbang.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseChapterCategoryData implements Serializable {

    private static final long serialVersionUID = 1L;


    private CourseClassCategory classJson;
    private ArrayList<CourseChapterData> hourList;

    public ArrayList<CourseChapterData> getHourList() {
        return hourList;
    }

    public void setHourList(ArrayList<CourseChapterData> hourList) {
        this.hourList = hourList;
    }

    public CourseClassCategory getClassJson() {
        return classJson;
    }

    public void setClassJson(CourseClassCategory classJson) {
        this.classJson = classJson;
    }

    /**
     * Counts the header plus each chapter, so 3 chapters give 4; hourList must be set first.
     */
    public int getItemCount() {
        return hourList.size() + 1;
    }

    /**
     * Position 0 returns this object as the header, and position p returns hourList entry p - 1,
     * so position 2 gives entry 1.
     */
    public Object getItem(int pPosition) {
        return pPosition == 0 ? this : hourList.get(pPosition - 1);
    }
}
