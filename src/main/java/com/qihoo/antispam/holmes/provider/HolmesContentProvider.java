/*
 * Exposes the SDK through ContentProvider.call, so a caller can start and update it by method
 * name. handleCall turns Bundles into HolmesConfig, SdkInfo and RuntimeConfig objects. On the
 * first "init" it creates a context through HolmesLoader and keeps it; "updateConfig" is forwarded
 * to that context. Both branches lock the provider instance. Every call returns null, errors are
 * logged rather than thrown, and the data methods are empty stubs.
 */
package com.qihoo.antispam.holmes.provider;

import app.config.SdkInfo;
import holmes.core.HolmesLoader;
import app.util.Logger;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.qihoo.antispam.holmes.config.HolmesConfig;
import com.qihoo.antispam.holmes.config.RuntimeConfig;
import com.qihoo.antispam.holmes.interfaces.HolmesContext;

public class HolmesContentProvider extends ContentProvider {

    public HolmesContext holmesContext;

    @Override
    public boolean onCreate() {
        // Nothing is started at creation; the SDK starts only on an explicit "init" call.
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Catching Throwable keeps failures from reaching the caller, such as a null extras Bundle
        // or a switch on a null method, which throws NullPointerException.
        try {
            return handleCall(method, extras);
        } catch (Throwable e) {
            Logger.error(e, "method:%s extras:%s error.", method, extras);
        }
        return null;
    }

    /**
     * A null Bundle yields a null config; missing string keys read as null and missing boolean
     * keys as false, and the "key" entry fills mAppkey.
     */
    public final HolmesConfig toHolmesConfig(Bundle config) {
        if (config == null) {
            return null;
        }
        HolmesConfig holmesConfig = new HolmesConfig();
        holmesConfig.mAppkey = config.getString("key");
        holmesConfig.mChannel = config.getString("mChannel");
        holmesConfig.mDebugMode = config.getBoolean("mDebugMode");
        holmesConfig.mWaitCloudConfig = config.getBoolean("mWaitCloudConfig");
        holmesConfig.mOfflineMode = config.getBoolean("mOfflineMode");
        return holmesConfig;
    }

    /**
     * libInstanceId is mapped into baseUserAgent, and a null Bundle yields null.
     */
    public final SdkInfo toExConfig(Bundle exConfig) {
        if (exConfig == null) {
            return null;
        }
        SdkInfo config = new SdkInfo();
        config.sdkVersion = exConfig.getString("sdkVersion");
        config.baseUserAgent = exConfig.getString("libInstanceId");
        return config;
    }

    /**
     * mOfflineMode is always set, and is false when the key is absent, so HolmesContextImpl treats
     * an updateConfig call without the key as switching online.
     */
    public final RuntimeConfig toRuntimeConfig(Bundle config) {
        if (config == null) {
            return null;
        }
        RuntimeConfig runtimeConfig = new RuntimeConfig();
        runtimeConfig.mOfflineMode = config.getBoolean("mOfflineMode");
        Logger.debug(null, "%s","toRuntimeConfig:mOfflineMode->" + runtimeConfig.mOfflineMode);
        return runtimeConfig;
    }

    public final Bundle handleCall(String method, Bundle extras) throws PackageManager.NameNotFoundException {
        // Unknown method names fall through and return null without doing anything.
        switch (method) {
            case "init": {
                synchronized (this) {
                    if (this.holmesContext != null) {
                        Logger.debug(null, "%s","already inited.");
                        return null;
                    }
                    HolmesConfig config = toHolmesConfig(extras.getBundle("config"));
                    SdkInfo exConfig = toExConfig(extras.getBundle("exConfig"));

                    HolmesContext holmesContext = HolmesLoader.INSTANCE.createHolmesContext(getContext());
                    holmesContext.init(getContext(), config, exConfig);
                    // The field is assigned only after init returns, so an exception leaves the
                    // provider uninitialised and a later "init" tries again.
                    this.holmesContext = holmesContext;
                }
            }
            break;
            case "updateConfig": {
                synchronized (this) {
                    if (this.holmesContext == null) {
                        Logger.error(new Throwable(), "%s", "must init first.");
                        return null;
                    }
                    // The whole extras Bundle is read as the runtime config, unlike "init", which
                    // reads the nested "config" and "exConfig" Bundles.
                    RuntimeConfig runtimeConfig = toRuntimeConfig(extras);
                    this.holmesContext.updateConfig(runtimeConfig);
                }
            }
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }
}
