/*
 * Serializable holder for one teacher entry: ids, names, photo, group and status fields. Getters
 * and setters copy values straight through with no validation, so empty or null strings pass
 * unchanged, and int fields read 0 when never set.
 */
package com.talbetec.qingyingbang.bean;

import java.io.Serializable;

/**
 * 老师列表数据
 */
public class TeacherListData implements Serializable {
	
	/**
	 * Fixed at 1L so serialized copies stay readable as long as the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private String ID;//主键
	private String REGNAME;//体系名称
	private String GROUPNAME;//系
	/**
	 * Kept as a raw int; the meaning of each value is decided by whoever reads it.
	 */
	private int STATUS;//状态
	private String teacherName;//老师名字
	private String PO_NAME;//商家名称
	private String teacherId;//老师id
	private String teacherPhoto;//老师照片
	/**
	 * Also a raw int flag, not a boolean; code that reads it chooses which values count as shown.
	 */
	private int ISSHOW;//是否展示
	private String GROUPID;//老师科目
	private String USER_CODE;
	
	public String getUSER_CODE() {
		return USER_CODE;
	}
	public void setUSER_CODE(String uSERCODE) {
		USER_CODE = uSERCODE;
	}
	public String getGROUPID() {
		return GROUPID;
	}
	public void setGROUPID(String gROUPID) {
		GROUPID = gROUPID;
	}
	public String getTeacherPhoto() {
		return teacherPhoto;
	}
	public void setTeacherPhoto(String teacherPhoto) {
		this.teacherPhoto = teacherPhoto;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getREGNAME() {
		return REGNAME;
	}
	public void setREGNAME(String rEGNAME) {
		REGNAME = rEGNAME;
	}
	public String getGROUPNAME() {
		return GROUPNAME;
	}
	public void setGROUPNAME(String gROUPNAME) {
		GROUPNAME = gROUPNAME;
	}
	public int getSTATUS() {
		return STATUS;
	}
	
	public void setSTATUS(int sTATUS) {
		STATUS = sTATUS;
	}
	public String getTeacherName() {
		return teacherName;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	public String getPO_NAME() {
		return PO_NAME;
	}
	public void setPO_NAME(String pO_NAME) {
		PO_NAME = pO_NAME;
	}
	public String getTeacherId() {
		return teacherId;
	}
	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}
	public int getISSHOW() {
		return ISSHOW;
	}
	public void setISSHOW(int iSSHOW) {
		ISSHOW = iSSHOW;
	}
}
