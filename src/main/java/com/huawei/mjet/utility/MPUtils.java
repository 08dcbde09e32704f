/*
 * Static helpers tied to the app's screens and login. They check that an Activity is alive, read
 * the cached login options, open the login screen chosen by appType, read the current user, launch
 * the W3 client and switch the app language.
 */
package com.huawei.mjet.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.huawei.mjet.app.MPApplication;
import com.huawei.mjet.core.cache.MPCache;
import com.huawei.mjet.login.multiform.MPLoginManager;
import com.huawei.mjet.login.multiform.internet.MPInternetLoginManager;
import com.huawei.mjet.login.multiform.intranet.MPIntranetLoginManager;
import com.huawei.mjet.login.multiform.multi.MPMultiRoleLoginManager;
import com.huawei.mjet.system.AppConfiguration;

import java.util.HashMap;
import java.util.Locale;

public class MPUtils {

	/** Context为未结束的Activity时有效 */
	public static boolean checkContextIsValid(Context context) {
		// Application and Service contexts are never valid; only an Activity that is not finishing
		// is.
		return context instanceof Activity && !((Activity) context).isFinishing();
	}

	/** 读取缓存的登录参数 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> getLoginOption() {
		// Reads through the application instance, not a caller context. Returns null when nothing
		// is cached, and the cast throws if the cache holds something other than a HashMap.
		Object options = MPCache.readCache("loginOptions", (Context) MPApplication.getInstance());
		return options != null ? (HashMap<String, Object>) options : null;
	}

	/** 按应用类型打开登录界面 */
	public static void openLoginActivity(Context context, HashMap<String, Object> loginOptions) {
		MPLoginManager loginManager;
		// appType 2 picks the multi-role manager and 3 the intranet manager. Any other value,
		// including the default 1, picks the internet manager.
		switch (AppConfiguration.getInstance().getAppType()) {
		case 2:
			loginManager = new MPMultiRoleLoginManager(context, null, null);
			break;
		case 3:
			loginManager = new MPIntranetLoginManager(context, null, null);
			break;
		default:
			loginManager = new MPInternetLoginManager(context, null, null);
			break;
		}
		loginManager.openLoginActivity(loginOptions, false);
	}

	public static String getCurrentUser(Context context) {
		// Reads the same preferences file as Commons, and returns "" when no user has been stored.
		return context.getSharedPreferences("mjet_preferences", Context.MODE_PRIVATE)
				.getString("current_login_user", "");
	}

	/** 打开W3客户端 */
	public static void openW3m(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(W3Constants.getW3PackageName());
		// A null launch intent means the W3 client is not installed, and nothing happens.
		if (intent != null) {
			// FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** 切换应用语言 */
	public static void changeSystemLanguage(Context context, String language) {
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		config.locale = new Locale(language);
		// Changes only this Resources object's configuration, which affects resources loaded
		// afterwards.
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}
}
