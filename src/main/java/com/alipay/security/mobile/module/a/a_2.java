package com.alipay.security.mobile.module.a;

public class a_2 {
    /** Blank: null, empty or white space only. */
    public static boolean a(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * True for text with at least one non-blank character.
     */
    public static boolean b(String s) {
        return !a(s);
    }
}
