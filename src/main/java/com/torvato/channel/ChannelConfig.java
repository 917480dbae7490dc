/*
 * Holds the fully qualified name of the channel entry class, here QiHooSDK.
 */
package com.torvato.channel;

public class ChannelConfig {
    public static String platformClass = "com.torvato.channel.c_360.QiHooSDK";//渠道入口类
}
