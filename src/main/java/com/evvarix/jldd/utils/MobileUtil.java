package com.evvarix.jldd.utils;

import java.util.regex.Pattern;

/**
 * 手机号工具
 */
public class MobileUtil {

	private static final Pattern MOBILE = Pattern.compile("^(13|15|14|18|17)\\d{9}$");

	/**
	 * Same rule as JlddUtil.isPhoneNumber: exactly 11 digits beginning with 13, 14, 15, 17 or 18.
	 * null is not a mobile number.
	 */
	public static boolean isMobile(String phone) {
		return phone != null && MOBILE.matcher(phone).matches();
	}
}
