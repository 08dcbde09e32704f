/*
 * Holds the key-value settings read from the assets properties file in one shared instance.
 * loadSystemConfig must run before the getters are used; until then the set is empty and every
 * getter returns its default. A separate static flag for request encryption is set in code, not
 * from the file.
 */
package com.huawei.mjet.system;

import android.content.Context;

import com.huawei.mjet.utility.LogTools;

import java.io.InputStream;
import java.util.Properties;

/**
 * MJet配置，读取assets/mjet_config.properties
 */
public class AppConfiguration {

	private static final String CONFIG_FILE = "mjet_config.properties";

	private static AppConfiguration instance = new AppConfiguration();

	/**
	 * Defaults to true and is never read from the properties file.
	 */
	private static boolean encryptAllRequest = true;

	private Properties properties = new Properties();

	private AppConfiguration() {
	}

	public static AppConfiguration getInstance() {
		return instance;
	}

	public static void setEncryptAllRequest(boolean isEncrypt) {
		encryptAllRequest = isEncrypt;
	}

	public static boolean isEncryptAllRequest() {
		return encryptAllRequest;
	}

	/**
	 * 加载配置文件
	 */
	public void loadSystemConfig(Context context) {
		InputStream in = null;
		try {
			in = context.getAssets().open(CONFIG_FILE);
			// Any failure, such as a missing asset, is only logged. The getters then fall back to
			// their defaults for every key that did not load.
			properties.load(in);
		} catch (Exception e) {
			LogTools.e("AppConfiguration", "[Method:loadSystemConfig] " + CONFIG_FILE, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					LogTools.e(e);
				}
			}
		}
	}

	public String getProperty(String key) {
		// A missing key becomes "" and values are trimmed, so callers never get null.
		return properties.getProperty(key, "").trim();
	}

	private int getInt(String key, int defValue) {
		try {
			// A missing or non-numeric value yields defValue: " 3 " gives 3, while "abc" gives the
			// default.
			return Integer.parseInt(getProperty(key));
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	/** 1 外网(uniportal)，2 多角色，3 内网 */
	public int getAppType() {
		return getInt("appType", 1);
	}

	public String getAssociateWithW3() {
		return properties.getProperty("associateWithW3", "not_bind").trim();
	}

	public boolean isSupportOfflineLogin() {
		// Off unless the value is "true", ignoring case.
		return "true".equalsIgnoreCase(getProperty("supportOfflineLogin"));
	}

	public boolean isSupportAutoLogin() {
		// On unless the value is "false", so a missing key means on.
		return !"false".equalsIgnoreCase(getProperty("supportAutoLogin"));
	}

	/** 11 beta，12 alpha，13 生产 */
	public int getDebugMode() {
		return getInt("debugMode", 13);
	}

	public String getDeviceType() {
		return properties.getProperty("deviceType", "android").trim();
	}
}
