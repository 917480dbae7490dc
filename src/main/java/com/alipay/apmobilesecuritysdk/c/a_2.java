/*
 * Logs any throwable at error level under the apmobilesecuritysdk tag.
 */
package com.alipay.apmobilesecuritysdk.c;

import android.util.Log;

public class a_2 {
    public static void a(Throwable t) {
        Log.e("apmobilesecuritysdk", "error", t);
    }
}
