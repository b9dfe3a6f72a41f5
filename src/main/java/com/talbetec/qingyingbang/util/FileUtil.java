package com.talbetec.qingyingbang.util;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 文件和输入相关的工具类
 */
public class FileUtil {

	/**
	 * 是否是11位手机号
	 */
	public static boolean isPhoneNum(String phone) {
		return StringUtils.isPhone(phone);
	}
}
