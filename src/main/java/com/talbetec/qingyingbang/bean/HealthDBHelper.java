/*
 * Configures the base helper with a fixed database name, version 1, and the single class
 * VideoData.
 */
package com.talbetec.qingyingbang.bean;

import android.content.Context;

public class HealthDBHelper extends NeowaveDBHelper {
	
	private final static String DBNAME = "neowave.db";
	private final static int DBVERSION = 1;
	/**
	 * The classes handed to the superclass constructor; using a raw Class array is what needs the
	 * rawtypes suppression.
	 */
	@SuppressWarnings("rawtypes")
	private final static Class[] clazz = {
		VideoData.class,
	};
		
	public HealthDBHelper(Context context){
		super(context,DBNAME,null,DBVERSION,clazz);
	}
}
