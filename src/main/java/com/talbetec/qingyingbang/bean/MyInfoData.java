/*
 * Holds a user's profile: NAME, REGNAME, contact phones and emails, PHOTO, money, sex and VIP. It
 * is Serializable, and each accessor stores or returns its field as is, with no format checks on
 * the phone or email values.
 */
package com.talbetec.qingyingbang.bean;

import java.io.Serializable;

public class MyInfoData implements Serializable {
	/**
	 * Because the id stays 1, renaming a field compiles fine but leaves that value unset when an
	 * older stream is read, since serialization matches fields by name.
	 */
	private static final long serialVersionUID = 1L;
	private String NAME;
	private String ID;
	private String EMAIL;
	/**
	 * money is a double, so sums can pick up binary rounding error. sex and VIP are ints that
	 * default to 0 when absent.
	 */
	private double money;
	private int sex;
	private String REGNAME;
	private String PHOTO;
	private String SAFEPHONE;
	private String SAFEEMAIL;
	private String PHONE;
	private String PARENTPHONE;
	private int VIP;
	public String getSAFEEMAIL() {
		return SAFEEMAIL;
	}

	public void setSAFEEMAIL(String sAFEEMAIL) {
		SAFEEMAIL = sAFEEMAIL;
	}

	public String getPARENTPHONE() {
		return PARENTPHONE;
	}

	public void setPARENTPHONE(String pARENTPHONE) {
		PARENTPHONE = pARENTPHONE;
	}

	public String getSAFEPHONE() {
		return SAFEPHONE;
	}

	public void setSAFEPHONE(String sAFEPHONE) {
		SAFEPHONE = sAFEPHONE;
	}

	public int getVIP() {
		return VIP;
	}

	public void setVIP(int vIP) {
		VIP = vIP;
	}

	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public double getMoney() {
		return money;
	}
	public void setMoney(double money) {
		this.money = money;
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
	public String getPHOTO() {
		return PHOTO;
	}
	public void setPHOTO(String pHOTO) {
		PHOTO = pHOTO;
	}
	public String getEMAIL() {
		return EMAIL;
	}
	public void setEMAIL(String eMAIL) {
		EMAIL = eMAIL;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getPHONE() {
		return PHONE;
	}
	public void setPHONE(String pHONE) {
		PHONE = pHONE;
	}
	
}
