/*
 * Returns true for null, empty or whitespace-only strings, because the value is trimmed before its
 * length is checked.
 */
package com.huawei.mjet.utility;

public class StringUtils {

	public static boolean isEmptyOrNull(String str) {
		return str == null || str.trim().length() == 0;
	}
}
