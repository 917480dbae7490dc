package com.alipay.apmobilesecuritysdk.e;

/**
 * Five identifiers, in the order i.g() builds them: b's three, then d() and e().
 */
public final class c extends b {
    private final String d;
    private final String e;

    /**
     * a, b and c go to the parent in that order.
     */
    public c(String a, String b, String c, String d, String e) {
        super(a, b, c);
        this.d = d;
        this.e = e;
    }

    public String d() {
        return d;
    }

    public String e() {
        return e;
    }
}
