/*
 * The contract that HolmesSdk and the content provider drive: init once with static config and SDK
 * info, then updateConfig with runtime changes.
 */
package com.qihoo.antispam.holmes.interfaces;

import app.config.SdkInfo;

import android.content.Context;
import android.content.pm.PackageManager;

import com.qihoo.antispam.holmes.config.HolmesConfig;
import com.qihoo.antispam.holmes.config.RuntimeConfig;

public interface HolmesContext {
    void init(Context context, HolmesConfig mConfig, SdkInfo exConfig) throws PackageManager.NameNotFoundException;

    void updateConfig(RuntimeConfig config);
}
