/*
 * Collects static helpers used across MJet. They cover settings kept in the private
 * "mjet_preferences" file, values from the AppConfiguration singleton, W3 client checks and
 * prompts, SSO cookie storage through MPLoginManager, and small device, date and stream utilities.
 * The methods hold no in-memory state of their own; what they share lives in that file, the
 * configuration or the login manager.
 */
package com.huawei.mjet.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.provider.Settings;

import com.huawei.mjet.activity.MPBaseActivity;
import com.huawei.mjet.activity.MPFragmentActivity;
import com.huawei.mjet.app.MPApplication;
import com.huawei.mjet.core.cookie.MPCookieManager;
import com.huawei.mjet.login.multiform.MPLoginManager;
import com.huawei.mjet.login.share.MPSharedClientInfo;
import com.huawei.mjet.login.share.MPSharedUtils;
import com.huawei.mjet.request.async.MPAsyncTask;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.system.AppConfiguration;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * MJet公共方法
 */
public class Commons {

	/**
	 * MPUtils.getCurrentUser reads the same file name directly, so the two must change together.
	 */
	private static final String PREFERENCES = "mjet_preferences";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static boolean isAppIntranet(Context context) {
		// The context is unused; the answer comes from appType. appType reads as 1 until
		// loadSystemConfig loads another value, so before loading this returns false and
		// isAppUniportal returns true.
		return AppConfiguration.getInstance().getAppType() == 3;
	}

	public static boolean isAppUniportal(Context context) {
		return AppConfiguration.getInstance().getAppType() == 1;
	}

	/** 是否强制通过W3认证 */
	public static boolean isLoginAndFroceWithW3() {
		// Only the exact value "force_bind" counts; the default "not_bind" and any other value
		// give false.
		return "force_bind".equals(AppConfiguration.getInstance().getAssociateWithW3());
	}

	public static boolean getIsAutoLogin(Context context) {
		return getPreferences(context).getBoolean("auto_login", false);
	}

	public static long getAutoLoginSuceessTime(Context context) {
		return getPreferences(context).getLong("auto_login_success_time", 0L);
	}

	public static void setAutoLoginSuccessTime(Context context, long time) {
		getPreferences(context).edit().putLong("auto_login_success_time", time).commit();
	}

