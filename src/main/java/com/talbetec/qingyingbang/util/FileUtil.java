package com.talbetec.qingyingbang.util;

import java.util.regex.Pattern;

/**
 * 文件和输入相关的工具类
 */
public class FileUtil {

	/**
	 * 是否是11位手机号
	 */
	public static boolean isPhoneNum(String phone) {
		return phone != null && Pattern.matches("^1\\d{10}$", phone);
	}
}
