/*
 * Reads the active network from ConnectivityManager to report whether the device is online and
 * which network type it uses, optionally showing a toast when offline.
 */
package com.huawei.mjet.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetworkUtils {

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null when the service is missing or no network is active, and callers treat both
		// cases as offline.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	/** 网络是否可用 */
	public static boolean isConnectivityAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// A network that is still connecting counts as unavailable.
		return info != null && info.isConnected();
	}

	/** 网络可用时返回true，否则提示无网络 */
	public static boolean getAlertOfNetWork(Context context) {
		if (isConnectivityAvailable(context)) {
			return true;
		}
		Toast.makeText(context, CR.getStringsId(context, "mjet_network_alert"), Toast.LENGTH_SHORT).show();
		return false;
	}

	/** 当前网络类型名称 */
	public static String getNetworkName(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Gives "none" when offline; otherwise the type name, such as "WIFI" or "MOBILE".
		return info == null ? "none" : info.getTypeName();
	}
}
