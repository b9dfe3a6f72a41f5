/*
 * A Serializable question-option type that declares no fields of its own.
 */
package com.talbetec.qingyingbang.bean;

import java.io.Serializable;

/**
 * 题目选项
 */
public class OPTIONSData implements Serializable {

	private static final long serialVersionUID = 1L;

}
