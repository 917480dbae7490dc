/*
 * Immutable holder of three strings, returned by the accessors in constructor order.
 */
package com.alipay.apmobilesecuritysdk.e;

/**
 * Three identifiers: a() apdid, b() apdid token, c() umid.
 */
public class b {
    /**
     * Set once in the constructor; there are no setters.
     */
    private final String a;
    private final String b;
    private final String c;

    public b(String apdid, String apdidToken, String umid) {
        this.a = apdid;
        this.b = apdidToken;
        this.c = umid;
    }

    public String a() {
        return a;
    }

    public String b() {
        return b;
    }

    public String c() {
        return c;
    }
}
