/*
 * Looks up resource IDs by name and type at run time, so code can refer to strings, views,
 * drawables and layouts by their names.
 */
package com.huawei.mjet.utility;

import android.content.Context;

/**
 * 按名称查找资源ID，找不到时返回0
 */
public class CR {

	private static int getId(Context context, String name, String type) {
		// Searches only the context's own package name.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getStringsId(Context context, String name) {
		return getId(context, name, "string");
	}

	public static int getIdId(Context context, String name) {
		return getId(context, name, "id");
	}

	public static int getDrawableId(Context context, String name) {
		return getId(context, name, "drawable");
	}

	public static int getLayoutId(Context context, String name) {
		return getId(context, name, "layout");
	}
}
