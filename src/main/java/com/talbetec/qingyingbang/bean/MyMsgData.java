/*
 * Serializable element type of MyMsgRetData's list, with no fields of its own.
 */
package com.talbetec.qingyingbang.bean;

import java.io.Serializable;

public class MyMsgData implements Serializable {
	private static final long serialVersionUID = 1L;
	
}
