/*
 * Plain holder for one app version record: version number, description, download link,
 * forced-update flag, id, update time and device type. Every field is a String, including the
 * version and the forced flag, so any version comparison or flag parsing happens in the caller.
 */
package com.talbetec.qingyingbang.bean;

public class VersionData {

    //大.中.小版本号
	private String VERSION;
	//更新内容
	private String DESCRIPTION;
	/**
	 * Holds the download link and stays null if never set.
	 */
	private String DOWNLOADURL;
	//是否强制更新
	private String COERCIVE;
	//记录ID
	private String ID;
	//最后更新时间
	private String UPDATETIME;
	//设备类型
	private String TYPE;
	
	public String getDOWNLOADURL() {
		return DOWNLOADURL;
	}
	public void setDOWNLOADURL(String dOWNLOADURL) {
		DOWNLOADURL = dOWNLOADURL;
	}
	public String getCOERCIVE() {
		return COERCIVE;
	}
	public void setCOERCIVE(String cOERCIVE) {
		COERCIVE = cOERCIVE;
	}
	public String getVERSION() {
		return VERSION;
	}
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
	public String getDESCRIPTION() {
		return DESCRIPTION;
	}
	public void setDESCRIPTION(String dESCRIPTION) {
		DESCRIPTION = dESCRIPTION;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getUPDATETIME() {
		return UPDATETIME;
	}
	public void setUPDATETIME(String uPDATETIME) {
		UPDATETIME = uPDATETIME;
	}
	public String getTYPE() {
		return TYPE;
	}
	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}
}
