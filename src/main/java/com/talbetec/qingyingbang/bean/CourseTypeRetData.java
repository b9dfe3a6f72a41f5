/*
 * Groups several course lists into one result object, each behind its own getter and setter. Three
 * lists hold FaceCourseTypeData and five hold IndexCourseTypeData, so moving a list from one group
 * to the other means changing its element type as well. Nothing is initialised, so every list is
 * null until its setter runs.
 */
package com.talbetec.qingyingbang.bean;

import java.util.ArrayList;

/**
 * Not Serializable, unlike both of its element types.
 */
public class CourseTypeRetData {
	private ArrayList<IndexCourseTypeData> recommendLessonList;
	private ArrayList<IndexCourseTypeData> bestNewLessonList;
	/**
	 * faceLessonList, zbLessonList and zbygLessonList share FaceCourseTypeData as their element
	 * type.
	 */
	private ArrayList<FaceCourseTypeData> faceLessonList;
	private ArrayList<IndexCourseTypeData> jpLessonList;
	private ArrayList<FaceCourseTypeData> zbLessonList;
	private ArrayList<FaceCourseTypeData> zbygLessonList;
	private ArrayList<IndexCourseTypeData> hotLessonList;
	private ArrayList<IndexCourseTypeData> ygLessonList;
	/**
	 * Getters hand back the stored list itself, and setters keep the given reference. Later
	 * changes to that list are therefore seen through this object.
	 */
	public ArrayList<FaceCourseTypeData> getFaceLessonList() {
		return faceLessonList;
	}
	public void setFaceLessonList(ArrayList<FaceCourseTypeData> faceLessonList) {
		this.faceLessonList = faceLessonList;
	}
	public ArrayList<IndexCourseTypeData> getRecommendLessonList() {
		return recommendLessonList;
	}
	public void setRecommendLessonList(
			ArrayList<IndexCourseTypeData> recommendLessonList) {
		this.recommendLessonList = recommendLessonList;
	}
	public ArrayList<IndexCourseTypeData> getBestNewLessonList() {
		return bestNewLessonList;
	}
	public void setBestNewLessonList(
			ArrayList<IndexCourseTypeData> bestNewLessonList) {
		this.bestNewLessonList = bestNewLessonList;
	}
	public ArrayList<IndexCourseTypeData> getJpLessonList() {
		return jpLessonList;
	}
	public void setJpLessonList(ArrayList<IndexCourseTypeData> jpLessonList) {
		this.jpLessonList = jpLessonList;
	}
	public ArrayList<FaceCourseTypeData> getZbLessonList() {
		return zbLessonList;
	}
	public void setZbLessonList(ArrayList<FaceCourseTypeData> zbLessonList) {
		this.zbLessonList = zbLessonList;
	}
	public ArrayList<FaceCourseTypeData> getZbygLessonList() {
		return zbygLessonList;
	}
	public void setZbygLessonList(ArrayList<FaceCourseTypeData> zbygLessonList) {
		this.zbygLessonList = zbygLessonList;
	}
	public ArrayList<IndexCourseTypeData> getHotLessonList() {
		return hotLessonList;
	}
	public void setHotLessonList(ArrayList<IndexCourseTypeData> hotLessonList) {
		this.hotLessonList = hotLessonList;
	}
	public ArrayList<IndexCourseTypeData> getYgLessonList() {
		return ygLessonList;
	}
	public void setYgLessonList(ArrayList<IndexCourseTypeData> ygLessonList) {
		this.ygLessonList = ygLessonList;
	}
}
