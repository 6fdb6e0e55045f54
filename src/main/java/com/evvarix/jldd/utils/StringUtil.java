package com.evvarix.jldd.utils;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * True for null and for "". Blank text such as " " is not empty.
	 */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 全角转半角: the ideographic space U+3000 becomes a plain space and the full-width forms
	 * U+FF01..U+FF5E become their ASCII characters, e.g. "ＡＢ，１" gives "AB,1". Other
	 * characters are kept.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}
}
