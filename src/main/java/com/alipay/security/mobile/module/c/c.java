package com.alipay.security.mobile.module.c;

import android.os.Environment;

public class c {
    /** External storage can be written. */
    public static boolean a() {
        // Only MEDIA_MOUNTED counts; a read-only mount is not writable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
