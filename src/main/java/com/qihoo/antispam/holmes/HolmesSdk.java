/*
 * A static entry point that keeps one process-wide HolmesContext and guards it with the class
 * lock. init sets the logger level, then picks HolmesContextImpl or DeferredHolmesContext based on
 * SdkConstants.initialized. It fills in a missing channel and product id and hands off to the
 * context's init. If that throws, the field is cleared so init can be retried. updateConfig
 * forwards runtime changes only after a successful init.
 */
package com.qihoo.antispam.holmes;

import app.config.SdkConstants;
import app.config.SdkInfo;
import app.util.Logger;
import holmes.core.DeferredHolmesContext;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.qihoo.antispam.holmes.config.HolmesConfig;
import com.qihoo.antispam.holmes.config.RuntimeConfig;
import com.qihoo.antispam.holmes.interfaces.HolmesContext;

public class HolmesSdk {

    /**
     * Non-null after a successful init, and reset to null when the context's init throws.
     */
    public static HolmesContext holmesContext;

    /**
     * A non-empty channel is left as it is; otherwise the DC_CHANNEL manifest meta-data value is
     * copied when present. Any failure, including an app with no meta-data bundle, is only logged.
     */
    public static void fillChannelFromMetadata(Context context, HolmesConfig config) {
        try {
            if (TextUtils.isEmpty(config.mChannel)) {
                ApplicationInfo ai= context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                String mChannel = ai.metaData.getString("DC_CHANNEL");
                if (!TextUtils.isEmpty(mChannel)) {
                     config.mChannel=mChannel;
                }
            }
        } catch (Throwable e) {
            Logger.error(e, "channel not set.");
        }
    }


    public static void init(Context context, HolmesConfig config) {
        synchronized (HolmesSdk.class) {
            if (null == config) {
                Logger.error(null, "%s","config is null");
                return;
            }

            if (holmesContext != null) {
                Logger.warn(new Throwable(), "sdk already inited.");
                return;
            }
            // The level is 3 when logging is on and MAX_VALUE to silence it; debug mode overrides
            // both with 1, so mEnableLog false with mDebugMode true ends at 1.
            if (config.mEnableLog) {
                Logger.level = 3;
            } else {
                Logger.level = Integer.MAX_VALUE;
            }
            if (config.mDebugMode) {
                Logger.level = 1;
            }

            if (SdkConstants.initialized) {
                holmesContext = new HolmesContextImpl();
            } else {
                holmesContext = new DeferredHolmesContext();
            }
            try {
                SdkInfo exConfig = new SdkInfo();
                exConfig.sdkVersion = SdkConstants.SDK_VERSION;
                exConfig.baseUserAgent = SdkConstants.SDK_KEY;
                fillChannelFromMetadata(context, config);

                // Overwrites whatever the caller set for this flag.
                config.mWaitCloudConfig = true;
                // An empty product id defaults to the SDK version code.
                if (TextUtils.isEmpty(config.mProductId)) {
                    config.mProductId = SdkConstants.SDK_VERSION_CODE;
                }
                holmesContext.init(context, config, exConfig);
            } catch (Throwable e) {
                holmesContext = null;
                Logger.error(e, e.toString());
            }
        }
    }

    public static void updateConfig(Context context, RuntimeConfig config) {
        synchronized (HolmesSdk.class) {
            // The init check comes before the config check, so a missing init is reported even
            // when the config is null.
            if (holmesContext == null) {
                Logger.error(null, "must call init first.");
                return;
            }
            if (null == config) {
                Logger.error(null, "config is null");
                return;
            }
            try {
                holmesContext.updateConfig(config);
            } catch (Throwable e) {
                Logger.error(e, "updateConfig error.");
            }
        }
    }
}
