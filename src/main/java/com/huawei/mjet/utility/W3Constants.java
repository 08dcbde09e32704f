/*
 * Chooses the W3 client's package name and content provider authority by screen size: the pad
 * variants on large screens and the phone variants otherwise.
 */
package com.huawei.mjet.utility;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.huawei.mjet.login.share.MPSharedCPMetadata;

/**
 * W3客户端相关常量
 */
public class W3Constants {

	public static final String W3_PACKAGE_MOBILE = "huawei.w3";

	public static final String W3_PACKAGE_PAD = "com.huawei.w3";

	private static boolean isPad() {
		// Reads the system resources rather than an app context, so an app's configuration
		// overrides do not change the choice. Large and xlarge screens both count as pad.
		int layout = Resources.getSystem().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static String getW3Authorites() {
		return isPad() ? MPSharedCPMetadata.AUTHORITY_PAD : MPSharedCPMetadata.AUTHORITY_MOBILE;
	}

	public static String getW3PackageName() {
		return isPad() ? W3_PACKAGE_PAD : W3_PACKAGE_MOBILE;
	}
}
