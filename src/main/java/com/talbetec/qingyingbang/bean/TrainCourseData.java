/*
 * Holds one row used for both a training plan and a withdrawal record, so a single list type
 * serves both. Plan rows use name, lessoncount, trainyear, trainmonth and count; withdrawal rows
 * use createtime and applymoney. Every value, including counts, the year, the month and the
 * completion ratio, is a String, so callers must parse it before doing arithmetic.
 */
package com.talbetec.qingyingbang.bean;

/**
 * 培训计划、提现记录数据
 */
public class TrainCourseData {

	private String name;// 计划名称

	private String lessoncount;// 课程数

	private String trainyear;// 年

	private String trainmonth;// 月

	private String count;// 完成比例

	private String status;// 状态

	private String createtime;// 申请时间

	private String applymoney;// 提现金币

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLessoncount() {
		return lessoncount;
	}

	public void setLessoncount(String lessoncount) {
		this.lessoncount = lessoncount;
	}

	public String getTrainyear() {
		return trainyear;
	}

	public void setTrainyear(String trainyear) {
		this.trainyear = trainyear;
	}

	public String getTrainmonth() {
		return trainmonth;
	}

	public void setTrainmonth(String trainmonth) {
		this.trainmonth = trainmonth;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getApplymoney() {
		return applymoney;
	}

	public void setApplymoney(String applymoney) {
		this.applymoney = applymoney;
	}

}
