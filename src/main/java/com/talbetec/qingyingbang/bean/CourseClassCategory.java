/*
 * Holds one course chapter's name; it is Serializable with a fixed serialVersionUID of 1, so
 * instances can be written with Java serialization.
 */
package com.talbetec.qingyingbang.bean;

import java.io.Serializable;

/**
 * 课程章节
 */
public class CourseClassCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	private String classificationName;// 章节名称

	public String getClassificationName() {
		return classificationName;
	}

	public void setClassificationName(String classificationName) {
		this.classificationName = classificationName;
	}

}
