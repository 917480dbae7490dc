package holmes.core;

import app.config.SdkInfo;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.qihoo.antispam.holmes.config.HolmesConfig;
import com.qihoo.antispam.holmes.config.RuntimeConfig;
import com.qihoo.antispam.holmes.interfaces.HolmesContext;

/**
 * Hands init and updateConfig to HolmesContentProvider, which runs the core.
 */
public class DeferredHolmesContext implements HolmesContext {

    private Context context;

    private Uri providerUri() {
        return Uri.parse("content://" + context.getPackageName() + ".holmes");
    }

    @Override
    public void init(Context context, HolmesConfig config, SdkInfo exConfig) {
        // The application context is kept so the object does not hold on to a shorter-lived
        // context such as an Activity.
        this.context = context.getApplicationContext();
        Bundle holmesConfig = new Bundle();
        holmesConfig.putString("key", config.mAppkey);
        holmesConfig.putString("mChannel", config.mChannel);
        holmesConfig.putBoolean("mDebugMode", config.mDebugMode);
        holmesConfig.putBoolean("mWaitCloudConfig", config.mWaitCloudConfig);
        holmesConfig.putBoolean("mOfflineMode", config.mOfflineMode);
        Bundle sdkInfo = new Bundle();
        sdkInfo.putString("sdkVersion", exConfig.sdkVersion);
        sdkInfo.putString("libInstanceId", exConfig.baseUserAgent);
        Bundle extras = new Bundle();
        // Two nested bundles keep the config fields and the SDK fields apart inside one extras
        // Bundle.
        extras.putBundle("config", holmesConfig);
        extras.putBundle("exConfig", sdkInfo);
        this.context.getContentResolver().call(providerUri(), "init", null, extras);
    }

    @Override
    public void updateConfig(RuntimeConfig config) {
        // A null mOfflineMode means no change was asked for, so no call is made; putBoolean could
        // not carry a null anyway.
        if (config.mOfflineMode == null) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putBoolean("mOfflineMode", config.mOfflineMode);
        context.getContentResolver().call(providerUri(), "updateConfig", null, extras);
    }
}
