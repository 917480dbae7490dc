/*
 * Sets up and drives the SDK at runtime. init builds a SdkState from the caller's config and,
 * unless offline, start creates a cloud config updater, an optional upgrade handler and a
 * collector that share one single-thread pool. A timer then calls refreshConfig one second later
 * and every five seconds after that. Each tick asks for a config update, may fall back to
 * decrypting the built-in remote config, may upgrade, and then collects. updateConfig can later
 * switch offline mode off, which either runs the full start or forces one immediate refresh.
 */
package com.qihoo.antispam.holmes;

import app.config.ConfigData;
import app.config.SdkConstants;
import app.config.SdkInfo;
import app.config.SdkState;
import holmes.sync.CloudConfigUpdater;
import holmes.sync.ThreadPools;
import holmes.sdk.internal.core.collect.Collector;
import holmes.sdk.internal.core.collect.ListenerHub;
import holmes.sdk.internal.core.collect.UpgradeHandler;
import app.util.Logger;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.qihoo.antispam.holmes.config.HolmesConfig;
import com.qihoo.antispam.holmes.config.RuntimeConfig;
import com.qihoo.antispam.holmes.interfaces.HolmesContext;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

public class HolmesContextImpl implements ListenerHub.Listener, HolmesContext {

    /**
     * Created in init and null until then, so refreshConfig and updateConfig both need init to
     * have run first.
     */
    public SdkState env;

    /**
     * Set only at the end of start, so an offline init or a start that returns early for
     * collection leaves it false, and a later init call builds a fresh SdkState.
     */
    public boolean inited;

    public Collector collector;
    public CloudConfigUpdater configManager;

    /**
     * Each instance has its own timer, and start schedules the periodic refresh on it.
     */
    public final Timer timer = new Timer();
    public final ListenerHub listenerHub = new ListenerHub();

    public HolmesContextImpl() {
        this.listenerHub.addListener(this);
    }

    @Override
    public void refreshConfig(int type) {
        this.configManager.updateConfigAsync();
        SharedPreferences sharedPref =  this.configManager.prefs;
        // A missing key reads as 0, and a stored status of -1 makes the code below load the
        // built-in remote config.
        int status = sharedPref.getInt("get_config_status", 0);
        Logger.debug(null, "%s", "getconfigstatus:" + status);
        if (env.localConfig || -1 == status) {
            Logger.debug(null, "%s","mEnv.mLocalConfig true ");
            SharedPreferences.Editor editor = this.configManager.prefs.edit();
            // Decrypts ConfigData.remoteConfig into the updater's preferences through the editor;
            // a false result is only logged, and the rest of the refresh still runs.
            if (!this.configManager.decryptAndSaveConfig(ConfigData.remoteConfig, editor)) {
                Logger.error(null, "%s","decryptCloudConfig fail");
            }
        }

        // The handler exists only when this flag is 1, because start creates it under the same
        // check.
        if (1 == SdkConstants.UPGRADE_FLAG) {
            this.configManager.upgradeHandler.upgrade();
        }
        // Collection runs on every refresh, after any config load and upgrade.
        this.collector.collect();
    }

    @Override
    public void init(Context context, HolmesConfig config, SdkInfo exConfig)  throws PackageManager.NameNotFoundException {
        // Locking the instance stops two concurrent init calls from both building state.
        synchronized (this) {
            if (this.inited) {
                Logger.warn(new Throwable(), "already inited.");
                return;
            }

            Context ctx = context.getApplicationContext();

            this.env = new SdkState(ctx, config, exConfig);
            // In offline mode nothing is started here, and updateConfig can run start later once
            // offline mode is turned off.
            if (this.env.offlineMode) {
                Logger.warn(new Throwable(), "OfflineMode");
                return;
            }
            start(ctx);
        }
    }

    private void start(Context ctx) {
        // The lock is reentrant with init's lock on the same object, and it also guards start when
        // updateConfig calls it without holding the lock.
        synchronized (this) {
            ExecutorService pool = ThreadPools.newSinglePool();

            configManager = new CloudConfigUpdater(this.env, pool);
            if (1 == SdkConstants.UPGRADE_FLAG) {
                configManager.upgradeHandler = new UpgradeHandler(this.env, pool);
            }
            this.collector = new Collector(this.configManager, this.env, new NativeModuleImpl());

            // If the updater reports collection, start returns before the listener hub, the timer
            // and the inited flag, so no periodic refresh is ever scheduled.
            this.env.isCollection = this.configManager.requestCollection();
            if (this.env.isCollection) {
                Logger.debug(null, "%s","mIscollection = true");
                return;
            }

            listenerHub.start(ctx);
            Log.e("holmes","active start");

            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    refreshConfig(3);
                }
            };
            // The first refresh runs after 1000 ms and then every 5000 ms, all on the timer's
            // thread.
            timer.schedule(task, 1000, 5000);

            this.inited = true;
        }
    }

    @Override
    public void updateConfig(RuntimeConfig config) {
        // A null value means the runtime config leaves offline mode unchanged.
        if (config.mOfflineMode != null) {
            env.offlineMode = config.mOfflineMode;
            if (!env.offlineMode) {
                //OfflineMode -> Online
                if (configManager == null) {
                    start(env.context);
                } else {
                    refreshConfig(3);
                }
            }
        }
    }
}
