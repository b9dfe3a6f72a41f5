/*
 * Holds one category's id and knowledgeName. SecondCategoryAdapter shows knowledgeName on each row
 * and sends the whole Serializable object in its Handler message.
 */
package com.talbetec.qingyingbang.bean;

import java.io.Serializable;

/**
 * 三级分类数据
 */
public class ThreeLevelClassificationData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;// 主键id

	private String knowledgeName;// 分类名称

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKnowledgeName() {
		return knowledgeName;
	}

	public void setKnowledgeName(String knowledgeName) {
		this.knowledgeName = knowledgeName;
	}

}
