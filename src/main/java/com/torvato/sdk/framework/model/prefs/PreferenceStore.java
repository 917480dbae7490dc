/*
 * Static typed getters and setters that hand each key and value to PrefUtil under the one store
 * name SPNAME, so this class and every subclass read and write the same store. In each getter the
 * last argument is the fallback passed to PrefUtil when the key has no value; it is never written.
 */
package com.torvato.sdk.framework.model.prefs;

import android.content.Context;

import com.torvato.sdk.framework.utils.PrefUtil;

public class PreferenceStore {
	
	/**
	 * Single store name used by every call here, so all keys from this class and SdkDataStore
	 * share one namespace and must not collide.
	 */
	public static final String SPNAME = "torvato_pref";
	
	public static void setStringData(Context context, String key, String value) {
		PrefUtil.put(context, SPNAME, key, value);
	}
	
	public static String getStringData(Context context, String key, String value) {
		return PrefUtil.get(context, SPNAME, key, value);
	}
	
	public static void setBooleanData(Context context, String key, boolean value) {
		PrefUtil.put(context, SPNAME, key, value);
	}
	
	public static boolean getBooleanData(Context context, String key, boolean value) {
		return PrefUtil.get(context, SPNAME, key, value);
	}
	
	public static void setIntData(Context context, String key, int value) {
		PrefUtil.put(context, SPNAME, key, value);
	}
	
	public static int getIntData(Context context, String key, int value) {
		return PrefUtil.get(context, SPNAME, key, value);
	}
	
	public static long getLongData(Context context, String key, long value) {
		return PrefUtil.get(context, SPNAME, key, value);
	}
	
	public static void setLongData(Context context, String key, long value) {
		PrefUtil.put(context, SPNAME, key, value);
	}
}
