/*
 * Keeps five process-wide identifier strings and a map of per-app-key token strings, all of which
 * h() resets together. a(b) and a(c) copy values from their argument into the strings, g() packs
 * all five into a new c, and the single-value setters and getters touch one field each. a(Context,
 * String) separately checks whether a file's stored update time falls inside a cache period.
 */
package com.alipay.apmobilesecuritysdk.e;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class i {

    /**
     * Setters and getters do not follow the field letters. b(String)/b() use a and c(String)/c()
     * use b. d(String) writes c, e(String) writes d and f(String) writes e, while d() reads d, e()
     * reads e and f() reads c.
     */
    private static String a = "";
    private static String b = "";
    private static String c = "";
    private static String d = "";
    private static String e = "";
    /**
     * Keyed by "apdidTokenCache" plus the app key; a(String, String) fills it and h() empties it.
     */
    private static Map f = new HashMap();

    public synchronized static String a(String appKey)
    {
        String cacheToken = null;
        String prefix = "apdidTokenCache";
        prefix += appKey;
        if (f.containsKey(prefix))
        {
            cacheToken = (String) f.get(prefix);
            // A cached value that a_2.b rejects comes back as "" instead of as stored.
            if (!com.alipay.security.mobile.module.a.a_2.b(cacheToken))
            {
                cacheToken = "";
            }
        }
        else
        {
            cacheToken = "";
        }

        return cacheToken;
    }


    public synchronized static void a() {}

    public synchronized static void a(b config) {

        if (config != null) {
            a = config.a();
            b = config.b();
            c = config.c();
        }
    }

    public synchronized static void a(c config) {
        if (config != null) {
            a = config.a();
            b = config.b();
            d = config.d();
            e = config.e();
            c = config.c();
        }
    }

    public synchronized static void a(String appKey, String closePaste)
    {
        String prefix = "apdidTokenCache";
        prefix += appKey;
        if (f.containsKey(prefix))
        {
            f.remove(prefix);
        }
        // Any earlier value under the same key is replaced, so each app key holds one entry.
        f.put(prefix, closePaste);
    }

    public synchronized static boolean a(Context context, String filePath) {
        boolean locked = false;
        // The default period is 86400000 ms (24 hours), kept when h.a throws or returns a negative
        // value.
        long cacheTimePeriod = 86400000L;
        try {

            long timePeriod = h.a(context);
            if (timePeriod >= 0L)
            {
                cacheTimePeriod = timePeriod;
            }
        } catch (Throwable t) { }

        try
        {
            long lastUpdateTime = h.h(context, filePath);
            long currentTime = System.currentTimeMillis();
            // abs makes an update time in the future count as well. For example, an update 1000 ms
            // ago against the default period gives 1000 < 86400000, so locked is true; any failure
            // here leaves it false.
            long timeDiff = Math.abs(currentTime - lastUpdateTime);
            if (timeDiff < cacheTimePeriod) {
                locked = true;
            }

        } catch (Throwable t) {
            com.alipay.apmobilesecuritysdk.c.a_2.a(t);
        }
        return locked;
    }

    public synchronized static String b() {
        return a;
    }
    public static void b(String apdid) {
        i.a = apdid;
    }
    public synchronized static String c() {
        return b;
    }
    public static void c(String apdidToken) {
        i.b = apdidToken;
    }
    public synchronized static String d() {
        return d;
    }
    public static void d(String umid) {
        i.c = umid;
    }
    public synchronized static String e() {
        return e;
    }
    public static void e(String utdid) {
        i.d = utdid;
    }
    public synchronized static String f() {
        return c;
    }
    public static void f(String tid) {
        i.e = tid;
    }
    public synchronized static c g() {
        return new c(a, b, c, d, e);
    }
    /**
     * Empties the token cache and resets every identifier to "".
     */
    public synchronized static void h() {
        f.clear();

        a = "";
        b = "";
        d = "";
        e = "";
        c = "";
    }
}