	/**
	 * W3客户端匹配情况：-1 未安装，0 版本不匹配，1 匹配
	 */
	public static int isMatchW3client(Context context) {
		int versionCode;
		try {
			// A missing W3 package returns -1 before the version check is reached.
			versionCode = context.getPackageManager().getPackageInfo(W3Constants.getW3PackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
		int minVersion = 0;
		try {
			// A missing or non-numeric w3VersionCode leaves the minimum at 0, so any installed
			// version matches. With version 120 installed and a minimum of 130, the result is 0.
			minVersion = Integer.parseInt(AppConfiguration.getInstance().getProperty("w3VersionCode"));
		} catch (NumberFormatException e) {
			LogTools.d("Commons", "[Method:isMatchW3client] no w3VersionCode");
		}
		return versionCode < minVersion ? 0 : 1;
	}

	/** W3客户端是否已登录 */
	public static boolean isW3MobileLogin(Context context) {
		MPSharedClientInfo info = MPSharedUtils.getMeapSharedClientInfo(context);
		// A stored but blank cookie counts as not logged in.
		return info != null && info.getLoginUserInfo() != null
				&& !StringUtils.isEmptyOrNull(info.getLoginUserInfo().getUserCookie());
	}

	private static void openW3AlertPage(Context context, String messageName, boolean isOpenW3) {
		// If the string name is not found, CR returns 0 and getString throws
		// Resources.NotFoundException. Contexts other than the two activity types show nothing.
		String message = context.getString(CR.getStringsId(context, messageName));
		if (context instanceof MPBaseActivity) {
			((MPBaseActivity) context).showAlertPage(message, isOpenW3);
		} else if (context instanceof MPFragmentActivity) {
			((MPFragmentActivity) context).showAlertPage(message, isOpenW3);
		}
	}

	public static void openW3NotInstalledDialog(Context context) {
		// The not-installed prompt passes false as isOpenW3, while the version and login prompts
		// pass true.
		openW3AlertPage(context, "mjet_w3_not_installed", false);
	}

	public static void openW3NotMatchDialog(Context context) {
		openW3AlertPage(context, "mjet_w3_not_match", true);
	}

	public static void openW3NotLoginDialog(Context context) {
		openW3AlertPage(context, "mjet_w3_not_login", true);
	}

	public static String getAESKey(Context context) {
		return getPreferences(context).getString("AES_KEY_SAVE", "");
	}

	public static void saveAESKey(Context context, String key) {
		getPreferences(context).edit().putString("AES_KEY_SAVE", key).commit();
	}

	public static String getPublicRSAKey(Context context) {
		return getPreferences(context).getString("dynamicPublicRSAKey", "");
	}

	public static void savePublicRSAKey(Context context, String key) {
		getPreferences(context).edit().putString("dynamicPublicRSAKey", key).commit();
	}

	public static void clearPublicRSAKey(Context context) {
		// Stores an empty string rather than removing the key; getPublicRSAKey returns "" in both
		// cases.
		savePublicRSAKey(context, "");
	}

	/** 还原内置的RSA公钥(倒序保存的Base64) */
	public static String getKnow(String encoded) {
		// Only reverses the characters, so "abc" becomes "cba".
		return new StringBuilder(encoded).reverse().toString();
	}

	public static void clearSavedUserPassword(Context context) {
		getPreferences(context).edit().putString("user_password", "").putString("login_password", "")
				.putInt("login_password_length", 0).commit();
	}

	public static String getSSOCookie(Context context) {
		return MPLoginManager.getLocalCookie(context);
	}

	/** 将请求返回的Set-Cookie合并到保存的SSO cookie */
	public static void saveSSOCookie(Context context, MPHttpMethod httpMethod) {
		// Merges cookies by name in a LinkedHashMap. With "a=1; b=2" saved and a Set-Cookie of
		// "b=3; Path=/", the result is "a=1; b=3". Only the part of each header before its first
		// ';' is kept, an updated name keeps its old position, and new names go last.
		Map<String, List<String>> headers = httpMethod.getHeaderFields();
		if (headers == null) {
			return;
		}
		Map<String, String> cookies = new LinkedHashMap<String, String>();
		putCookies(cookies, getSSOCookie(context).split(";"));
		boolean isChanged = false;
		for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
			// Header names are matched ignoring case, and null keys are skipped.
			if (entry.getKey() != null && "Set-Cookie".equalsIgnoreCase(entry.getKey())) {
				for (String value : entry.getValue()) {
					putCookies(cookies, new String[] {value.split(";")[0]});
					// Any Set-Cookie header marks a change, even one carrying the same value, so
					// the cookie string is then saved again.
					isChanged = true;
				}
			}
		}
		if (isChanged) {
			StringBuilder cookie = new StringBuilder();
			for (Map.Entry<String, String> entry : cookies.entrySet()) {
				if (cookie.length() > 0) {
					cookie.append("; ");
				}
				cookie.append(entry.getKey()).append('=').append(entry.getValue());
			}
			MPLoginManager.saveAsLocalCookie(context, cookie.toString());
		}
	}

	private static void putCookies(Map<String, String> cookies, String[] pairs) {
		for (String pair : pairs) {
			// Splits at the first '=', so "t=a=b" maps t to "a=b". Pieces with no name, such as
			// "=x" or "x", are dropped, and a later value for a name replaces the earlier one.
			int index = pair.indexOf('=');
			if (index > 0) {
				cookies.put(pair.substring(0, index).trim(), pair.substring(index + 1).trim());
			}
		}
	}

	public static void clearCookies(Context context) {
		MPLoginManager.clearLocalCookie(context);
		MPCookieManager.getInstance().removeAllCookie();
	}

	@SuppressWarnings("rawtypes")
	public static void cancelAsyncTask(MPAsyncTask asyncTask) {
		// Null tasks and finished tasks are left alone; cancel(true) may interrupt a task that is
		// running.
		if (asyncTask != null && asyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			asyncTask.cancel(true);
		}
	}

	public static void exit() {
		MPApplication.getInstance().exit();
	}

	public static String getTraceId() {
		// A random UUID with the dashes removed, which leaves 32 hexadecimal characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static int getDebugMode(Context context) {
		return AppConfiguration.getInstance().getDebugMode();
	}

	/** 新版本安装包下载地址 */
	public static String getAppUpdateUrl(Context context) {
		// The address is built on the proxy setting, so an empty proxy yields a bare path.
		return ServiceUrl.getProxy(context) + "/m/Service/ClientDownloadServlet?packageName="
				+ context.getPackageName();
	}

	/** 根据配置项中的类名获取类，无配置时返回null */
	public static Class<?> getClassFromConfig(Context context, String key) {
		String className = AppConfiguration.getInstance().getProperty(key);
		// A missing key reads as "", so this returns null without trying to load a class.
		if (className.length() == 0) {
			return null;
		}
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			LogTools.e("Commons", "[Method:getClassFromConfig] " + className, e);
			return null;
		}
	}

	public static boolean getIsUploadLog(Context context) {
		return getPreferences(context).getBoolean("isUploadLog", false);
	}

	public static void setIsUploadLog(Context context, boolean isUploadLog) {
		getPreferences(context).edit().putBoolean("isUploadLog", isUploadLog).commit();
	}

	public static String getLanguage(Context context) {
		// Uses the default JVM locale, not the context's configuration.
		return Locale.getDefault().getLanguage();
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogTools.e("Commons", "[Method:getVersionName]", e);
			return "";
		}
	}

	public static String getUserId(Context context) {
		return MPUtils.getCurrentUser(context);
	}

	public static String getPhoneUid(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** 北京时间字符串 */
	public static String getChinaDateStr(Date date) {
		// A new formatter is made on each call, so no SimpleDateFormat is shared across threads.
		// The fixed +08:00 offset has no daylight saving, so midnight UTC prints as 08:00:00.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		return format.format(date);
	}

	public static void closeInputStream(InputStream in) {
		// A null stream is ignored and errors on close are only logged.
		if (in != null) {
			try {
				in.close();
			} catch (Exception e) {
				LogTools.e(e);
			}
		}
	}
}
