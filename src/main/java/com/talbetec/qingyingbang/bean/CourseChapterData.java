/*
 * Holds one chapter or lesson entry of a course as plain fields, with one getter and one setter
 * per field and no logic between them. It is Serializable with a fixed serialVersionUID. Every
 * value is stored and returned unchanged, with no validation.
 */
package com.talbetec.qingyingbang.bean;

import java.io.Serializable;

public class CourseChapterData implements Serializable {
	
	/**
	 * Fixed at 1, so edits to the class do not change the stream ID on their own. Older serialized
	 * data still loads: fields added since then are left at their defaults, and fields no longer
	 * present are dropped.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The int fields default to 0 when never set, so a stored 0 cannot be told apart from a value
	 * that was never given.
	 */
	private int HOUR;
	private int MAX_SEQUENCE;
	private int MIN_SEQUENCE;
	private int SEQUENCE;
	private String ID;
	private String LE_ID;
	private String LE_NAME;
	private int VIDEO_STATUS;
	/**
	 * Dates and times here are kept as raw strings, and nothing in the class parses them or checks
	 * their format.
	 */
	private String CREATEDATE;
	private String ENTER_URL;
	private String classificationId;
	private String NUMBER;
	private int KJ_TYPE;
	private String starttime;
	private String endtime;
	private String lepuid;
	private String lekey;
	private String leuuid;
	private String VIDEO_NAME;
	private String liveUrl;
	private String LIVEID;
	private String liveType;
	
	private String TEACHERTOKEN;
	/*观看直播时用到*/
	private String STUDENTCLIENTTOKEN;
	
	public String getLepuid() {
		return lepuid;
	}
	public void setLepuid(String lepuid) {
		this.lepuid = lepuid;
	}
	public String getLekey() {
		return lekey;
	}
	public void setLekey(String lekey) {
		this.lekey = lekey;
	}
	public String getLeuuid() {
		return leuuid;
	}
	public void setLeuuid(String leuuid) {
		this.leuuid = leuuid;
	}
	public String getNUMBER() {
		return NUMBER;
	}
	/**
	 * The parameter differs from the field only in letter case. Java treats that as a different
	 * name, so the plain assignment writes the field, and the other setters written this way work
	 * the same.
	 */
	public void setNUMBER(String nUMBER) {
		NUMBER = nUMBER;
	}
	public String getLiveType() {
		return liveType;
	}
	public void setLiveType(String liveType) {
		this.liveType = liveType;
	}
	public String getSTUDENTCLIENTTOKEN() {
		return STUDENTCLIENTTOKEN;
	}
	public void setSTUDENTCLIENTTOKEN(String sTUDENTCLIENTTOKEN) {
		STUDENTCLIENTTOKEN = sTUDENTCLIENTTOKEN;
	}
	public String getTEACHERTOKEN() {
		return TEACHERTOKEN;
	}
	public void setTEACHERTOKEN(String tEACHERTOKEN) {
		TEACHERTOKEN = tEACHERTOKEN;
	}
	public String getVIDEO_NAME() {
		return VIDEO_NAME;
	}
	public void setVIDEO_NAME(String vIDEO_NAME) {
		VIDEO_NAME = vIDEO_NAME;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public int getSEQUENCE() {
		return SEQUENCE;
	}
	public void setSEQUENCE(int sEQUENCE) {
		SEQUENCE = sEQUENCE;
	}
	public int getKJ_TYPE() {
		return KJ_TYPE;
	}
	public void setKJ_TYPE(int kJ_TYPE) {
		KJ_TYPE = kJ_TYPE;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getLIVEID() {
		return LIVEID;
	}
	public void setLIVEID(String lIVEID) {
		LIVEID = lIVEID;
	}
	public String getLE_ID() {
		return LE_ID;
	}
	public void setLE_ID(String lE_ID) {
		LE_ID = lE_ID;
	}
	public int getVIDEO_STATUS() {
		return VIDEO_STATUS;
	}
	public void setVIDEO_STATUS(int vIDEO_STATUS) {
		VIDEO_STATUS = vIDEO_STATUS;
	}
	public String getCREATEDATE() {
		return CREATEDATE;
	}
	public void setCREATEDATE(String cREATEDATE) {
		CREATEDATE = cREATEDATE;
	}
	public String getLE_NAME() {
		return LE_NAME;
	}
	public void setLE_NAME(String lE_NAME) {
		LE_NAME = lE_NAME;
	}
	public String getENTER_URL() {
		return ENTER_URL;
	}
	public void setENTER_URL(String eNTER_URL) {
		ENTER_URL = eNTER_URL;
	}
	public int getMIN_SEQUENCE() {
		return MIN_SEQUENCE;
	}
	public void setMIN_SEQUENCE(int mIN_SEQUENCE) {
		MIN_SEQUENCE = mIN_SEQUENCE;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public int getHOUR() {
		return HOUR;
	}
	public void setHOUR(int hOUR) {
		HOUR = hOUR;
	}
	public int getMAX_SEQUENCE() {
		return MAX_SEQUENCE;
	}
	public void setMAX_SEQUENCE(int mAX_SEQUENCE) {
		MAX_SEQUENCE = mAX_SEQUENCE;
	}
	public String getLiveUrl() {
		return liveUrl;
	}
	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}
	public String getClassificationId() {
		return classificationId;
	}
	public void setClassificationId(String classificationId) {
		this.classificationId = classificationId;
	}
	
}
