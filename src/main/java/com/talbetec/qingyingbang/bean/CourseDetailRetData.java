/*
 * Wraps a list of course details together with a discount price and a join flag. Unlike the
 * elements it holds, it is not Serializable.
 */
package com.talbetec.qingyingbang.bean;

import java.util.ArrayList;

public class CourseDetailRetData {
	/**
	 * An int here, whereas CourseDetailData keeps discountPrice as a double, so this field cannot
	 * hold a fractional price.
	 */
	private int discountPrice;
	private int isJoinStudy;
	private ArrayList<CourseDetailData> CourseDetails;

	public ArrayList<CourseDetailData> getCourseDetails() {
		return CourseDetails;
	}

	public void setCourseDetails(ArrayList<CourseDetailData> courseDetails) {
		CourseDetails = courseDetails;
	}

	public int getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(int discountPrice) {
		this.discountPrice = discountPrice;
	}

	public int getIsJoinStudy() {
		return isJoinStudy;
	}

	public void setIsJoinStudy(int isJoinStudy) {
		this.isJoinStudy = isJoinStudy;
	}
}
