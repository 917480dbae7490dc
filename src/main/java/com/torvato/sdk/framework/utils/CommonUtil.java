package com.torvato.sdk.framework.utils;

import android.content.Context;

/**
 * Resources looked up by name in the app's package.
 */
public class CommonUtil {
	public static int getResourcesID(String name, String type, Context context) {
		// 0 when no resource has that name.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static String getStringByName(String name, Context context) {
		// A missing name gives id 0, and getString then throws Resources.NotFoundException.
		return context.getString(getResourcesID(name, "string", context));
	}
}
