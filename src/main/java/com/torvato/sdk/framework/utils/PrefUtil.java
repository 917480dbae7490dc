/*
 * Every call opens the named private file afresh and touches a single key. Writes use apply, so
 * they reach disk asynchronously, while later reads in the same process already see them.
 */
package com.torvato.sdk.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed reads and writes of a named SharedPreferences file.
 */
public class PrefUtil {

	private static SharedPreferences prefs(Context context, String spName) {
		return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
	}

	/**
	 * Each put is its own edit; writing several keys this way gives separate saves, not one atomic
	 * batch.
	 */
	public static void put(Context context, String spName, String key, String value) {
		prefs(context, spName).edit().putString(key, value).apply();
	}

	public static void put(Context context, String spName, String key, boolean value) {
		prefs(context, spName).edit().putBoolean(key, value).apply();
	}

	public static void put(Context context, String spName, String key, int value) {
		prefs(context, spName).edit().putInt(key, value).apply();
	}

	public static void put(Context context, String spName, String key, long value) {
		prefs(context, spName).edit().putLong(key, value).apply();
	}

	/**
	 * Getters return defValue for a missing key; reading a key stored with another type throws
	 * ClassCastException.
	 */
	public static String get(Context context, String spName, String key, String defValue) {
		return prefs(context, spName).getString(key, defValue);
	}

	public static boolean get(Context context, String spName, String key, boolean defValue) {
		return prefs(context, spName).getBoolean(key, defValue);
	}

	public static int get(Context context, String spName, String key, int defValue) {
		return prefs(context, spName).getInt(key, defValue);
	}

	public static long get(Context context, String spName, String key, long defValue) {
		return prefs(context, spName).getLong(key, defValue);
	}
}
