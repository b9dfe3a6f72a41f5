/*
 * Holds settings as public fields. pixel_type starts at HDPI (1), and XHDPI (2) is the only other
 * declared constant.
 */
package com.talbetec.qingyingbang.bean;

import java.io.Serializable;

public class Param implements Serializable {
	public static final int HDPI = 1;
	public static final int XHDPI = 2;
	public String id;
	public String k;
	public String token;
	public int screenOri;
	public int videoBitrate;
	public int bufferSecond;
	public int frameRate;
	public int pixel_type = HDPI;
}
