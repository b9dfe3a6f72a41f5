/*
 * Serializable record of one knowledge category: id, name, image path and its
 * ThreeLevelClassificationData children. The getter returns the stored list itself, so changes
 * made through it change this object.
 */
package com.talbetec.qingyingbang.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AllCourseCategoryData implements Serializable {

    /**
     * A fixed version id keeps serialized copies readable after compatible edits to the class.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String knowledgeName;
    private String imgpath;
    /**
     * Field name starts with a capital letter because it is the JSON key Gson fills it from.
     */
    private ArrayList<ThreeLevelClassificationData> ThreeLevelClassification;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Java serialization also writes the list's elements, so ThreeLevelClassificationData must be
     * serializable or writing this object fails.
     */
    public ArrayList<ThreeLevelClassificationData> getThreeLevelClassification() {
        return ThreeLevelClassification;
    }

    public void setThreeLevelClassification(ArrayList<ThreeLevelClassificationData> threeLevelClassification) {
        ThreeLevelClassification = threeLevelClassification;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }




}
