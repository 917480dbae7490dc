package app.config;

import android.content.Context;

import com.qihoo.antispam.holmes.config.HolmesConfig;

/**
 * The SDK's state for one init.
 */
public class SdkState {
    public final Context context;
    public final HolmesConfig config;
    public final SdkInfo info;
    /**
     * Volatile so a change made on one thread is seen by the others.
     */
    public volatile boolean offlineMode;
    /** Not waiting for the cloud config: the built-in one is used. */
    public final boolean localConfig;
    public boolean isCollection;
    /** The device report found the device's ids. */
    public volatile boolean ready;

    public SdkState(Context context, HolmesConfig config, SdkInfo info) {
        this.context = context;
        this.config = config;
        this.info = info;
        // Copied at start, so it can change at run time while config.mOfflineMode keeps the value
        // given at init.
        this.offlineMode = config.mOfflineMode;
        // The inverse of mWaitCloudConfig.
        this.localConfig = !config.mWaitCloudConfig;
    }
}
