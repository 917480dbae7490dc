/*
 * Sends debug messages to Logcat under one fixed tag.
 */
package com.torvato.sdk.framework.utils;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "torvato";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}
}
