/*
 * Thin wrappers over android.util.Log; the byte overload logs the data as the text Digests.toText
 * makes of it.
 */
package com.qihoo.channel;

import android.util.Log;

public class ChannelLog {

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, byte[] data) {
        Log.d(tag, Digests.toText(data));
    }
}
