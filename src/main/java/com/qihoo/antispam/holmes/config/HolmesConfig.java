/*
 * Plain settings object; SdkState copies mOfflineMode and negates mWaitCloudConfig into
 * localConfig.
 */
package com.qihoo.antispam.holmes.config;

/**
 * What the app hands HolmesSdk.init.
 */
public class HolmesConfig {
    public String mAppkey;
    public String mChannel;
    public String mProductId;
    public boolean mEnableLog;
    public boolean mDebugMode;
    public boolean mWaitCloudConfig;
    public boolean mOfflineMode;
}
