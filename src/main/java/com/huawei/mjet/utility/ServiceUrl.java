/*
 * Builds service addresses by appending fixed paths to the proxy setting. Nothing is cached, so
 * each call reflects the current configuration.
 */
package com.huawei.mjet.utility;

import android.content.Context;

import com.huawei.mjet.system.AppConfiguration;

/**
 * MJet服务地址，均以配置项proxy为根地址
 */
public class ServiceUrl {

	/** 代理服务器根地址，配置项proxy */
	public static String getProxy(Context context) {
		// The value is trimmed and is "" when the key is missing, which makes every URL here a
		// bare path.
		return AppConfiguration.getInstance().getProperty("proxy");
	}

	public static String getBindDivUrl(Context context) {
		// The trailing '?' leaves callers to append the query string themselves.
		return getProxy(context) + "/m/Service/BindDeviceServlet?";
	}

	public static String getChangePwdrUrl(Context context) {
		return getProxy(context) + "/m/Service/ChangePasswordServlet";
	}

	public static String getCrashLogUrl(Context context) {
		return getProxy(context) + "/m/Service/ErrorLogServlet?";
	}

	public static String getInsightUrl(Context context) {
		return getProxy(context) + "/m/Service/InsightServlet?";
	}

	public static String getUpgradeUrl(Context context) {
		// With package "a.b" and version "1.2", this ends in
		// "ClientUpgradeServlet?packageName=a.b&versionName=1.2".
		return getProxy(context) + "/m/Service/ClientUpgradeServlet?packageName="
				+ context.getPackageName() + "&versionName=" + Commons.getVersionName(context);
	}

	public static String getW3UpdateUrl(Context context) {
		// The package name follows the pad-or-phone choice made in W3Constants.
		return getProxy(context) + "/m/Service/ClientDownloadServlet?packageName="
				+ W3Constants.getW3PackageName();
	}
}
