/*
 * Hands an APK file to the system installer through a view intent typed as a package archive.
 */
package com.huawei.mjet.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class PackageUtils {

	/**
	 * 调用系统安装器安装apk
	 */
	public static void installPackage(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// setFlags replaces any earlier flags; FLAG_ACTIVITY_NEW_TASK allows starting from a
		// context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
