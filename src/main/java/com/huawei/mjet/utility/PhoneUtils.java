/*
 * Reads the OS release string and the device model from android.os.Build.
 */
package com.huawei.mjet.utility;

import android.os.Build;

public class PhoneUtils {

	/** 系统版本 */
	public static String getSysReleaseVersion() {
		return Build.VERSION.RELEASE;
	}

	/** 手机型号 */
	public static String getProductModel() {
		return Build.MODEL;
	}
}
