/*
 * Plain holder for one test option row with title, weight, score, order and links to its template
 * and parent option. It does not implement Serializable, so it cannot be put into a Bundle or
 * Intent as a Serializable.
 */
package com.talbetec.qingyingbang.bean;

/**
 * 测试选项
 */
public class TestOptionsData {

	private String TERM_TITLE;//标题
	private int PROPORTION;//权重
	private String ID;//主键
	private String TEMPLATE_ID;//模板id
	private String TERM_PARENTID;//模板选项父id
	private int QUESTION_FRACTION;//分数
	/**
	 * Only stored here; sorting options by this value is left to the caller.
	 */
	private int SEQUENCE;//顺序
	
	public int getSEQUENCE() {
		return SEQUENCE;
	}
	public void setSEQUENCE(int sEQUENCE) {
		SEQUENCE = sEQUENCE;
	}
	public int getQUESTION_FRACTION() {
		return QUESTION_FRACTION;
	}
	public void setQUESTION_FRACTION(int qUESTION_FRACTION) {
		QUESTION_FRACTION = qUESTION_FRACTION;
	}
	public String getTERM_TITLE() {
		return TERM_TITLE;
	}
	public void setTERM_TITLE(String tERM_TITLE) {
		TERM_TITLE = tERM_TITLE;
	}
	public int getPROPORTION() {
		return PROPORTION;
	}
	public void setPROPORTION(int pROPORTION) {
		PROPORTION = pROPORTION;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getTEMPLATE_ID() {
		return TEMPLATE_ID;
	}
	public void setTEMPLATE_ID(String tEMPLATE_ID) {
		TEMPLATE_ID = tEMPLATE_ID;
	}
	public String getTERM_PARENTID() {
		return TERM_PARENTID;
	}
	public void setTERM_PARENTID(String tERM_PARENTID) {
		TERM_PARENTID = tERM_PARENTID;
	}
	

}
