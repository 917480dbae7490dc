package com.alipay.apmobilesecuritysdk.e;

import android.content.Context;

import com.alipay.security.mobile.module.c.e;

import java.io.File;

public final class h {

    /**
     * The cache period in ms, from the "cache_period" setting in preferences "vkeyid_settings";
     * below 0 where none is set.
     */
    public static long a(Context context) {
        // A missing setting gives -1; a stored value that is not a number throws
        // NumberFormatException.
        return Long.parseLong(e.a(context, "vkeyid_settings", "cache_period", "-1"));
    }

    /**
     * The file's last update time; 0 for a missing file.
     */
    public static long h(Context context, String path) {
        // File.lastModified also returns 0 on an I/O error.
        return new File(path).lastModified();
    }
}
