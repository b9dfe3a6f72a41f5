/*
 * Reuses LessonCategoryAdapter unchanged for the category list under a first-level category; only
 * the constructor differs, taking its two arguments in the opposite order.
 */
package com.talbetec.qingyingbang.adapter;

import android.content.Context;

import com.talbetec.qingyingbang.bean.AllCourseCategoryData;

import java.util.List;

/**
 * 一级分类下的分类列表：每行一个分类和它的下级分类格子，与 LessonCategoryAdapter 相同
 */
public class FirstCourseCategoryAdapter extends LessonCategoryAdapter {

	public FirstCourseCategoryAdapter(Context mycontext, List<AllCourseCategoryData> list) {
		super(list, mycontext);
	}
}
