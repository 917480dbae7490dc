package com.alipay.security.mobile.module.a.a;

import app.util.CipherUtil;

/**
 * The values' cipher: the app's stored-file cipher under the given key.
 */
public class c {
    public static String a() {
        return "apmobilesecuritysdk";
    }

    /**
     * Arguments are (key, value), the reverse of CipherUtil's (text, key); null on failure.
     */
    public static String a(String key, String value) {
        return CipherUtil.encrypt(value, key);
    }

    public static String b(String key, String value) {
        return CipherUtil.decrypt(value, key);
    }
}
