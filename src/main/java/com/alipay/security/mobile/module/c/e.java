/*
 * Reads and writes strings in private SharedPreferences files chosen by name.
 */
package com.alipay.security.mobile.module.c;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * String values in SharedPreferences.
 */
public class e {
    /**
     * Returns defValue for a missing key; h.a passes "-1", so an unset cache period reads as -1.
     */
    public static String a(Context context, String name, String key, String defValue) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void a(Context context, String name, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // commit writes synchronously, so every entry of the map is saved in one edit before the
        // method returns.
        editor.commit();
    }
}
