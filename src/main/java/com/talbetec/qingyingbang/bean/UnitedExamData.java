/*
 * Serializable type with no fields beyond its fixed serialVersionUID.
 */
package com.talbetec.qingyingbang.bean;

import java.io.Serializable;

/**
 * 综合考试
 */
public class UnitedExamData implements Serializable {
	private static final long serialVersionUID = 1L;

}
